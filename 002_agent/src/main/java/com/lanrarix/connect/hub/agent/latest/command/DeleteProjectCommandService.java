/*
 * Handles the DELETEPROJECT command. The request is bound to a ProjectDeleteDto and passed whole
 * to the job controller through its long-timeout client. The response body is returned as JSON,
 * with any failure wrapped in CommandException.
 */
package com.lanrarix.connect.hub.agent.latest.command;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.ProjectDeleteDto;
import com.lanrarix.connect.hub.agent.client.JobControllerLongTimeoutClient;
import com.lanrarix.connect.hub.agent.latest.exception.CommandException;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
@Slf4j
public class DeleteProjectCommandService implements CommandService {

  private final ObjectMapper objectMapper;
  private final JobControllerLongTimeoutClient jobControllerLongTimeoutClient;

  @Override
  public JsonNode execute(JsonNode requestJson) {
    try {
      ProjectDeleteDto projectDeleteDto = objectMapper.treeToValue(requestJson,
          ProjectDeleteDto.class);
      ResponseEntity<String> resp = jobControllerLongTimeoutClient.deleteProject(projectDeleteDto);
      // Logs the entire ResponseEntity, with its status and headers, not just the body.
      log.info("Response String {}", resp);
      // The String body becomes a JSON text node rather than parsed JSON; a null body returns
      // null.
      return objectMapper.convertValue(resp.getBody(), JsonNode.class);
    } catch (JsonProcessingException | RuntimeException e) {
      throw new CommandException(e);
    }
  }

  @Override
  public CommandType commandType() {
    return CommandType.DELETEPROJECT;
  }

}
