/*
 * Builds the command that lists database tables from the inherited table-level parameters.
 */
package com.lanrarix.connect.common.model.command;

public class ListDatabaseTablesCommandBuilder extends DatabaseTableBaseCommandBuilder<ListDatabaseTablesCommandBuilder>
{
    @Override
    public CommandInfo build()
    {
        CommandInfo commandInfo = super.build();
        // The type is set after the parent's build.
        commandInfo.setType(CommandType.LISTDATABASETABLES);
        return commandInfo;
    }

    @Override
    protected ListDatabaseTablesCommandBuilder getThis()
    {
        return this;
    }
}
