/*
 * Builds the command that asks for the SQL Server data directory, with no parameters of its own
 * beyond the database builder's.
 */
package com.lanrarix.connect.common.model.command;

public class GetSqlServerDataDirectoryCommandBuilder
        extends DatabaseCommandInfoBuilder<GetSqlServerDataDirectoryCommandBuilder>
{
    @Override
    public CommandInfo build()
    {
        CommandInfo commandInfo = super.build();
        // The type is stamped after super.build(), so it is the type the caller receives.
        commandInfo.setType(CommandType.GETSQLSERVERDATADIRECTORY);
        return commandInfo;
    }

    @Override
    protected GetSqlServerDataDirectoryCommandBuilder getThis()
    {
        return this;
    }
}
