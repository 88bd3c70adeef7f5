/*
 * Reads a VerifyServerDTO from the JSON request and asks the SQData client for an inventory at the
 * address carried by an SQDRequestDTO. It then parses the reply's result into an SQDInventory and
 * returns it as a JSON tree. The runtime server and SQData server from the request build the
 * request DTO, and that DTO's host service address becomes the target URI. A reply marked
 * unsuccessful raises CommandException with the reply's message. I/O and runtime failures are
 * wrapped in CommandException.
 */
package com.lanrarix.connect.hub.agent.latest.command;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.SQDInventory;
import com.lanrarix.connect.common.model.dto.SQDRequestDTO;
import com.lanrarix.connect.common.model.dto.SQDResponseDTO;
import com.lanrarix.connect.common.model.dto.VerifyServerDTO;
import com.lanrarix.connect.common.utils.SQDataResponseParser;
import com.lanrarix.connect.hub.agent.client.SQDataClient;
import com.lanrarix.connect.hub.agent.latest.exception.CommandException;

import java.io.IOException;
import java.net.URI;

import lombok.RequiredArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class GetMainframeRuntimeServerInfoCommandService implements CommandService {

    private final ObjectMapper objectMapper;
    private final SQDataClient sqDataClient;

    @Override
    public JsonNode execute(JsonNode request) {
        try {
            VerifyServerDTO verifyServerDTO = objectMapper.treeToValue(request, VerifyServerDTO.class);
            // The request DTO is built first because its host service address is what gives the
            // URI for the call below.
            SQDRequestDTO sqdRequestDto = new SQDRequestDTO(verifyServerDTO.getRuntimeServer(), verifyServerDTO.getSqDataServer(), null);
            ResponseEntity<SQDResponseDTO> resp = sqDataClient.getInventory(URI.create(sqdRequestDto.getHostServiceAddress()), sqdRequestDto);
            SQDResponseDTO sqdResponseDTO = resp.getBody();
            assert sqdResponseDTO != null;
            // Checking success before parsing makes a failed reply surface its own message rather
            // than a parse error on its result.
            if (!sqdResponseDTO.isSuccess()) throw new CommandException(sqdResponseDTO.getMessage());
            SQDataResponseParser<SQDInventory> sqDataResponseParser =
                    new SQDataResponseParser<>(SQDInventory.class);
            // The parser turns the raw result into an SQDInventory, and convertValue re-expresses
            // that object as a tree for the caller.
            return objectMapper.convertValue(sqDataResponseParser.parse(sqdResponseDTO.getResult()), JsonNode.class);
        } catch (RuntimeException | IOException e) {
            throw new CommandException(e);
        }
    }

    @Override
    public CommandType commandType() {
        return CommandType.GETMAINFRAMERUNTIMESERVERINFO;
    }
}
