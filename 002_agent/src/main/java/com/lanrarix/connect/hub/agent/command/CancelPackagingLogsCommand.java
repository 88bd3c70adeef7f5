/*
 * Cancels a packaging task by name through the job controller client and returns its response body
 * as a string response. Only the task name is taken from the DTO, at construction.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.exceptions.CommandResponseError;
import com.lanrarix.connect.common.exceptions.CommonErrorUtil;
import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.CancelPackageLogsDto;
import com.lanrarix.connect.common.model.dto.StringResponse;

import org.springframework.http.ResponseEntity;
import org.springframework.web.server.ResponseStatusException;

/**
 * <p>
 * This commands initiates the cancel task for the given taskName
 * </p>
 */
public class CancelPackagingLogsCommand extends ShareCommandBase {

    String taskName;

    public CancelPackagingLogsCommand(CancelPackageLogsDto cancelPackageLogsDto) {
        // Passes null to the ShareCommandBase constructor; execute reads only taskName.
        super(null);
        this.taskName = cancelPackageLogsDto.getTaskName();
    }

    @Override
    public CommandResponse execute() {
        try {
            ResponseEntity<String> resp = getJobControllerClient().cancelPackaging(taskName);
            CommandResponse response = new CommandResponse();
            response.setResponse(new StringResponse(resp.getBody()));
            return response;
        } catch (ResponseStatusException e) {
            // An HTTP status error becomes the common command error and is thrown unchecked; other
            // exceptions pass through.
            CommandResponseError responseError = CommonErrorUtil.createCommandResponseError(e);
            throw new CommonRuntimeException(responseError);
        }
    }

}
