/*
 * Sends a dataflow action to the job controller client and returns its response body as a
 * StringResponse inside a CommandResponse. Before the call, the optional resume and
 * force-delete-queue values are unwrapped, becoming null when absent. An HTTP status error from
 * the client is rethrown as a CommonRuntimeException built from a CommandResponseError.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.exceptions.CommandResponseError;
import com.lanrarix.connect.common.exceptions.CommonErrorUtil;
import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.StringResponse;

import java.util.Optional;

import org.springframework.http.ResponseEntity;
import org.springframework.web.server.ResponseStatusException;

/**
 * ProcessDataflow is a command which sends an action on a dataflow to the job controller to be processed.
 * Returns to the caller the response returned by the job controller.
 */
public class ProcessDataflowCommand extends ShareCommandBase {

    private String projectId;
    private String dataflowName;
    /**
     * Optional so the flag can be left out, but the Optional itself must not be null, because
     * execute calls isPresent on it.
     */
    private Optional<String> resume;
    private Optional<String> forceDeleteQueue;
    private String action;

    public ProcessDataflowCommand(final String projectId, final String dataflowName, final String action, final Optional<String> resumeDataflow,
                                  final Optional<String> forceDeleteQueue) {
        super(null);
        this.projectId = projectId;
        this.dataflowName = dataflowName;
        this.resume = resumeDataflow;
        this.forceDeleteQueue = forceDeleteQueue;
        this.action = action;
    }

    @Override
    public CommandResponse execute() {
        CommandResponse response;
        try {
            // An empty Optional reaches the client as a null argument, while a present one, e.g.
            // "true", is sent as that string.
            ResponseEntity<String> resp = getJobControllerClient().processDataFlow(projectId, dataflowName, action,
                    resume.isPresent() ? resume.get() : null, forceDeleteQueue.isPresent() ? forceDeleteQueue.get() : null);
            response = new CommandResponse();
            response.setResponse(new StringResponse(resp.getBody()));
        }catch (ResponseStatusException e){
            CommandResponseError responseError = CommonErrorUtil.createCommandResponseError(e);
            throw new CommonRuntimeException(responseError);
        }
        return response;
    }

}
