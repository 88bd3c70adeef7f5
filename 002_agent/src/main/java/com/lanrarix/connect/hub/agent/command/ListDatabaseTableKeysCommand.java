/*
 * Fetches key information for tables matching the inherited catalog, schema and table patterns
 * over the stored connection. It returns the listener helper's payload inside a new command
 * response.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;

public class ListDatabaseTableKeysCommand extends DatabaseTableBaseCommand {

    public ListDatabaseTableKeysCommand(RuntimeServer runtimeServer, CDCDatabaseConnection databaseConnection) {
        super(runtimeServer, databaseConnection);
    }

    @Override
    public CommandResponse execute() {
        // The catalogPattern field is read directly here, next to the schema and table patterns,
        // and all three are passed in that order.
        ResponsePayLoad keys = listenerHelper.getListOfDatabaseTableKeys(runtimeServer, databaseConnection, catalogPattern, schemaPattern, tablePattern);
        CommandResponse response = new CommandResponse();
        response.setResponse(keys);
        return response;
    }
}
