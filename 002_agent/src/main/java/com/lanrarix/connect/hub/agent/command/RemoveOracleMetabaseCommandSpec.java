/*
 * Sets up the Oracle variant of the remove-metabase command. The constructor registers eight
 * arguments on top of those from OracleMetabaseCommandSpec. Each argument is paired with a
 * CDCMetabaseCmdOptions constant, which lets a value given by name be passed on as the matching
 * metabase option.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandType;
import com.melrotra.cdclistener.client.metabase.CDCMetabaseCmdOptions;

/**
 * Oracle metabase commands to remove a metabase repository
 *
 */
public class RemoveOracleMetabaseCommandSpec extends OracleMetabaseCommandSpec {

    protected RemoveOracleMetabaseCommandSpec() {
        super(CommandType.REMOVEORACLEMETABASE, "Remove oracle metabase");

        // Of the eight arguments, only the rep user password is required; the other seven are
        // optional.
        addMetabaseCommandArg(
                CommandArgumentName.DATABASE_REP_USER_PASSWORD,
                "rpuser password",
                true,
                null,
                "rpuser",
                CDCMetabaseCmdOptions.REPUSER_PASSWORD);

        // The tablespace names and root rep user are optional. When they are omitted, their
        // options are not set by this spec.
        addMetabaseCommandArg(
                CommandArgumentName.METABASE_ORACLE_TABLESPACE_NAME,
                "oracle tablespace name",
                false,
                null,
                "rootRpUserPass",
                CDCMetabaseCmdOptions.ORACLE_TABLESPACE_NAME);

        addMetabaseCommandArg(
                CommandArgumentName.METABASE_ORACLE_TEMP_TABLESPACE_NAME,
                "oracle temp tablespace name",
                false,
                null,
                "tmptableSpaceName",
                CDCMetabaseCmdOptions.ORACLE_TEMP_TABLESPACE_NAME);

        addMetabaseCommandArg(
                CommandArgumentName.METABASE_ORACLE_ROOT_REP_USER,
                "oracle root rpuser",
                false,
                null,
                "rootRpUser",
                CDCMetabaseCmdOptions.ORACLE_ROOT_REPUSER);

        // The four drop arguments that follow are flag-style options; each shows "true" as its
        // example value.
        addMetabaseCommandArg(
                CommandArgumentName.METABASE_DROP_REP_USER,
                "drop repuser",
                false,
                null,
                "true",
                CDCMetabaseCmdOptions.DROP_REPUSER);

        addMetabaseCommandArg(
                CommandArgumentName.METABASE_DROP_ROOT_REP_USER,
                "drop root repuser",
                false,
                null,
                "true",
                CDCMetabaseCmdOptions.DROP_ROOT_REPUSER);

        addMetabaseCommandArg(
                CommandArgumentName.METABASE_DROP_TABLESPACE,
                "drop tablespace",
                false,
                null,
                "true",
                CDCMetabaseCmdOptions.DROP_TABLESPACE);

        addMetabaseCommandArg(
                CommandArgumentName.METABASE_DROP_TEMP_TABLESPACE,
                "drop temp tablespace",
                false,
                null,
                "true",
                CDCMetabaseCmdOptions.DROP_TEMP_TABLESPACE);

    }
}
