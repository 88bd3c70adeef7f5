/*
 * Lists tables whose catalog, schema and name match the inherited patterns over the stored
 * connection. It passes them to the listener helper and wraps the returned payload in a new
 * command response.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;

public class ListDatabaseTablesCommand extends DatabaseTableBaseCommand {

    public ListDatabaseTablesCommand(RuntimeServer runtimeServer, CDCDatabaseConnection databaseConnection) {
        super(runtimeServer, databaseConnection);
    }

    @Override
    public CommandResponse execute() {
        // The catalog is read through getCatalogPattern(), as in the columns command, and the
        // schema and table patterns come from inherited fields.
        ResponsePayLoad tables = listenerHelper.getListOfDatabaseTables(runtimeServer, databaseConnection, getCatalogPattern(), schemaPattern, tablePattern);
        CommandResponse response = new CommandResponse();
        response.setResponse(tables);
        return response;
    }
}
