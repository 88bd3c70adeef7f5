/*
 * Handles the create-Kafka-topic command. It binds the request to CommonAgentDto and passes its
 * runtime server, data connection and topic to CDCShareListenerHelper.createKafkaTopic. The reply
 * is "true" once the helper returns. Binding errors and runtime failures are rethrown as
 * CommandException.
 */
package com.lanrarix.connect.hub.agent.latest.command;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.CommonAgentDto;
import com.lanrarix.connect.hub.agent.latest.exception.CommandException;
import com.lanrarix.connect.hub.onpremise.core.utils.CDCShareListenerHelper;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class CreateKafkaTopicCommandService implements CommandService {

    private final ObjectMapper objectMapper;
    private final CDCShareListenerHelper listenerHelper;
    @Override
    public JsonNode execute(JsonNode requestJson) {
        try {
        final CommonAgentDto commonAgentDto = objectMapper.treeToValue(requestJson, CommonAgentDto.class);
        listenerHelper.createKafkaTopic(commonAgentDto.getRuntimeServer(), commonAgentDto.getDataConnection(), commonAgentDto.getTopic());
        // Converting the string "true" yields a JSON text node, not a boolean node. It is returned
        // only when createKafkaTopic completes without throwing.
        return objectMapper.convertValue("true", JsonNode.class);
        } catch (JsonProcessingException | RuntimeException e) {
            throw new CommandException(e);
        }
    }

    @Override
    public CommandType commandType() {
        return CommandType.CREATEKAFKATOPIC;
    }
}
