/*
 * Verifies a server connection in one of two ways, chosen by the request. When an SQData server is
 * given, it queries that server's inventory through the SQData client and returns the response
 * body as JSON. Otherwise it checks the runtime host connection through the listener helper and
 * returns the result as a JSON boolean. Binding and runtime failures are wrapped in a
 * CommandException.
 */
package com.lanrarix.connect.hub.agent.latest.command;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.SQDRequestDTO;
import com.lanrarix.connect.common.model.dto.SQDResponseDTO;
import com.lanrarix.connect.common.model.dto.VerifyServerDTO;
import com.lanrarix.connect.hub.agent.client.SQDataClient;
import com.lanrarix.connect.hub.agent.latest.exception.CommandException;
import com.lanrarix.connect.hub.onpremise.core.utils.CDCShareListenerHelper;

import java.net.URI;

import lombok.RequiredArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class VerifyServerConnectionCommandService implements CommandService {

    private final ObjectMapper objectMapper;
    private final CDCShareListenerHelper listenerHelper;
    private final SQDataClient sqDataClient;

    @Override
    public JsonNode execute(JsonNode requestJson) {
        try {
            VerifyServerDTO verifyServerDTO = objectMapper.treeToValue(requestJson, VerifyServerDTO.class);
            // A present SQData server takes precedence, and the host check below runs only when
            // this field is null.
            if (verifyServerDTO.getSqDataServer() != null) {
                // The third constructor argument is left null for this inventory request.
                SQDRequestDTO sqdRequestDto = new SQDRequestDTO(verifyServerDTO.getRuntimeServer(), verifyServerDTO.getSqDataServer(), null);
                ResponseEntity<SQDResponseDTO> resp = sqDataClient.getInventory(URI.create(sqdRequestDto.getHostServiceAddress()),
                        sqdRequestDto);
                SQDResponseDTO sqdResponseDTO = resp.getBody();
                // This check runs only when the JVM has assertions enabled.
                assert sqdResponseDTO != null;
                return objectMapper.convertValue(sqdResponseDTO, JsonNode.class);
            }
            boolean connected = listenerHelper.verifyHostConnection(verifyServerDTO.getRuntimeServer());

            // String.valueOf turns the flag into "true" or "false", which readTree parses into a
            // JSON boolean node.
            return objectMapper.readTree(String.valueOf(connected));
        } catch (JsonProcessingException | RuntimeException e) {
            throw new CommandException(e);
        }
    }

    @Override
    public CommandType commandType() {
        return CommandType.VERIFYSERVERCONNECTION;
    }

}
