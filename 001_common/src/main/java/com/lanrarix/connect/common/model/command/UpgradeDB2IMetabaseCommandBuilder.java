/*
 * Builds the metabase upgrade command for this database kind: it keeps the parent's settings and
 * then sets the command type to the matching upgrade type.
 */
package com.lanrarix.connect.common.model.command;

/**
 * Builder for the DB2i upgrade metabase command
 *
 */
public class UpgradeDB2IMetabaseCommandBuilder extends DB2IMetabaseCommandBuilder<UpgradeDB2IMetabaseCommandBuilder> {
    @Override
    public CommandInfo build() {
        CommandInfo commandInfo = super.build();
        commandInfo.setType(CommandType.UPGRADEDB2IMETABASE);
        return commandInfo;
    }

    @Override
    protected UpgradeDB2IMetabaseCommandBuilder getThis() {
        return this;
    }
}
