/*
 * Asks the inherited listener helper for the catalogs reachable through the stored connection and
 * wraps the returned payload in a new command response. No pattern is involved, so the helper gets
 * only the runtime server and the connection.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;

public class ListDatabaseCatalogsCommand extends ShareCommandBase {

    /**
     * Set once by the constructor and read only by execute.
     */
    CDCDatabaseConnection databaseConnection;

    public ListDatabaseCatalogsCommand(RuntimeServer runtimeServer, CDCDatabaseConnection databaseConnection) {
        super(runtimeServer);
        this.databaseConnection = databaseConnection;
    }

    @Override
    public CommandResponse execute() {
        ResponsePayLoad catalogs = listenerHelper.getListOfDatabaseCatalogs(runtimeServer, databaseConnection);
        CommandResponse response = new CommandResponse();
        response.setResponse(catalogs);
        return response;
    }
}
