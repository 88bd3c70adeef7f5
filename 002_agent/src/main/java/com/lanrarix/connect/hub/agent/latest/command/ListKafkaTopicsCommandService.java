/*
 * Lists Kafka topics visible through a data connection. The request is bound to CommonAgentDto,
 * and its runtime server, data connection and topic name pattern are handed to
 * CDCShareListenerHelper.getListOfKafkaTopics. The payload is then converted to JSON, and failures
 * surface as CommandException.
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
public class ListKafkaTopicsCommandService implements CommandService {

    private final ObjectMapper objectMapper;
    private final CDCShareListenerHelper listenerHelper;

    @Override
    public JsonNode execute(JsonNode requestJson) {
        try {
            CommonAgentDto commonAgentDto = objectMapper.treeToValue(requestJson, CommonAgentDto.class);
            // Only the topic name pattern is used for filtering; catalog, schema and table
            // patterns play no part in this command.
            ResponsePayLoad response = listenerHelper.getListOfKafkaTopics(commonAgentDto.getRuntimeServer(),
                    commonAgentDto.getDataConnection(), commonAgentDto.getTopicNamePattern());
            return objectMapper.convertValue(response, JsonNode.class);
        } catch (JsonProcessingException | RuntimeException e) {
            // JSON binding errors and runtime failures from the helper or convertValue are all
            // wrapped here.
            throw new CommandException(e);
        }
    }

    @Override
    public CommandType commandType() {
        // The command type bound to this service.
        return CommandType.LISTKAFKATOPICS;
    }
}
