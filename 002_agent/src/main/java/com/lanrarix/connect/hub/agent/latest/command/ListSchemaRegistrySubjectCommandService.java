/*
 * Turns a JSON command request into a CommonAgentDto, asks CDCShareListenerHelper for the schema
 * list of one schema-registry subject on the given runtime server and data connection, and returns
 * the helper's ResponsePayLoad as a JSON tree. Parsing, the helper call and the conversion back
 * all sit in one try block, so a failure in any of them leaves execute as a CommandException.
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
public class ListSchemaRegistrySubjectCommandService implements CommandService {

    private final ObjectMapper objectMapper;
    private final CDCShareListenerHelper listenerHelper;

    @Override
    public JsonNode execute(JsonNode requestJson) {
        try {
            CommonAgentDto commonAgentDto = objectMapper.treeToValue(requestJson, CommonAgentDto.class);
            ResponsePayLoad response = listenerHelper.getSchemaRegistrySchemaList(commonAgentDto.getRuntimeServer(),
                    commonAgentDto.getDataConnection(),commonAgentDto.getSubject());
            return objectMapper.convertValue(response, JsonNode.class);
        } catch (JsonProcessingException | RuntimeException e) {
            // Checked parse errors from treeToValue and runtime failures, such as the
            // IllegalArgumentException Jackson's convertValue throws when it cannot convert, are
            // wrapped together here.
            throw new CommandException(e);
        }
    }
    
    @Override
    public CommandType commandType() {
        return CommandType.LISTSCHEMAREGISTRYSUBJECT;
    }
}
