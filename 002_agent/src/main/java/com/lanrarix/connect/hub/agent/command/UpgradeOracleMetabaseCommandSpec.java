/*
 * Builds on the Oracle metabase spec for the UPGRADEORACLEMETABASE command type. It adds two
 * arguments, each tied to a CDCMetabaseCmdOptions constant: the rep user password, flagged true,
 * and the reinstall-index-proc switch, flagged false, with "true" as its example.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandType;
import com.melrotra.cdclistener.client.metabase.CDCMetabaseCmdOptions;

public class UpgradeOracleMetabaseCommandSpec extends OracleMetabaseCommandSpec {

    protected UpgradeOracleMetabaseCommandSpec() {
        super(CommandType.UPGRADEORACLEMETABASE, "upgrade oracle metabase");
        addMetabaseCommandArg(CommandArgumentName.DATABASE_REP_USER_PASSWORD, "rpuser password",
                true, null, "rpuserPass", CDCMetabaseCmdOptions.REPUSER_PASSWORD);
        addMetabaseCommandArg(CommandArgumentName.METABASE_REINSTALL_INDEX_PROC, "reinstall index proc",
                false, null, "true", CDCMetabaseCmdOptions.REINSTALL_INDEX_PROC);
    }

}
