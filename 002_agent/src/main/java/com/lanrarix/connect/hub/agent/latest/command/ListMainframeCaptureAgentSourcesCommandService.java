/*
 * Lists the sources of one mainframe capture agent. A CommonAgentDto bound from the request
 * supplies the runtime server, the CDC z/OS capture info and the capture agent, all passed to
 * CDCShareListenerHelper.getMainframeAgentSources. The resulting ResponsePayLoad is returned as
 * JSON. Any failure becomes CommandException.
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
public class ListMainframeCaptureAgentSourcesCommandService implements CommandService {

    private final ObjectMapper objectMapper;
    private final CDCShareListenerHelper listenerHelper;

    @Override
    public JsonNode execute(JsonNode requestJson) {
        try {
            CommonAgentDto commonAgentDto = objectMapper.treeToValue(requestJson, CommonAgentDto.class);
            // No data connection is involved; the capture info and the chosen agent identify what
            // to query.
            ResponsePayLoad projectList = listenerHelper.getMainframeAgentSources(commonAgentDto.getRuntimeServer(),
                    commonAgentDto.getCdczosCaptureInfo(), commonAgentDto.getMainframeCaptureAgent());
            return objectMapper.convertValue(projectList, JsonNode.class);
        } catch (JsonProcessingException | RuntimeException e) {
            // Wraps binding, helper and conversion failures into the single exception type callers
            // expect.
            throw new CommandException(e);
        }
    }

    @Override
    public CommandType commandType() {
        // The command type mapped to this service.
        return CommandType.LISTMAINFRAMECAPTUREAGENTSOURCES;
    }
}
