/*
 * Reads a CommonAgentDto from the JSON request and asks CDCShareListenerHelper whether the Oracle
 * database is RAC, using its runtime server and data connection. It returns the helper's
 * ResponsePayLoad as a JSON tree. Other DTO fields are ignored. JSON binding errors and runtime
 * exceptions are wrapped in CommandException.
 */
package com.lanrarix.connect.hub.agent.latest.command;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.CommonAgentDto;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.hub.agent.latest.exception.CommandException;
import com.lanrarix.connect.hub.onpremise.core.utils.CDCShareListenerHelper;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class IsOracleDatabaseRacCommandService implements CommandService {

    private final ObjectMapper objectMapper;
    private final CDCShareListenerHelper listenerHelper;

    @Override
    public JsonNode execute(JsonNode request) {
        try {
            CommonAgentDto commonAgentDto = objectMapper.treeToValue(request, CommonAgentDto.class);
            // The answer stays inside the payload; this method does not read it before converting
            // it.
            ResponsePayLoad resp = listenerHelper.isOracleDatabaseRACCommand(commonAgentDto.getRuntimeServer(), commonAgentDto.getDataConnection());
            return objectMapper.convertValue(resp, JsonNode.class);
        } catch (JsonProcessingException | RuntimeException e) {
            // Callers see one exception type whichever step failed, with the original exception
            // handed to it.
            throw new CommandException(e);
        }
    }

    @Override
    public CommandType commandType() {
        return CommandType.ISORACLEDATABASERAC;
    }
}
