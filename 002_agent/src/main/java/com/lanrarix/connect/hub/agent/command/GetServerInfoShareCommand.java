/*
 * Asks the listener helper for a runtime server's host information and wraps it in a command
 * response.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.common.model.dto.RuntimeServer;

public class GetServerInfoShareCommand extends ShareCommandBase {
	 public GetServerInfoShareCommand(RuntimeServer runtimeServer) {
        super(runtimeServer);
    }

    @Override
    public CommandResponse execute() {
        // The helper is reached through the runtime server given to the constructor.
        ResponsePayLoad hostInfo = listenerHelper.getHostInfo(runtimeServer);
        CommandResponse response = new CommandResponse();
        response.setResponse(hostInfo);

        return response;
    }
}
