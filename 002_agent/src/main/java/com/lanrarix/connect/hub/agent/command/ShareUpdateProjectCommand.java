/*
 * Updates a shared project by sending its id and deploy options to the job controller and
 * returning the plain-text reply.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.exceptions.CommandResponseError;
import com.lanrarix.connect.common.exceptions.CommonErrorUtil;
import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.ShareProjectDeployDto;
import com.lanrarix.connect.common.model.dto.StringResponse;

import lombok.EqualsAndHashCode;

import org.springframework.http.ResponseEntity;
import org.springframework.web.server.ResponseStatusException;

/**
 * The command to update a shared project
 * 
 */
@EqualsAndHashCode(callSuper = true)
public class ShareUpdateProjectCommand extends ShareCommandBase {

    private String projectId;
    private ShareProjectDeployDto projectDeployOptions;

    public ShareUpdateProjectCommand(String projectId, ShareProjectDeployDto projectDeployOptions) {
        // No runtime server is given, so getRuntimeServer returns null for this command.
        super(null);
        this.projectId = projectId;
        this.projectDeployOptions = projectDeployOptions;
    }

    @Override
    public CommandResponse execute() {
        try {
            // Uses the regular job controller client, unlike the commit command's long-timeout
            // client; projectId and options are sent as given, nulls included.
            ResponseEntity<String> resp = getJobControllerClient().updateProject(projectId, projectDeployOptions);
            CommandResponse response = new CommandResponse();
            // The reply body is wrapped as a StringResponse, as the commit command does.
            response.setResponse(new StringResponse(resp.getBody()));
            return response;
        } catch (ResponseStatusException e) {
            // Only ResponseStatusException is converted into a CommonRuntimeException; other
            // failures propagate unchanged.
            CommandResponseError responseError = CommonErrorUtil.createCommandResponseError(e);
            throw new CommonRuntimeException(responseError);
        }
    }
}
