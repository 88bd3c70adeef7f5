/*
 * Builds the command that checks whether an Oracle database is RAC, using only the database
 * builder's parameters.
 */
package com.lanrarix.connect.common.model.command;

public class IsOracleDatabaseRACCommandBuilder extends DatabaseCommandInfoBuilder<IsOracleDatabaseRACCommandBuilder>
{
    @Override
    public CommandInfo build()
    {
        CommandInfo commandInfo = super.build();
        // The type is set after super.build() has produced the object.
        commandInfo.setType(CommandType.ISORACLEDATABASERAC);
        return commandInfo;
    }

    @Override
    protected IsOracleDatabaseRACCommandBuilder getThis()
    {
        return this;
    }
}
