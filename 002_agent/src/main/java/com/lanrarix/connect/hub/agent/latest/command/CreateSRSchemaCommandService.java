/*
 * Handles the create-schema-registry-schemas command. It binds the request to CommonAgentDto and
 * passes its runtime server, data connection and schema configuration list to
 * CDCShareListenerHelper.createSRSchemas. The ResponsePayLoad that comes back is converted into a
 * JSON tree for the reply. Binding errors and runtime failures are rethrown as CommandException.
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

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class CreateSRSchemaCommandService implements CommandService {

    private final ObjectMapper objectMapper;
    private final CDCShareListenerHelper listenerHelper;
    @Override
    public JsonNode execute(JsonNode requestJson) {
        try {
        final CommonAgentDto commonAgentDto = objectMapper.treeToValue(requestJson, CommonAgentDto.class);
        // Only the runtime server, data connection and schema configuration list of the bound DTO
        // are used here.
        final ResponsePayLoad response = listenerHelper.createSRSchemas(commonAgentDto.getRuntimeServer(), commonAgentDto.getDataConnection(), commonAgentDto.getSrSchemaConfigDtoList());
            // The payload is converted through its bean properties, so the reply fields follow
            // ResponsePayLoad.
            return objectMapper.convertValue(response, JsonNode.class);
        } catch (JsonProcessingException | RuntimeException e) {
            throw new CommandException(e);
        }
    }

    @Override
    public CommandType commandType() {
        return CommandType.CREATESRSCHEMAS;
    }
}
