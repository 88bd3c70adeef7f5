/*
 * Builds the command that asks for the installed SQL Server metabase version by reusing the
 * inherited builder's result and giving it this command's type.
 */
package com.lanrarix.connect.common.model.command;

public class GetInstalledSQLServerMetabaseVersionCommandBuilder
        extends SQLServerMetabaseCommandBuilder<GetInstalledSQLServerMetabaseVersionCommandBuilder>
{
    @Override
    public CommandInfo build()
    {
        CommandInfo commandInfo = super.build();
        // The type is assigned after super.build(), so it is the type left on the returned object.
        commandInfo.setType(CommandType.GETINSTALLEDSQLSERVERMETABASEVERSION);
        return commandInfo;
    }

    @Override
    protected GetInstalledSQLServerMetabaseVersionCommandBuilder getThis()
    {
        return this;
    }
}
