/*
 * Lists database schemas for a data connection, filtered by catalog and schema patterns. The
 * request JSON is bound to CommonAgentDto, and the relevant fields are passed to
 * CDCShareListenerHelper.getListOfDatabaseSchemas. The helper's result is converted to a JSON
 * tree, and errors are wrapped in CommandException.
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
public class ListDatabaseSchemaCommandService implements CommandService {

    private final ObjectMapper objectMapper;
    private final CDCShareListenerHelper listenerHelper;

    @Override
    public JsonNode execute(JsonNode requestJson) {
        try {
            CommonAgentDto commonAgentDto = objectMapper.treeToValue(requestJson, CommonAgentDto.class);
            // Unlike the table-level listings, only the catalog and schema patterns are passed;
            // the table pattern is not used.
            ResponsePayLoad resp = listenerHelper.getListOfDatabaseSchemas(commonAgentDto.getRuntimeServer(),
                    commonAgentDto.getDataConnection(), commonAgentDto.getCatalogPattern(),
                    commonAgentDto.getSchemaPattern());
            return objectMapper.convertValue(resp, JsonNode.class);
        } catch (JsonProcessingException | RuntimeException e) {
            // Turns a failed bind, helper call or conversion into CommandException.
            throw new CommandException(e);
        }
    }

    @Override
    public CommandType commandType() {
        // The command type that selects this service; the constant is used under its declared
        // spelling.
        return CommandType.LISTSDATABASECHEMAS;
    }
}
