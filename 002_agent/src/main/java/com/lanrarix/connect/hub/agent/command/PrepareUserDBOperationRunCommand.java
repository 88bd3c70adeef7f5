/*
 * Runs the listener's prepare-user-database operation for the given runtime server, with the
 * connection details and the list of database names. It returns the listener's payload unchanged
 * as the command response. The connection object and the list are stored as given and are read
 * only when execute runs.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;

import java.util.List;

public class PrepareUserDBOperationRunCommand extends ShareCommandBase {
    private final CDCDatabaseConnection cdcDatabaseConnectionInfo;
    private final List<String> dbList;

    public PrepareUserDBOperationRunCommand(RuntimeServer commandRuntimeServer, CDCDatabaseConnection commandCdcDatabaseConnectionInfo,
                                            List<String> databaseList) {
        super(commandRuntimeServer);
        this.cdcDatabaseConnectionInfo = commandCdcDatabaseConnectionInfo;
        this.dbList = databaseList;
    }

    @Override
    public CommandResponse execute() {
        ResponsePayLoad version = listenerHelper.runPrepareUserDB(runtimeServer, cdcDatabaseConnectionInfo, dbList);
        CommandResponse response = new CommandResponse();
        response.setResponse(version);
        return response;
    }

}
