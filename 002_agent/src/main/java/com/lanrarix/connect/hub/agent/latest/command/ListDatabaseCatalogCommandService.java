/*
 * Lists the database catalogs reachable through a data connection. The request is bound to a
 * CommonAgentDto, and only its runtime server and data connection are forwarded to
 * CDCShareListenerHelper.getListOfDatabaseCatalogs. The ResponsePayLoad is returned as a JSON
 * tree, and failures are wrapped in CommandException.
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
public class ListDatabaseCatalogCommandService implements CommandService {
    private final ObjectMapper objectMapper;
    private final CDCShareListenerHelper listenerHelper;

    @Override
    public JsonNode execute(JsonNode requestJson) {
        try {
            CommonAgentDto commonAgentDto = objectMapper.treeToValue(requestJson, CommonAgentDto.class);
            // Catalog listing takes no pattern, so any pattern fields in the request are ignored
            // here.
            ResponsePayLoad resp = listenerHelper.getListOfDatabaseCatalogs(commonAgentDto.getRuntimeServer(),
                    commonAgentDto.getDataConnection());
            // convertValue signals a failed conversion with IllegalArgumentException, a
            // RuntimeException, which the catch below wraps like a JSON binding error.
            return objectMapper.convertValue(resp, JsonNode.class);
        } catch (JsonProcessingException | RuntimeException e) {
            throw new CommandException(e);
        }
    }

    @Override
    public CommandType commandType() {
        // Identifies this service by the LISTDATABASECATALOGS command type.
        return CommandType.LISTDATABASECATALOGS;
    }
}
