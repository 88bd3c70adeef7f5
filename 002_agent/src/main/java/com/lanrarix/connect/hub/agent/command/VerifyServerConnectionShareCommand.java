/*
 * Checks whether the host of an OPEN runtime server is reachable through the inherited
 * listenerHelper. execute returns the boolean result wrapped in a ConnectionStatus.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.ConnectionStatus;
import com.lanrarix.connect.common.model.dto.RuntimeServer;

public class VerifyServerConnectionShareCommand extends ShareCommandBase {
	public VerifyServerConnectionShareCommand(RuntimeServer runtimeServer) {
		super(runtimeServer);
	} 
	
    @Override
    public CommandResponse execute() {
    	boolean connected = listenerHelper.verifyHostConnection(runtimeServer);
    	CommandResponse response = new CommandResponse();
    	response.setResponse(new ConnectionStatus(connected));
    	return response;
    }
}
