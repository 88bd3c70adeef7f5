/*
 * Lists table columns through the inherited listener helper, passing the connection plus the
 * catalog, schema and table patterns held by DatabaseTableBaseCommand. It returns the helper's
 * payload in a new command response.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;

public class ListDatabaseColumnsCommand extends DatabaseTableBaseCommand {

    public ListDatabaseColumnsCommand(RuntimeServer runtimeServer, CDCDatabaseConnection databaseConnection) {
        super(runtimeServer, databaseConnection);
    }

    @Override
    public CommandResponse execute() {
        // The catalog comes through getCatalogPattern(), while the schema and table patterns are
        // read straight from inherited fields. The arguments go in catalog, schema, table order.
        ResponsePayLoad columns = listenerHelper.getListOfDatabaseTableColumns(runtimeServer, databaseConnection, getCatalogPattern(), schemaPattern, tablePattern);
        CommandResponse response = new CommandResponse();
        response.setResponse(columns);
        return response;
    }
}
