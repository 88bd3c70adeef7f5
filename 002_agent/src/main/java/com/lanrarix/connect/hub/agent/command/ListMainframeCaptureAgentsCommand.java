/*
 * Runs the list-capture-agents request: it holds the runtime server and z/OS capture connection
 * details built by its spec, asks the shared listener helper for the agents, and wraps the payload
 * in a response.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.melrotra.cdclistener.client.CDCZOSCaptureInfo;

public class ListMainframeCaptureAgentsCommand extends ShareCommandBase {

    private final CDCZOSCaptureInfo captureInfo;

    public ListMainframeCaptureAgentsCommand(RuntimeServer runtimeServer, CDCZOSCaptureInfo captureInfo) {
        super(runtimeServer);
        this.captureInfo = captureInfo;
    }

    @Override
    public CommandResponse execute() {
        // Both values come from the spec's preParse. The payload is placed in the response
        // unchanged.
        ResponsePayLoad projectList = listenerHelper.getMainframeCaptureAgents(runtimeServer, captureInfo);
        CommandResponse response = new CommandResponse();
        response.setResponse(projectList);
        return response;
    }
}
