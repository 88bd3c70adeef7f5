/*
 * Requests a runtime server's public key from the SQData management service and returns the
 * service's response. The request is built from the runtime server and the SQData server, sent
 * through the client, and checked for success. Failures are rethrown as CommonRuntimeException.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.exceptions.CommandResponseError;
import com.lanrarix.connect.common.exceptions.CommonErrorUtil;
import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.command.CommandReturnCode;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.common.model.dto.SQDRequestDTO;
import com.lanrarix.connect.common.model.dto.SQDResponseDTO;
import com.lanrarix.connect.common.model.project.SQDataServer;

import java.net.URI;

import org.springframework.http.ResponseEntity;

public class GetRuntimeServerPublicKeySQDCommand extends SQDCommandBase {

    public GetRuntimeServerPublicKeySQDCommand(RuntimeServer runtimeServer, SQDataServer sqdServer) {
        super(runtimeServer, sqdServer);
    }

    @Override
    public CommandResponse execute() {
        // Kept outside the try so the catch can keep an error the service reported instead of
        // replacing it.
        CommandResponseError commandResponseError = null;
        try {
            SQDRequestDTO sqdRequestDto = new SQDRequestDTO(runtimeServer, getSqDataServer(), null);
            ResponseEntity<SQDResponseDTO> resp = getSqDataClient()
                    .getRuntimeServerPublicKey(URI.create(sqdRequestDto.getHostServiceAddress()), sqdRequestDto);

            // build response
            CommandResponse response = new CommandResponse();
            SQDResponseDTO sqdResponseDTO = resp.getBody();
            // Active only when assertions are on; otherwise a null body gives a
            // NullPointerException below, which the catch wraps.
            assert sqdResponseDTO != null;
            if (!sqdResponseDTO.isSuccess()) {
                // SQData Server has not processed the request successfully
                commandResponseError = CommonErrorUtil.createCommandResponseError(CommandReturnCode.FAILED,
                        "Failed to fetch public key", sqdResponseDTO.getMessage());
                // Caught by the handler below and rethrown with this FAILED error unchanged.
                throw new CommonRuntimeException(commandResponseError);
            }

            // The whole response DTO becomes the payload, without parsing its result.
            response.setResponse(sqdResponseDTO);
            return response;
        } catch (Exception e) {
            if (commandResponseError == null) {
                // Covers errors from building the URI, from the call and from reading the body.
                commandResponseError = CommonErrorUtil.createCommandResponseError(e);
            }
            throw new CommonRuntimeException(commandResponseError);
        }
    }
}
