/*
 * Builds the command that lists database schemas, reusing the table-level parameters collected by
 * the inherited builder.
 */
package com.lanrarix.connect.common.model.command;

public class ListDatabaseSchemasCommandBuilder extends DatabaseTableBaseCommandBuilder<ListDatabaseSchemasCommandBuilder>
{
    @Override
    public CommandInfo build()
    {
        CommandInfo commandInfo = super.build();
        // The constant is spelled LISTSDATABASECHEMAS, and it is set after super.build().
        commandInfo.setType(CommandType.LISTSDATABASECHEMAS);
        return commandInfo;
    }

    @Override
    protected ListDatabaseSchemasCommandBuilder getThis()
    {
        return this;
    }
}
