/*
 * Sends a request to the SQData management service to change the log level and log options of a
 * pipeline, then returns the reply. execute builds a DTO from the stored values and both server
 * descriptions, sends it to the DTO's host address, and copies the response body into a
 * CommandResponse.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.exceptions.CommandResponseError;
import com.lanrarix.connect.common.exceptions.CommonErrorUtil;
import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.common.model.dto.SQDResponseDTO;
import com.lanrarix.connect.common.model.dto.SQDataLogLevelDTO;
import com.lanrarix.connect.common.model.project.SQDataServer;

import java.net.URI;
import java.util.List;

import lombok.EqualsAndHashCode;

import org.springframework.http.ResponseEntity;
import org.springframework.web.server.ResponseStatusException;

@EqualsAndHashCode(callSuper = true)
public class SQDataSetLogLevelCommand extends SQDCommandBase {

	private String logLevel;
	private List<String> logOptions;
	private String pipelineName;
	private String projectId;

	/**
	 * The constructor takes logLevel before logOptions and pipelineName, but the DTO below takes
	 * them in a different order.
	 */
	protected SQDataSetLogLevelCommand(RuntimeServer runtimeServer, SQDataServer server, String projectId,
			String logLevel, List<String> logOptions, String pipelineName) {
		super(runtimeServer, server);

		this.logLevel = logLevel;
		this.logOptions = logOptions;
		this.pipelineName = pipelineName;
		this.projectId = projectId;
	}

	@Override
	public CommandResponse execute() {
		try {
			// The DTO order is pipelineName, logOptions, logLevel. pipelineName and logLevel are
			// both Strings, so swapping them would still compile and send wrong values.
			SQDataLogLevelDTO logLevelDTO = new SQDataLogLevelDTO(runtimeServer, sqDataServer, projectId, pipelineName, logOptions, logLevel);

			// A malformed host address makes URI.create throw IllegalArgumentException, which is
			// not caught here.
			ResponseEntity<SQDResponseDTO> resp = getSqDataClient().sqdSetLogLevel(
					URI.create(logLevelDTO.getHostServiceAddress()), logLevelDTO);
			CommandResponse response = new CommandResponse();
			response.setResponse(resp.getBody());
			return response;
		} catch (ResponseStatusException e) {
			CommandResponseError responseError = CommonErrorUtil.createCommandResponseError(e);
			throw new CommonRuntimeException(responseError);
		}
	}

}
