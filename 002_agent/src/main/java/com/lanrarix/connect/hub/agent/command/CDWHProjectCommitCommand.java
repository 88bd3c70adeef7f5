/*
 * Sends a pipeline commit request through the job controller client and wraps the returned body
 * text as this command's response. The DTO built by the spec is held until execute runs. An HTTP
 * status failure from the client is converted into the common command error type and rethrown as
 * an unchecked exception.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.exceptions.CommandResponseError;
import com.lanrarix.connect.common.exceptions.CommonErrorUtil;
import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.CDWHProjectCommitDto;
import com.lanrarix.connect.common.model.dto.StringResponse;

import lombok.EqualsAndHashCode;

import org.springframework.http.ResponseEntity;
import org.springframework.web.server.ResponseStatusException;

/**
 * <p>
 * This command commits the given pipelines.
 * </p>
 */
@EqualsAndHashCode(callSuper = true)
public class CDWHProjectCommitCommand extends CDWHCommandBase {

    CDWHProjectCommitDto cdwhProjectCommitDto;

    public CDWHProjectCommitCommand(CDWHProjectCommitDto cdwhProjectCommitDto) {
        this.cdwhProjectCommitDto = cdwhProjectCommitDto;
    }

    @Override
    public CommandResponse execute() {
        try {
            // The whole DTO is forwarded unchanged: the pipelines payload plus the optional
            // project id and name.
            ResponseEntity<String> resp = getJobControllerClient().commitPipelines(cdwhProjectCommitDto);
            CommandResponse response = new CommandResponse();
            response.setResponse(new StringResponse(resp.getBody()));
            return response;
        } catch (ResponseStatusException e) {
            // Only ResponseStatusException is translated here; any other runtime exception
            // propagates as it is.
            CommandResponseError responseError = CommonErrorUtil.createCommandResponseError(e);
            throw new CommonRuntimeException(responseError);
        }
    }

}
