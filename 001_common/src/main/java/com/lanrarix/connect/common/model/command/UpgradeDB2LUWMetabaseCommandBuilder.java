/*
 * Builds the DB2 LUW metabase upgrade command: the shared DB2 LUW metabase builder fills in the
 * settings, then build sets the upgrade type on the result.
 */
package com.lanrarix.connect.common.model.command;

/**
 * Builder for the DB2 LUW metabase upgrade command
 *
 */
public class UpgradeDB2LUWMetabaseCommandBuilder extends CommonDB2LUWMetabaseCommandBuilder<UpgradeDB2LUWMetabaseCommandBuilder> {
    @Override
    public CommandInfo build() {
        CommandInfo commandInfo = super.build();
        commandInfo.setType(CommandType.UPGRADEDB2LUWMETABASE);
        return commandInfo;
    }

    @Override
    protected UpgradeDB2LUWMetabaseCommandBuilder getThis() {
        return this;
    }
}
