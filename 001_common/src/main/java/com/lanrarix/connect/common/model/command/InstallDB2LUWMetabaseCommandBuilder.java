/*
 * Builds the command that installs a DB2 LUW metabase, relying entirely on the inherited DB2 LUW
 * metabase parameters.
 */
package com.lanrarix.connect.common.model.command;

public class InstallDB2LUWMetabaseCommandBuilder
    extends CommonDB2LUWMetabaseCommandBuilder<InstallDB2LUWMetabaseCommandBuilder>
{
    @Override
    public CommandInfo build()
    {
        CommandInfo commandInfo = super.build();
        // The type is assigned after super.build(), so this is the type returned.
        commandInfo.setType(CommandType.INSTALLDB2LUWMETABASE);
        return commandInfo;
    }

    @Override
    protected InstallDB2LUWMetabaseCommandBuilder getThis()
    {
        return this;
    }
}
