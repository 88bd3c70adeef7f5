/*
 * Builds a GETINSTALLEDDB2LUWMETABASEVERSION command. Host, port, server, admin account and
 * metabase name all come from the inherited DB2LUW setters; this class only fixes the type.
 */
package com.lanrarix.connect.common.model.command;

public class GetInstalledDB2LUWMetabaseVersionCommandBuilder extends DB2LUWMetabaseCommandBuilder<GetInstalledDB2LUWMetabaseVersionCommandBuilder>{

    @Override
    public CommandInfo build() {
        CommandInfo commandInfo = super.build();
        commandInfo.setType(CommandType.GETINSTALLEDDB2LUWMETABASEVERSION);
        return commandInfo;
    }

    @Override
    protected GetInstalledDB2LUWMetabaseVersionCommandBuilder getThis() {
        return this;
    }
}
