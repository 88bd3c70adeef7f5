/*
 * Runs the check for whether UTF-16 character types are used in an Oracle database. execute
 * forwards the runtime server and connection from construction to listenerHelper and wraps its
 * payload in a new CommandResponse.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;

public class IsOracleUtf16CharsetUsedCommand extends ShareCommandBase {
    
    /**
     * Given by the spec at construction and read only inside execute.
     */
    CDCDatabaseConnection databaseConnection;
    
    public IsOracleUtf16CharsetUsedCommand(RuntimeServer runtimeServer, CDCDatabaseConnection databaseConnection) {
        super(runtimeServer);
        this.databaseConnection = databaseConnection;
    }
    
    @Override
    public CommandResponse execute() {
        ResponsePayLoad result = listenerHelper.isOracleUtf16CharsetUsed(runtimeServer, databaseConnection);
        CommandResponse response = new CommandResponse();
        response.setResponse(result);
        return response;
    }
}
