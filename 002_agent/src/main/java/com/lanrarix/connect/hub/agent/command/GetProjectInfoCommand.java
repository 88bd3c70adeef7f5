/*
 * Returns details of one named project on a runtime server, as reported by the listener helper.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.common.model.dto.RuntimeServer;

public class GetProjectInfoCommand extends ShareCommandBase {

    String projectName;

    public GetProjectInfoCommand(RuntimeServer runtimeServer, String projectName) {
        super(runtimeServer);
        this.projectName = projectName;
    }

    @Override
    public CommandResponse execute() {
        // The project name is passed unchanged; finding the project is left to the helper.
        ResponsePayLoad hostInfo = listenerHelper.getProjectInfo(runtimeServer, projectName);
        CommandResponse response = new CommandResponse();
        response.setResponse(hostInfo);

        return response;
    }
}
