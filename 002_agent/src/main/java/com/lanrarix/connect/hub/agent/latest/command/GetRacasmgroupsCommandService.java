/*
 * Reads a CommonAgentDto from the JSON request and asks CDCShareListenerHelper for RAC ASM groups
 * using its runtime server and data connection. It returns the resulting ResponsePayLoad as a JSON
 * tree. Other DTO fields are ignored. JSON binding errors and runtime exceptions are wrapped in
 * CommandException.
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
public class GetRacasmgroupsCommandService implements CommandService {

    private final ObjectMapper objectMapper;
    private final CDCShareListenerHelper listenerHelper;

    @Override
    public JsonNode execute(JsonNode request) {
        try {
            CommonAgentDto commonAgentDto = objectMapper.treeToValue(request, CommonAgentDto.class);
            // Neither argument is checked here, so a request missing either field reaches the
            // helper with a null.
            ResponsePayLoad resp = listenerHelper.getRacAsmGroups(commonAgentDto.getRuntimeServer(), commonAgentDto.getDataConnection());
            return objectMapper.convertValue(resp, JsonNode.class);
        } catch (JsonProcessingException | RuntimeException e) {
            // Callers see one exception type whichever step failed, with the original exception
            // handed to it.
            throw new CommandException(e);
        }
    }

    @Override
    public CommandType commandType() {
        return CommandType.GETRACASMGROUPS;
    }
}
