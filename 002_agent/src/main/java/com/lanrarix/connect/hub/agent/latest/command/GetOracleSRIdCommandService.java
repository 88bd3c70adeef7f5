/*
 * Reads a CommonAgentDto from the JSON request and passes five of its fields to
 * CDCShareListenerHelper.getOracleSRID: runtime server, data connection, catalog pattern, table
 * pattern and column name. It returns the helper's ResponsePayLoad as a JSON tree. JSON binding
 * errors and runtime exceptions are wrapped in CommandException.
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
public class GetOracleSRIdCommandService implements CommandService {

    private final ObjectMapper objectMapper;
    private final CDCShareListenerHelper listenerHelper;

    @Override
    public JsonNode execute(JsonNode request) {
        try {
            CommonAgentDto commonAgentDto = objectMapper.treeToValue(request, CommonAgentDto.class);
            // None of the five fields is checked here, so absent or null values reach the helper
            // unchanged.
            ResponsePayLoad response = listenerHelper.getOracleSRID(commonAgentDto.getRuntimeServer(), commonAgentDto.getDataConnection(),
                     commonAgentDto.getCatalogPattern(), commonAgentDto.getTablePattern(), commonAgentDto.getColumnName());
            return objectMapper.convertValue(response, JsonNode.class);
        } catch (JsonProcessingException | RuntimeException e) {
            // Callers see one exception type whichever step failed, with the original exception
            // handed to it.
            throw new CommandException(e);
        }
    }

    @Override
    public CommandType commandType() {
        return CommandType.GETORACLESRID;
    }
}
