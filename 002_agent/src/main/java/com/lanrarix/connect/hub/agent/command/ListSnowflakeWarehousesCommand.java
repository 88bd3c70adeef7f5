/*
 * Lists Snowflake warehouses: it keeps the database connection from its spec alongside the runtime
 * server and returns the listener helper's warehouse payload as the response.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;

public class ListSnowflakeWarehousesCommand extends ShareCommandBase {

    CDCDatabaseConnection databaseConnection;

    public ListSnowflakeWarehousesCommand(RuntimeServer runtimeServer, CDCDatabaseConnection databaseConnection) {
        super(runtimeServer);
        this.databaseConnection = databaseConnection;
    }

    @Override
    public CommandResponse execute() {
        // Reaches the helper through getListenerHelper() rather than the field the sibling
        // commands use.
        ResponsePayLoad tables = getListenerHelper().listWarehouses(runtimeServer,databaseConnection);
        CommandResponse response = new CommandResponse();
        response.setResponse(tables);
        return response;
    }
}
