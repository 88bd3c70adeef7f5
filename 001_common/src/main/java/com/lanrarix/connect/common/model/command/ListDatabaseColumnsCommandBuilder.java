/*
 * Builds the command that lists database columns from the table-level parameters collected by the
 * inherited builder.
 */
package com.lanrarix.connect.common.model.command;

public class ListDatabaseColumnsCommandBuilder extends DatabaseTableBaseCommandBuilder<ListDatabaseColumnsCommandBuilder>
{
    @Override
    public CommandInfo build()
    {
        CommandInfo commandInfo = super.build();
        // The type is assigned after the parent builds the object.
        commandInfo.setType(CommandType.LISTDATABASECOLUMNS);
        return commandInfo;
    }

    @Override
    protected ListDatabaseColumnsCommandBuilder getThis()
    {
        return this;
    }
}
