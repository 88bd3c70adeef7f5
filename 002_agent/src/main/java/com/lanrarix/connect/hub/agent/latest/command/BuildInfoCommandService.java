/*
 * Answers the build-info command by converting the injected BuildInfo bean into a JSON tree,
 * ignoring the request.
 */
package com.lanrarix.connect.hub.agent.latest.command;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.BuildInfo;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class BuildInfoCommandService implements CommandService {
    private final ObjectMapper objectMapper;
    /**
     * Supplied through the Lombok-generated constructor. It is converted on every call, so its
     * bean properties define the reply fields.
     */
    private final BuildInfo getBuildInfo;
    
    @Override
    public JsonNode execute(JsonNode requestJson) {
        return objectMapper.convertValue(getBuildInfo, JsonNode.class);
    }
    @Override
    public CommandType commandType() {
        return CommandType.BUILDINFO;
    }

}
