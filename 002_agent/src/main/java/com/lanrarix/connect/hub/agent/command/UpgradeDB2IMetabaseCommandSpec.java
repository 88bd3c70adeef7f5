/*
 * Uses the shared DB2I metabase spec for the UPGRADEDB2IMETABASE command type, adding no arguments
 * of its own.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandType;

public class UpgradeDB2IMetabaseCommandSpec extends DB2IMetabaseCommandSpec {

    protected UpgradeDB2IMetabaseCommandSpec() {
        super(CommandType.UPGRADEDB2IMETABASE, "Upgrade DB2I metabase");
    }
}
