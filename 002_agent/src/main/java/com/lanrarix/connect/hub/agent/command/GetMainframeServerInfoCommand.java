/*
 * Fetches a runtime server's inventory from the SQData management service and returns it as a
 * parsed payload. execute builds a request from the runtime server and SQData server held by the
 * base class, sends it through the shared client, checks the service's success flag, then parses
 * the result into an inventory object.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.exceptions.CommandResponseError;
import com.lanrarix.connect.common.exceptions.CommonErrorUtil;
import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.command.CommandReturnCode;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.common.model.dto.SQDInventory;
import com.lanrarix.connect.common.model.dto.SQDRequestDTO;
import com.lanrarix.connect.common.model.dto.SQDResponseDTO;
import com.lanrarix.connect.common.model.project.SQDataServer;
import com.lanrarix.connect.common.utils.SQDataResponseParser;

import java.net.URI;

import org.springframework.http.ResponseEntity;

public class GetMainframeServerInfoCommand extends SQDCommandBase {

	public GetMainframeServerInfoCommand(RuntimeServer runtimeServer, SQDataServer sqDataServer) {
		super(runtimeServer, sqDataServer);
	}

	@Override
	public CommandResponse execute() {
		// Declared outside the try so the catch can tell a failure the service reported, already
		// described here, from any other exception.
		CommandResponseError commandResponseError = null;
		try {
			SQDRequestDTO sqdRequestDto = new SQDRequestDTO(runtimeServer, sqDataServer, null);
			ResponseEntity<SQDResponseDTO> resp = sqDataClient.getInventory(URI.create(sqdRequestDto.getHostServiceAddress()), sqdRequestDto);

			// build response
			CommandResponse response = new CommandResponse();
			SQDResponseDTO sqdResponseDTO = resp.getBody();
			// Checked only when JVM assertions are enabled; otherwise a null body fails on the
			// next line with a NullPointerException, which the catch wraps as a generic error.
			assert sqdResponseDTO != null;
			if(!sqdResponseDTO.isSuccess()) {
				// SQData Server has not processed the request successfully
				commandResponseError = CommonErrorUtil.createCommandResponseError(CommandReturnCode.FAILED, "Failed to fetch inventory details", sqdResponseDTO.getMessage());
				// This throw lands in the catch below, which rethrows it with the FAILED error
				// built here kept intact.
				throw new CommonRuntimeException(commandResponseError);
			}

			SQDataResponseParser<SQDInventory> sqDataResponseParser = new SQDataResponseParser<>(SQDInventory.class);
			response.setResponse((ResponsePayLoad) sqDataResponseParser.parse(sqdResponseDTO.getResult()));
			return response;
		}
		catch (Exception e) {
			if(commandResponseError == null) {
				// Any other exception, such as a malformed address rejected by URI.create, gets an
				// error derived from the exception itself.
				commandResponseError = CommonErrorUtil.createCommandResponseError(e);
			}
			throw new CommonRuntimeException(commandResponseError);
		}
	}
}
