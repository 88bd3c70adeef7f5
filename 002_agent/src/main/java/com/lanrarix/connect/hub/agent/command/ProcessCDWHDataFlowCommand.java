/*
 * Runs a CDWH dataflow operation by sending the stored DTO and action string to the job controller
 * client and wrapping the returned status list in a CommandResponse. A ResponseStatusException
 * from the call is converted to a CommandResponseError and rethrown as CommonRuntimeException.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.exceptions.CommandResponseError;
import com.lanrarix.connect.common.exceptions.CommonErrorUtil;
import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.CDWHCommandDto;
import com.lanrarix.connect.common.model.dto.CDWHPipelineOperationStatusInfoList;

import lombok.EqualsAndHashCode;

import org.springframework.http.ResponseEntity;
import org.springframework.web.server.ResponseStatusException;

@EqualsAndHashCode(callSuper = true)
public class ProcessCDWHDataFlowCommand extends CDWHCommandBase {
    private CDWHCommandDto params;
    private String action;

    /**
     * The action string is forwarded unchanged to processCDWHDataFlow.
     */
    public ProcessCDWHDataFlowCommand(CDWHCommandDto params, String action) {
        this.params = params;
        this.action = action;
    }

    @Override
    public CommandResponse execute() {
        try {
            ResponseEntity<CDWHPipelineOperationStatusInfoList> resp = getJobControllerClient()
                    .processCDWHDataFlow(params, action);
            CommandResponse response = new CommandResponse();
            // The body, a CDWHPipelineOperationStatusInfoList, is set as-is, so it is null if the
            // server returned no body.
            response.setResponse(resp.getBody());
            return response;
        } catch (ResponseStatusException e) {
            CommandResponseError responseError = CommonErrorUtil.createCommandResponseError(e);
            throw new CommonRuntimeException(responseError);
        }
    }
}
