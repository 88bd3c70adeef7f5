/*
 * Uses the common DB2 LUW metabase spec for the UPGRADEDB2LUWMETABASE command type, adding no
 * arguments of its own.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandType;

public class UpgradeDB2LUWMetabaseCommandSpec extends CommonDB2LUWMetabaseCommandSpec {

    protected UpgradeDB2LUWMetabaseCommandSpec() {
        super(CommandType.UPGRADEDB2LUWMETABASE, "Upgrade DB2 LUW metabase");
    }

}
