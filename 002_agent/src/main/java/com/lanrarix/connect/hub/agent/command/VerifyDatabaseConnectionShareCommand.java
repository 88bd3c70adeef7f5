/*
 * Checks whether a runtime server can reach a database and reports the outcome. execute hands the
 * stored server and connection to the inherited listenerHelper and wraps its boolean answer in a
 * ConnectionStatus inside a new CommandResponse.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.ConnectionStatus;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;

public class VerifyDatabaseConnectionShareCommand extends ShareCommandBase {
	/**
	 * Connection details given by the spec that built this command.
	 */
	CDCDatabaseConnection databaseConnection;
	
	public VerifyDatabaseConnectionShareCommand(RuntimeServer runtimeServer, CDCDatabaseConnection databaseConnection) {
		super(runtimeServer);
		this.databaseConnection = databaseConnection;
	} 
	
    @Override
    public CommandResponse execute() {
    	// A false result is returned as a normal response, not as an error.
    	boolean connected = listenerHelper.verifyDatabaseConnection(runtimeServer, databaseConnection);
    	CommandResponse response = new CommandResponse();
    	response.setResponse(new ConnectionStatus(connected));
    	return response;
    }
}
