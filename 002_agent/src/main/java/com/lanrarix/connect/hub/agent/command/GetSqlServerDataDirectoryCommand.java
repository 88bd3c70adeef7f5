/*
 * Gets a SQL Server instance's data directory path through the listener helper, using the
 * connection given at construction.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;

/**
 * This command is to get the Sql Server data directory.
 *
 */
public class GetSqlServerDataDirectoryCommand extends ShareCommandBase {
    /**
     * Supplied by the spec after preParse and kept for the single execute call.
     */
    CDCDatabaseConnection databaseConnection;

    public GetSqlServerDataDirectoryCommand(RuntimeServer runtimeServer, CDCDatabaseConnection databaseConnection) {
        super(runtimeServer);
        this.databaseConnection = databaseConnection;
    }

    @Override
    public CommandResponse execute() {
        // The path comes back as a payload and is wrapped without change.
        ResponsePayLoad directoryPath = listenerHelper.getSQLServerDataDirectory(runtimeServer, databaseConnection);
        CommandResponse response = new CommandResponse();
        response.setResponse(directoryPath);

        return response;
    }

}
