/*
 * Lists mainframe capture agents. The request is bound to CommonAgentDto, and its runtime server
 * and CDC z/OS capture info are passed to CDCShareListenerHelper.getMainframeCaptureAgents. The
 * payload is then converted back into a JSON tree. Exceptions are rethrown as CommandException.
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
public class ListMainframeCaptureAgentsCommandService implements CommandService {
    private final ObjectMapper objectMapper;
    private final CDCShareListenerHelper listenerHelper;

    @Override
    public JsonNode execute(JsonNode requestJson) {
        try {
            CommonAgentDto commonAgentDto = objectMapper.treeToValue(requestJson, CommonAgentDto.class);
            // Unlike the sources listing, no specific capture agent is passed, only the capture
            // info, so the helper returns agents rather than one agent's sources.
            ResponsePayLoad projectList = listenerHelper.getMainframeCaptureAgents(commonAgentDto.getRuntimeServer(),
                    commonAgentDto.getCdczosCaptureInfo());
            return objectMapper.convertValue(projectList, JsonNode.class);
        } catch (JsonProcessingException | RuntimeException e) {
            // Any JSON or runtime error ends here as CommandException.
            throw new CommandException(e);
        }
    }

    @Override
    public CommandType commandType() {
        // The command type for this service.
        return CommandType.LISTMAINFRAMECAPTUREAGENTS;
    }
}
