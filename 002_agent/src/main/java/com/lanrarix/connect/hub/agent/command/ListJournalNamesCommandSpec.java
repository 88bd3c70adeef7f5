/*
 * Declares the journal-name listing command with no extra arguments. parse runs preParse on the
 * command info and returns a ListDB2iJournalListCommand built from the inherited server and
 * connection.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandType;

public class ListJournalNamesCommandSpec extends DatabaseCommandSpecBase{

    public ListJournalNamesCommandSpec() {
        super(CommandType.LISTJOURNALNAMES, "List journal names");
    }

    @Override
    public Command parse(CommandInfo commandInfo) {
        preParse(commandInfo);
        return new  ListDB2iJournalListCommand(server, databaseConnection);
    }
}
