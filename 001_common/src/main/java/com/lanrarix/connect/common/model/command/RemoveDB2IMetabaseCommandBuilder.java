/*
 * Builds a REMOVEDB2IMETABASE command from its parent's DB2I metabase settings, adding no
 * parameters of its own; build() only stamps the type.
 */
package com.lanrarix.connect.common.model.command;

public class RemoveDB2IMetabaseCommandBuilder extends DB2IMetabaseCommandBuilder<RemoveDB2IMetabaseCommandBuilder> {

    @Override
    public CommandInfo build() {
        CommandInfo commandInfo = super.build();
        commandInfo.setType(CommandType.REMOVEDB2IMETABASE);
        return commandInfo;
    }

    @Override
    protected RemoveDB2IMetabaseCommandBuilder getThis() {
        return this;
    }
}
