/*
 * Fetches index information for tables matching the inherited catalog, schema and table patterns
 * over the stored connection. It returns the listener helper's payload inside a new command
 * response.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;

public class ListDatabaseTableIndexesCommand extends DatabaseTableBaseCommand {

    public ListDatabaseTableIndexesCommand(RuntimeServer runtimeServer, CDCDatabaseConnection databaseConnection) {
        super(runtimeServer, databaseConnection);
    }

    @Override
    public CommandResponse execute() {
        // The catalog, schema and table patterns are read from inherited fields at call time and
        // passed in that order, together with the server and the connection.
        ResponsePayLoad keys = listenerHelper.getListOfDatabaseTableIndexes(runtimeServer, databaseConnection, catalogPattern, schemaPattern, tablePattern);
        CommandResponse response = new CommandResponse();
        response.setResponse(keys);
        return response;
    }
}
