/*
 * Forwards a shared project commit to the job controller. The request JSON is bound to a commit
 * DTO and sent through the long-timeout client's add-project call with the "commit" operation. The
 * returned text body is then packaged with this agent's build information into a commit response,
 * which is converted back to JSON.
 */
package com.lanrarix.connect.hub.agent.latest.command;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.BuildInfo;
import com.lanrarix.connect.common.model.dto.ProjectCommitResponse;
import com.lanrarix.connect.common.model.dto.ShareProjectCommitDto;
import com.lanrarix.connect.hub.agent.client.JobControllerLongTimeoutClient;
import com.lanrarix.connect.hub.agent.latest.exception.CommandException;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Slf4j
@Service
@AllArgsConstructor
public class ShareProjectCommitCommandService implements CommandService {
  private final ObjectMapper objectMapper;
  private final JobControllerLongTimeoutClient jobControllerLongTimeoutClient;
  private final BuildInfo buildInfo;
  /**
   * Operation argument passed with every addProject call made by this service.
   */
  private static final String COMMIT = "commit";

  @Override
  public JsonNode execute(JsonNode requestJson) {
    try {
      ShareProjectCommitDto shareProjectCommitDto =
          objectMapper.treeToValue(requestJson, ShareProjectCommitDto.class);

      ResponseEntity<String> resp =
          jobControllerLongTimeoutClient.addProject(shareProjectCommitDto, COMMIT);

      // Logs the whole ResponseEntity, including status and headers, not just the body.
      log.info("Response String {}", resp);

      // The build information is injected once and attached to every commit response this service
      // returns.
      ProjectCommitResponse projectCommitResponse = new ProjectCommitResponse(resp.getBody(), buildInfo);
      return objectMapper.convertValue(projectCommitResponse, JsonNode.class);

    } catch (JsonProcessingException | RuntimeException e) {
      throw new CommandException(e);
    }
  }

  @Override
  public CommandType commandType() {
    return CommandType.PROJECTCOMMIT;
  }
}
