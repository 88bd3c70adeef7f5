/*
 * Lists the projects known to a runtime server by calling the shared listener helper and returning
 * its payload as the command response.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.common.model.dto.RuntimeServer;

public class ListProjectsShareCommand extends ShareCommandBase{

    public ListProjectsShareCommand(RuntimeServer runtimeServer) {
        super(runtimeServer);
    }

    @Override
    public CommandResponse execute() {
        // The payload is stored in the response as returned.
        ResponsePayLoad projectList = listenerHelper.getListOfProjectInfo(runtimeServer);
        CommandResponse response = new CommandResponse();
        response.setResponse(projectList);
        return response;
    }
}
