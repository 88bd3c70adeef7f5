/*
 * Runs one journal-list request over a given database connection through the inherited listener
 * helper. It hands the helper's payload back, unchanged, inside a new command response.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;

public class ListDB2iJournalListCommand extends ShareCommandBase {

    /**
     * Set once by the constructor and passed as is to the helper on every execute call.
     */
    CDCDatabaseConnection databaseConnection;

    public ListDB2iJournalListCommand(RuntimeServer runtimeServer, CDCDatabaseConnection databaseConnection) {
        super(runtimeServer);
        this.databaseConnection = databaseConnection;
    }

    @Override
    public CommandResponse execute() {
        ResponsePayLoad catalogs = listenerHelper.getJournalList(runtimeServer, databaseConnection);
        CommandResponse response = new CommandResponse();
        response.setResponse(catalogs);
        return response;
    }
}
