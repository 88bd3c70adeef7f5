/*
 * Lists database tables. It binds the request to a CommonAgentDto and forwards the runtime server,
 * the data connection and the catalog, schema and table patterns to
 * CDCShareListenerHelper.getListOfDatabaseTables. The ResponsePayLoad is returned as a JSON tree.
 * Any binding or runtime exception is rethrown as CommandException.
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
public class ListDatabaseTableCommandService implements CommandService {

    private final ObjectMapper objectMapper;
    private final CDCShareListenerHelper listenerHelper;

    @Override
    public JsonNode execute(JsonNode requestJson) {
        try {
            CommonAgentDto commonAgentDto = objectMapper.treeToValue(requestJson, CommonAgentDto.class);
            // The three patterns are passed in catalog, schema, table order, matching the other
            // table-level listings in this package.
            ResponsePayLoad resp = listenerHelper.getListOfDatabaseTables(commonAgentDto.getRuntimeServer(),
                    commonAgentDto.getDataConnection(), commonAgentDto.getCatalogPattern(),
                    commonAgentDto.getSchemaPattern(), commonAgentDto.getTablePattern());
            return objectMapper.convertValue(resp, JsonNode.class);
        } catch (JsonProcessingException | RuntimeException e) {
            // The original exception is kept as the cause, so the underlying error stays available
            // to whoever handles CommandException.
            throw new CommandException(e);
        }
    }

    @Override
    public CommandType commandType() {
        // The command type this service answers.
        return CommandType.LISTDATABASETABLES;
    }
}
