/*
 * Asks the SQData management service to validate a pipeline script and returns its reply. The
 * constructor stores the project, pipeline, entry file and substitution parameters. execute packs
 * them with both server descriptions into a DTO, sends it to the address that the DTO gives, and
 * wraps the response body in a CommandResponse.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.exceptions.CommandResponseError;
import com.lanrarix.connect.common.exceptions.CommonErrorUtil;
import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.command.SQDParameter;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.common.model.dto.SQDResponseDTO;
import com.lanrarix.connect.common.model.dto.SQDataScriptValidateDTO;
import com.lanrarix.connect.common.model.project.SQDataServer;

import java.net.URI;
import java.util.List;

import lombok.EqualsAndHashCode;

import org.springframework.http.ResponseEntity;
import org.springframework.web.server.ResponseStatusException;

@EqualsAndHashCode(callSuper = true)
public class SQDataScriptValidateCommand extends SQDCommandBase {

	private String pipelineName;
	private String entrypoint;
	private String projectId;
	/**
	 * The parameter list is stored as received, so it is the same list the spec built, not a copy.
	 */
	private List<SQDParameter> parameters;

	protected SQDataScriptValidateCommand(RuntimeServer runtimeServer, SQDataServer server, String projectId,
										  String pipelineName,
										  String entrypoint,
										  List<SQDParameter> parameters) {
		super(runtimeServer, server);
		this.projectId = projectId;
		this.pipelineName = pipelineName;
		this.entrypoint = entrypoint;
		this.parameters = parameters;

	}

	@Override
	public CommandResponse execute() {
		try {
			SQDataScriptValidateDTO scriptValidateDTO = new SQDataScriptValidateDTO(runtimeServer, sqDataServer,
					projectId, pipelineName, entrypoint, parameters);

			// URI.create throws IllegalArgumentException for a malformed address, and the catch
			// below does not handle that exception.
			ResponseEntity<SQDResponseDTO> resp = getSqDataClient().sqdScriptValidate(
					URI.create(scriptValidateDTO.getHostServiceAddress()), scriptValidateDTO);
			CommandResponse response = new CommandResponse();
			// The body is passed on as received, even when the reply has none.
			response.setResponse(resp.getBody());
			return response;
		} catch (ResponseStatusException e) {
			CommandResponseError responseError = CommonErrorUtil.createCommandResponseError(e);
			throw new CommonRuntimeException(responseError);
		}
	}
}
