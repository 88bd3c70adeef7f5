/*
 * Builds the command that lists DB2 for i journal names, using only the database builder's
 * parameters.
 */
package com.lanrarix.connect.common.model.command;

public class ListDb2iJournalNamesCommandBuilder extends DatabaseCommandInfoBuilder<ListDb2iJournalNamesCommandBuilder>
{
    @Override
    public CommandInfo build()
    {
        CommandInfo commandInfo = super.build();
        // The type constant is LISTJOURNALNAMES, not a DB2I-specific name.
        commandInfo.setType(CommandType.LISTJOURNALNAMES);
        return commandInfo;
    }

    @Override
    protected ListDb2iJournalNamesCommandBuilder getThis()
    {
        return this;
    }
}
