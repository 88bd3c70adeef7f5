/*
 * Lists project information for a runtime server. Unlike its sibling commands, it binds the
 * request tree directly to RuntimeServer rather than to CommonAgentDto. It then passes that object
 * to CDCShareListenerHelper.getListOfProjectInfo and converts the result to JSON, wrapping errors
 * in CommandException.
 */
package com.lanrarix.connect.hub.agent.latest.command;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.hub.agent.latest.exception.CommandException;
import com.lanrarix.connect.hub.onpremise.core.utils.CDCShareListenerHelper;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class ListProjectShareCommandService implements CommandService {
    private final ObjectMapper objectMapper;
    private final CDCShareListenerHelper listenerHelper;

    @Override
    public JsonNode execute(JsonNode requestJson) {
        try {
            // The request body itself must have the shape of a RuntimeServer; no wrapper DTO is
            // expected.
            RuntimeServer runtimeServer = objectMapper.treeToValue(requestJson, RuntimeServer.class);
            ResponsePayLoad res = listenerHelper.getListOfProjectInfo(runtimeServer);
            return objectMapper.convertValue(res, JsonNode.class);
        } catch (JsonProcessingException | RuntimeException e) {
            throw new CommandException(e);
        }
    }

    @Override
    public CommandType commandType() {
        // The command type under which this service is identified.
        return CommandType.LISTPROJECTS;
    }
}
