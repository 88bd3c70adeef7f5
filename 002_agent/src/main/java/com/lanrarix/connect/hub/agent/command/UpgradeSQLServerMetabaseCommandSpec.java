/*
 * Builds on the SQL Server metabase spec for the UPGRADESQLSERVERMETABASE command type. It adds a
 * reinstall-index-proc switch, flagged false, and a rep user password, flagged true, each mapped
 * to its CDCMetabaseCmdOptions constant.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandType;
import com.melrotra.cdclistener.client.metabase.CDCMetabaseCmdOptions;

public class UpgradeSQLServerMetabaseCommandSpec extends SQLServerMetabaseCommandSpec {

    protected UpgradeSQLServerMetabaseCommandSpec() {
        super(CommandType.UPGRADESQLSERVERMETABASE, "upgrade SQL Server metabase");
        addMetabaseCommandArg(CommandArgumentName.METABASE_REINSTALL_INDEX_PROC, "reinstall index proc",
                false, null, "true", CDCMetabaseCmdOptions.REINSTALL_INDEX_PROC);
        addMetabaseCommandArg(CommandArgumentName.DATABASE_REP_USER_PASSWORD, "rep user password", true, null, "repPassword", CDCMetabaseCmdOptions.REPUSER_PASSWORD);
    }

}
