/*
 * Binds the whole JSON request directly to a RuntimeServer rather than to a wrapper DTO. It passes
 * that object to CDCShareListenerHelper.getHostInfo and returns the resulting ResponsePayLoad as a
 * JSON tree. JSON binding errors and runtime exceptions are wrapped in CommandException.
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
public class GetRuntimeServerInfoCommandService implements CommandService {

    private final ObjectMapper objectMapper;
    private final CDCShareListenerHelper listenerHelper;

    @Override
    public JsonNode execute(JsonNode request) {
        try {
            // The request's top level must carry the RuntimeServer fields themselves, not nest
            // them under a runtime server key.
            RuntimeServer runtimeServer = objectMapper.treeToValue(request, RuntimeServer.class);
            ResponsePayLoad resp = listenerHelper.getHostInfo(runtimeServer);
            return objectMapper.convertValue(resp, JsonNode.class);
        } catch (JsonProcessingException | RuntimeException e) {
            // Callers see one exception type whichever step failed, with the original exception
            // handed to it.
            throw new CommandException(e);
        }
    }

    @Override
    public CommandType commandType() {
        return CommandType.GETRUNTIMESERVERINFO;
    }
}
