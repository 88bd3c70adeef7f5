/*
 * Asks the job controller client to deploy pipelines for the project id held in the DTO and
 * returns the response body as a string response. An HTTP status failure is converted to the
 * common command error and rethrown unchecked.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.exceptions.CommandResponseError;
import com.lanrarix.connect.common.exceptions.CommonErrorUtil;
import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.CDWHProjectDeployDto;
import com.lanrarix.connect.common.model.dto.StringResponse;

import lombok.EqualsAndHashCode;

import org.springframework.http.ResponseEntity;
import org.springframework.web.server.ResponseStatusException;

/**
 * <p>
 * This command updates a given project
 * </p>
 */
@EqualsAndHashCode(callSuper = true)
public class CDWHUpdateProjectCommand extends CDWHCommandBase {

    private CDWHProjectDeployDto cdwhProjectDeployDto;

    public CDWHUpdateProjectCommand(CDWHProjectDeployDto cdwhProjectDeployDto) {
        this.cdwhProjectDeployDto = cdwhProjectDeployDto;
    }

    @Override
    public CommandResponse execute() {
        try {
            // Only the project id is read from the DTO; any other fields it carries are ignored.
            ResponseEntity<String> resp = getJobControllerClient().deployPipelines(cdwhProjectDeployDto.getProjectId());
            CommandResponse response = new CommandResponse();
            response.setResponse(new StringResponse(resp.getBody()));
            return response;
        } catch (ResponseStatusException e) {
            // Only ResponseStatusException is translated; other runtime exceptions pass through
            // unchanged.
            CommandResponseError responseError = CommonErrorUtil.createCommandResponseError(e);
            throw new CommonRuntimeException(responseError);
        }
    }

}
