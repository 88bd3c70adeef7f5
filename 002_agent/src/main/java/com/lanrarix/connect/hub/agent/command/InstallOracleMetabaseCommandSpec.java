/*
 * Defines the INSTALLORACLEMETABASE command by adding install-specific arguments to the Oracle
 * metabase spec. Each addMetabaseCommandArg call ties a command argument name to a description, a
 * boolean flag, an example value and the listener metabase option that the value feeds. The rep
 * user password is the only argument here passed with the flag set to true. The tablespace, temp
 * tablespace, root rep user and target-only arguments all pass false.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandType;
import com.melrotra.cdclistener.client.metabase.CDCMetabaseCmdOptions;

import lombok.EqualsAndHashCode;

/**
 * With callSuper = true, Lombok's equals and hashCode include the superclass state, and since this
 * class declares no fields of its own, equality rests on the inherited fields alone.
 */
@EqualsAndHashCode(callSuper = true)
public class InstallOracleMetabaseCommandSpec extends OracleMetabaseCommandSpec {
    protected InstallOracleMetabaseCommandSpec() {
        super(CommandType.INSTALLORACLEMETABASE, "Install oracle metabase");
        addMetabaseCommandArg(CommandArgumentName.DATABASE_REP_USER_PASSWORD, "rpuser password", true, null, "rpuser", CDCMetabaseCmdOptions.REPUSER_PASSWORD);
        addMetabaseCommandArg(CommandArgumentName.METABASE_ORACLE_TABLESPACE_NAME, "oracle tablespace name", false, null, "rootRpUserPass", CDCMetabaseCmdOptions.ORACLE_TABLESPACE_NAME );
        addMetabaseCommandArg(CommandArgumentName.METABASE_ORACLE_TEMP_TABLESPACE_NAME, "oracle temp tablespace name", false, null, "tmptableSpaceName", CDCMetabaseCmdOptions.ORACLE_TEMP_TABLESPACE_NAME);
        addMetabaseCommandArg(CommandArgumentName.METABASE_ORACLE_ROOT_REP_USER, "oracle root rpuser", false, null, "rootRpUser", CDCMetabaseCmdOptions.ORACLE_ROOT_REPUSER);
        addMetabaseCommandArg(CommandArgumentName.METABASE_ORACLE_ROOT_REP_USER_PASSWORD, "oracle root rpuser password", false, null, "rootRpUserPass", CDCMetabaseCmdOptions.ORACLE_ROOT_REPUSER_PASSWORD);
        // The tablespace size and increment examples are numeric strings, "200" and "10", passed
        // as text like every other example value.
        addMetabaseCommandArg(CommandArgumentName.METABASE_ORACLE_TABLESPACE_SIZE, "oracle tablespace size", false, null, "200", CDCMetabaseCmdOptions.ORACLE_TABLESPACE_SIZE);
        // The file-path arguments take a location for the tablespace data file, and the example is
        // an absolute path.
        addMetabaseCommandArg(CommandArgumentName.METABASE_ORACLE_TABLESPACE_FILE, "oracle tablespace file path", false, null, "/space/path/spacefile.dat", CDCMetabaseCmdOptions.ORACLE_TABLESPACE_FILE);
        addMetabaseCommandArg(CommandArgumentName.METABASE_ORACLE_TABLESPACE_SIZE_INCREMENT, "oracle tablespace increment size", false, null, "10", CDCMetabaseCmdOptions.ORACLE_TABLESPACE_SIZE_INCREMENT);
        addMetabaseCommandArg(CommandArgumentName.METABASE_ORACLE_TEMP_TABLESPACE_SIZE, "oracle temp tablespace size", false, null, "200", CDCMetabaseCmdOptions.ORACLE_TEMP_TABLESPACE_SIZE);
        addMetabaseCommandArg(CommandArgumentName.METABASE_ORACLE_TEMP_TABLESPACE_FILE, "oracle temp tablespace file path", false, null, "/tmp/file/path.dat", CDCMetabaseCmdOptions.ORACLE_TEMP_TABLESPACE_FILE);
        addMetabaseCommandArg(CommandArgumentName.METABASE_ORACLE_TEMP_TABLESPACE_SIZE_INCREMENT, "oracle temp tablespace size increment", false, null, "10", CDCMetabaseCmdOptions.ORACLE_TEMP_TABLESPACE_SIZE_INCREMENT);
        // The target-only argument maps to the same TARGET_ONLY option used by the DB2I install
        // spec, with "true" as its example.
        addMetabaseCommandArg(CommandArgumentName.METABASE_TARGET_ONLY, "target metabase", false, null, "true", CDCMetabaseCmdOptions.TARGET_ONLY);
    }
}
