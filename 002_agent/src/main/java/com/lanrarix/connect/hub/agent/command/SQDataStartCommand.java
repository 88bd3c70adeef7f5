/*
 * Starts a named pipeline of a project through the SQData management service. The constructor
 * keeps the project ID and pipeline name. execute wraps them with both server descriptions into a
 * start DTO, sends it to the DTO's host address, and returns the response body inside a
 * CommandResponse.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.exceptions.CommandResponseError;
import com.lanrarix.connect.common.exceptions.CommonErrorUtil;
import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.common.model.dto.SQDResponseDTO;
import com.lanrarix.connect.common.model.dto.SQDataStartDTO;
import com.lanrarix.connect.common.model.project.SQDataServer;

import java.net.URI;

import lombok.EqualsAndHashCode;

import org.springframework.http.ResponseEntity;
import org.springframework.web.server.ResponseStatusException;

@EqualsAndHashCode(callSuper = true)
public class SQDataStartCommand extends SQDCommandBase {

	private String projectId;
	private String pipelineName;

	protected SQDataStartCommand(RuntimeServer runtimeServer, SQDataServer server, String projectId,
			String pipelineName) {
		super(runtimeServer, server);

		this.projectId = projectId;
		this.pipelineName = pipelineName;

	}

	@Override
	public CommandResponse execute() {
		try {
			SQDataStartDTO sqDataStartDTO = new SQDataStartDTO(runtimeServer, sqDataServer, projectId, pipelineName);

			// The target URI comes from the DTO rather than from a field here, and a malformed
			// address throws IllegalArgumentException outside the catch.
			ResponseEntity<SQDResponseDTO> resp = getSqDataClient().sqdPipelineStart(
					URI.create(sqDataStartDTO.getHostServiceAddress()), sqDataStartDTO);
			CommandResponse response = new CommandResponse();
			// The body is copied as received, even when it is null.
			response.setResponse(resp.getBody());
			return response;
		} catch (ResponseStatusException e) {
			CommandResponseError responseError = CommonErrorUtil.createCommandResponseError(e);
			throw new CommonRuntimeException(responseError);
		}
	}
}
