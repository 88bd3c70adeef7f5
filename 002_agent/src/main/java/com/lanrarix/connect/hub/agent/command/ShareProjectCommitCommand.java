/*
 * Commits a shared project by sending its commit DTO to the job controller and wrapping the
 * plain-text reply in a command response.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.exceptions.CommandResponseError;
import com.lanrarix.connect.common.exceptions.CommonErrorUtil;
import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.common.model.dto.ShareProjectCommitDto;
import com.lanrarix.connect.common.model.dto.StringResponse;

import lombok.EqualsAndHashCode;

import org.springframework.http.ResponseEntity;
import org.springframework.web.server.ResponseStatusException;

/**
 * the command to commit a shared project
 * 
 */
@EqualsAndHashCode(callSuper = true)
public class ShareProjectCommitCommand extends ShareCommandBase {
	ShareProjectCommitDto shareProjectCommitDto;

    public ShareProjectCommitCommand(RuntimeServer runtimeServer, ShareProjectCommitDto shareProjectCommitDto) {
	    super(runtimeServer);
		this.shareProjectCommitDto = shareProjectCommitDto;
	}

	@Override
	public CommandResponse execute() {
		try {
			// Uses the long-timeout client with the fixed action "commit"; the runtime server held
			// by the base is not part of this request.
			ResponseEntity<String> resp = getJobControllerLongTimeoutClient().addProject(this.shareProjectCommitDto, "commit");
			CommandResponse response = new CommandResponse();
			// The body is wrapped as a StringResponse, and a null body is passed to it unchanged.
			response.setResponse(new StringResponse(resp.getBody()));
			return response;
		} catch (ResponseStatusException e) {
			CommandResponseError responseError = CommonErrorUtil.createCommandResponseError(e);
			throw new CommonRuntimeException(responseError);
		}
	}
}
