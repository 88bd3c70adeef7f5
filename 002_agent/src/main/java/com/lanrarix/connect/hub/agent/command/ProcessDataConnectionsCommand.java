/*
 * Sends a data-connection action for one project and dataflow to the job controller client, along
 * with a ServerCaptureInfo payload, and wraps the returned body in a CommandResponse. The project,
 * dataflow and action values live in the base class. Only the capture info is held here, as built
 * by ProcessDataConnectionsCommandSpec.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.exceptions.CommandResponseError;
import com.lanrarix.connect.common.exceptions.CommonErrorUtil;
import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.ServerCaptureInfo;
import com.lanrarix.connect.common.model.dto.StringResponse;

import lombok.EqualsAndHashCode;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.ResponseEntity;
import org.springframework.web.server.ResponseStatusException;

/**
 * Calls processDataConnections in the server with the following parameters:
 * - project ID
 * - dataflow name
 * - action type
 * - server capture info object
 * Result is a CommandResponse
 */
@Slf4j
@EqualsAndHashCode(callSuper = true)
public class ProcessDataConnectionsCommand extends ProcessDataflowCommandBase {

    /**
     * Carries the data connection list that the spec parsed, and is passed as is to the client on
     * each execute call.
     */
    private ServerCaptureInfo serverCaptureInfo;

    public ProcessDataConnectionsCommand(String projectId, String dataflowName, String action, ServerCaptureInfo serverCaptureInfo) {
        super(projectId, dataflowName, action);
        this.serverCaptureInfo = serverCaptureInfo;
    }

    @Override
    public CommandResponse execute() {
        CommandResponse response;
        try {
            ResponseEntity<String> resp = getJobControllerClient().processDataConnections(projectId, dataflowName, action, serverCaptureInfo);
            response = new CommandResponse();
            response.setResponse(new StringResponse(resp.getBody()));
        } catch (ResponseStatusException e) {
            // A ResponseStatusException from the client is turned into a CommandResponseError and
            // rethrown unchecked, so a failed HTTP status reaches the caller as a
            // CommonRuntimeException rather than as a response.
            CommandResponseError responseError = CommonErrorUtil.createCommandResponseError(e);
            throw new CommonRuntimeException(responseError);
        }
        return response;
    }
}
