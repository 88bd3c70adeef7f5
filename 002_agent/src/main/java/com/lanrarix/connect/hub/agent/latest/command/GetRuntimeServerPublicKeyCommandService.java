/*
 * Fetches a runtime server's public key by one of two paths, chosen by whether the VerifyServerDTO
 * read from the request names an SQData server. With one, it calls the SQData client at the
 * request DTO's host service address and returns the whole SQDResponseDTO as JSON. Without one, it
 * asks CDCShareListenerHelper and returns its ResponsePayLoad as JSON. I/O and runtime failures
 * are wrapped in CommandException.
 */
package com.lanrarix.connect.hub.agent.latest.command;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.common.model.dto.SQDRequestDTO;
import com.lanrarix.connect.common.model.dto.SQDResponseDTO;
import com.lanrarix.connect.common.model.dto.VerifyServerDTO;
import com.lanrarix.connect.hub.agent.client.SQDataClient;
import com.lanrarix.connect.hub.agent.latest.exception.CommandException;
import com.lanrarix.connect.hub.onpremise.core.utils.CDCShareListenerHelper;

import java.io.IOException;
import java.net.URI;

import lombok.RequiredArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class GetRuntimeServerPublicKeyCommandService implements CommandService {

    private final ObjectMapper objectMapper;
    private final CDCShareListenerHelper listenerHelper;
    private final SQDataClient sqDataClient;

    @Override
    public JsonNode execute(JsonNode request) {
        try {
            VerifyServerDTO verifyServerDTO = objectMapper.treeToValue(request, VerifyServerDTO.class);
            // A non-null SQData server selects the client path; null falls through to the listener
            // helper below.
            if (verifyServerDTO.getSqDataServer() != null) {
                SQDRequestDTO sqdRequestDto = new SQDRequestDTO(verifyServerDTO.getRuntimeServer(), verifyServerDTO.getSqDataServer(), null);
                ResponseEntity<SQDResponseDTO> resp = sqDataClient.getRuntimeServerPublicKey(URI.create(sqdRequestDto.getHostServiceAddress()),sqdRequestDto);
                SQDResponseDTO sqdResponseDTO = resp.getBody();
                assert sqdResponseDTO != null;
                // No success check is made, so a failed SQData reply reaches the caller as data,
                // with its flag and message, rather than as an exception.
                return objectMapper.convertValue(sqdResponseDTO, JsonNode.class);
            }
            // Only the runtime server is used on this path.
            ResponsePayLoad res = listenerHelper.getRuntimeServerPublicKey(verifyServerDTO.getRuntimeServer());
            return objectMapper.convertValue(res, JsonNode.class);
        }
        catch (RuntimeException | IOException e) {
            throw new CommandException(e);
        }
    }

    @Override
    public CommandType commandType() {
        return CommandType.GETRUNTIMESERVERPUBLICKEY;
    }
}
