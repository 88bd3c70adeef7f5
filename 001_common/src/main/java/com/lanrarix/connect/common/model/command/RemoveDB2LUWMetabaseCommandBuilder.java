/*
 * Builds a REMOVEDB2LUWMETABASE command from its parent's DB2 LUW metabase settings, adding no
 * parameters of its own; build() only stamps the type.
 */
package com.lanrarix.connect.common.model.command;

public class RemoveDB2LUWMetabaseCommandBuilder extends DB2LUWMetabaseCommandBuilder<RemoveDB2LUWMetabaseCommandBuilder>{

    @Override
    public CommandInfo build() {
        CommandInfo commandInfo = super.build();
        commandInfo.setType(CommandType.REMOVEDB2LUWMETABASE);
        return commandInfo;
    }

    @Override
    protected RemoveDB2LUWMetabaseCommandBuilder getThis() {
        return this;
    }
}
