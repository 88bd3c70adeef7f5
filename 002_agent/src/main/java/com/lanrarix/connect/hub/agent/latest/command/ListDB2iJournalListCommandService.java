/*
 * Lists the journals for a data connection. The request tree is bound to a CommonAgentDto, and its
 * runtime server and data connection go to CDCShareListenerHelper.getJournalList. The returned
 * ResponsePayLoad is then turned back into a JSON tree for the caller. Any binding or runtime
 * failure reaches the caller as a CommandException.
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
public class ListDB2iJournalListCommandService implements CommandService {
    private final ObjectMapper objectMapper;
    private final CDCShareListenerHelper listenerHelper;

    @Override
    public JsonNode execute(JsonNode requestJson) {
        try {
            // treeToValue throws JsonProcessingException when the tree does not fit
            // CommonAgentDto; the catch below wraps that case.
            CommonAgentDto commonAgentDto = objectMapper.treeToValue(requestJson, CommonAgentDto.class);
            ResponsePayLoad resp = listenerHelper.getJournalList(commonAgentDto.getRuntimeServer(),
                    commonAgentDto.getDataConnection());
            return objectMapper.convertValue(resp, JsonNode.class);
        } catch (JsonProcessingException | RuntimeException e) {
            // The multi-catch also wraps any RuntimeException thrown by the helper or by
            // convertValue, so callers see only CommandException.
            throw new CommandException(e);
        }
    }

    @Override
    public CommandType commandType() {
        // The command type this service is registered under.
        return CommandType.LISTJOURNALNAMES;
    }
}
