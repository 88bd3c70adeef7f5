/*
 * Handles the DELETELOGSBUNDLE command by reading a task name and package name from the request
 * and asking the job controller to delete that logs bundle. The controller's response body is
 * returned as JSON, and failures surface as CommandException.
 */
package com.lanrarix.connect.hub.agent.latest.command;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.DeleteLogsBundleDto;
import com.lanrarix.connect.hub.agent.client.JobControllerClient;
import com.lanrarix.connect.hub.agent.latest.exception.CommandException;

import lombok.RequiredArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class DeleteLogBundleCommandService implements CommandService {

  private final ObjectMapper objectMapper;
  private final JobControllerClient jobControllerClient;

  @Override
  public JsonNode execute(JsonNode requestJson) {
    try {
      DeleteLogsBundleDto deleteLogsBundleDto = objectMapper.treeToValue(requestJson,
          DeleteLogsBundleDto.class);
      // The package name arrives already base64-encoded and is sent as it is.
      ResponseEntity<String> resp = jobControllerClient.deleteLogsBundle(
          deleteLogsBundleDto.getTaskName(),
          deleteLogsBundleDto.getPackageNameBase64());
      // The body is a plain String, so convertValue yields a JSON text node holding it rather than
      // parsed JSON; a null body returns null.
      return objectMapper.convertValue(resp.getBody(), JsonNode.class);
    } catch (JsonProcessingException | RuntimeException e) {
      // Jackson parse errors and runtime failures from the client are wrapped, so callers handle
      // one exception type.
      throw new CommandException(e);
    }

  }

  @Override
  public CommandType commandType() {
    return CommandType.DELETELOGSBUNDLE;
  }

}
