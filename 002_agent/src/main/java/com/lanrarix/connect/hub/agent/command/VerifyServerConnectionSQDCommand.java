/*
 * Checks a runtime server connection through the SQData management service. execute builds an
 * SQDRequestDTO from the runtime server, the SQData server and the project id. It sends the
 * request to the DTO's host service address with getInventory and returns the response body as the
 * command payload. Any exception is turned into a CommandResponseError and rethrown as a
 * CommonRuntimeException.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.exceptions.CommandResponseError;
import com.lanrarix.connect.common.exceptions.CommonErrorUtil;
import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.common.model.dto.SQDRequestDTO;
import com.lanrarix.connect.common.model.dto.SQDResponseDTO;
import com.lanrarix.connect.common.model.project.SQDataServer;

import java.net.URI;

import org.springframework.http.ResponseEntity;

public class VerifyServerConnectionSQDCommand extends SQDCommandBase {
	/**
	 * Passed unchanged into the request; it may be null when the request gave no project id.
	 */
	String projectId;
	public VerifyServerConnectionSQDCommand(RuntimeServer runtimeServer, SQDataServer sqdServer, String projectId) {
		super(runtimeServer, sqdServer);
		this.projectId = projectId;
	} 
	
    @Override
    public CommandResponse execute() {
    	try {
    		SQDRequestDTO sqdRequestDto = new SQDRequestDTO(runtimeServer, getSqDataServer(), projectId);		    		
    		// URI.create throws IllegalArgumentException for a malformed address; the catch below
    		// turns it into a CommonRuntimeException.
    		ResponseEntity<SQDResponseDTO> resp = getSqDataClient().getInventory(URI.create(sqdRequestDto.getHostServiceAddress()), sqdRequestDto);
        	CommandResponse response = new CommandResponse();
        	// A null body is passed through as a null payload.
        	response.setResponse((ResponsePayLoad) resp.getBody());
		   	return response;
    	} catch(Exception e) {
    		// Converts every failure, including network errors and cast failures, into a response
    		// error so callers only need to handle CommonRuntimeException.
    		CommandResponseError responseError = CommonErrorUtil.createCommandResponseError(e);
    		throw new CommonRuntimeException(responseError);
    	}
    }
}
