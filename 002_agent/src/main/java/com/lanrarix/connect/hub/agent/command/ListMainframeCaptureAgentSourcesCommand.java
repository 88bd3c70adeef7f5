/*
 * Lists the sources of a mainframe capture agent by passing the server, the capture info given at
 * construction and an optional agent name to the listener helper. It returns the helper's payload
 * in a new command response.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.melrotra.cdclistener.client.CDCZOSCaptureInfo;

public class ListMainframeCaptureAgentSourcesCommand extends ShareCommandBase {

    /**
     * Final and set once by the constructor, unlike the agent name, which stays changeable through
     * its setter.
     */
    private final CDCZOSCaptureInfo captureInfo;
    /**
     * Null unless setCaptureAgentName runs before execute, which reads the name through the getter
     * at call time.
     */
    String captureAgentName;
    public ListMainframeCaptureAgentSourcesCommand(RuntimeServer runtimeServer,CDCZOSCaptureInfo captureInfo) {
        super(runtimeServer);
        this.captureInfo = captureInfo;
    }

    @Override
    public CommandResponse execute() {
        ResponsePayLoad projectList = listenerHelper.getMainframeAgentSources(runtimeServer, captureInfo, getCaptureAgentName());
        CommandResponse response = new CommandResponse();
        response.setResponse(projectList);
        return response;
    }

    public String getCaptureAgentName() {
        return captureAgentName;
    }

    public void setCaptureAgentName(String captureAgentName) {
        this.captureAgentName = captureAgentName;
    }
}
