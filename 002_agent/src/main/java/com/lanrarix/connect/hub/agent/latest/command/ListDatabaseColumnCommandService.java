/*
 * Lists table columns for a data connection, narrowed by catalog, schema and table patterns taken
 * from the request. The JSON request becomes a CommonAgentDto. Its runtime server, data connection
 * and three patterns go to CDCShareListenerHelper.getListOfDatabaseTableColumns, and the payload
 * comes back as JSON. Binding errors and runtime failures become CommandException.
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
public class ListDatabaseColumnCommandService implements CommandService {

    private final ObjectMapper objectMapper;
    private final CDCShareListenerHelper listenerHelper;

    @Override
    public JsonNode execute(JsonNode requestJson) {
        try {
            CommonAgentDto commonAgentDto = objectMapper.treeToValue(requestJson, CommonAgentDto.class);
            // The patterns are passed positionally as catalog, schema, table; reordering them here
            // would silently query the wrong level.
            ResponsePayLoad resp = listenerHelper.getListOfDatabaseTableColumns(commonAgentDto.getRuntimeServer(),
                    commonAgentDto.getDataConnection(), commonAgentDto.getCatalogPattern(),
                    commonAgentDto.getSchemaPattern(), commonAgentDto.getTablePattern());

            return objectMapper.convertValue(resp, JsonNode.class);
        } catch (JsonProcessingException | RuntimeException e) {
            // Wrapping keeps the execute signature free of checked exceptions, since treeToValue
            // declares JsonProcessingException.
            throw new CommandException(e);
        }
    }

    @Override
    public CommandType commandType() {
        // Command type answered by this service.
        return CommandType.LISTDATABASECOLUMNS;
    }
}
