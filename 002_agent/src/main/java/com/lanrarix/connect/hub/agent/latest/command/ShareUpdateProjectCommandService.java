/*
 * Sends a project update to the job controller. The request JSON is bound to a common agent DTO,
 * and its project id and deploy DTO are passed to the client. The client's text response is
 * returned as JSON, and binding or client failures become a CommandException.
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
public class ShareUpdateProjectCommandService implements CommandService {
  private final ObjectMapper objectMapper;
  private final JobControllerClient jobControllerClient;

  @Override
  public JsonNode execute(JsonNode requestJson) {
    try {
      CommonAgentDto updateProjectDto = objectMapper.treeToValue(requestJson, CommonAgentDto.class);
      ResponseEntity<String> resp = jobControllerClient
          .updateProject(updateProjectDto.getProjectId(), updateProjectDto.getProjectDeployDto());
      // convertValue on a String yields a JSON text node holding the body as-is; the text is not
      // parsed into an object tree.
      return objectMapper.convertValue(resp.getBody(), JsonNode.class);
    } catch (JsonProcessingException | RuntimeException e) {
      throw new CommandException(e);
    }
  }

  @Override
  public CommandType commandType() {
    return CommandType.UPDATEPROJECT;
  }
}
