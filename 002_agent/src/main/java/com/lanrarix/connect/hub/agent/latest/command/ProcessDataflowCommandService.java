/*
 * Forwards a data flow action to the job controller. The request JSON becomes a CommonAgentDto
 * whose project id, data flow name, action, resume and force-delete values are passed to
 * processDataFlow as they are, with no preparation step. The String response body is turned into a
 * JSON text node and returned, and any failure is rethrown as CommandException.
 */
package com.lanrarix.connect.hub.agent.latest.command;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.CommonAgentDto;
import com.lanrarix.connect.hub.agent.client.JobControllerClient;
import com.lanrarix.connect.hub.agent.latest.exception.CommandException;

import lombok.AllArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class ProcessDataflowCommandService implements CommandService {

    private final ObjectMapper objectMapper;
    private final JobControllerClient jobControllerClient;

    @Override
    public JsonNode execute(JsonNode requestJson) {
        try {
            CommonAgentDto commonAgentDto = objectMapper.treeToValue(requestJson, CommonAgentDto.class);

            // Resume and force-delete are read straight from the request DTO, and no defaults are
            // applied to them here.
            ResponseEntity<String> resp = jobControllerClient.processDataFlow(
                    commonAgentDto.getProjectId(),
                    commonAgentDto.getDataFlowName(),
                    commonAgentDto.getAction(),
                    commonAgentDto.getResume(),
                    commonAgentDto.getForceDelete());

            return objectMapper.convertValue(resp.getBody(), JsonNode.class);
        } catch (JsonProcessingException | RuntimeException e) {
            throw new CommandException(e);
        }

    }

    @Override
    public CommandType commandType() {
        return CommandType.PROCESSDATAFLOW;
    }

}
