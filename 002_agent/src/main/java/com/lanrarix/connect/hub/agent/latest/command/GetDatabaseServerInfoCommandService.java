/*
 * Handles the GETDATABASESERVERINFO command. It binds the request to a CommonAgentDto and asks the
 * runtime server's CDC listener for information about the database behind the given data
 * connection. The ResponsePayLoad comes back as JSON.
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
public class GetDatabaseServerInfoCommandService implements CommandService {

  private final ObjectMapper objectMapper;
  private final CDCShareListenerHelper listenerHelper;

  @Override
  public JsonNode execute(JsonNode requestJson) {
    try {
      CommonAgentDto commonAgentDto = objectMapper.treeToValue(requestJson, CommonAgentDto.class);
      // Only the runtime server and data connection are read from the DTO; any pattern fields in
      // the request are ignored.
      ResponsePayLoad dbInfo = listenerHelper
          .getDatabaseServerInfo(commonAgentDto.getRuntimeServer(),
              commonAgentDto.getDataConnection());
      return objectMapper.convertValue(dbInfo, JsonNode.class);
    } catch (JsonProcessingException | RuntimeException e) {
      // Parse errors and runtime failures are rethrown as CommandException.
      throw new CommandException(e);
    }
  }

  @Override
  public CommandType commandType() {
    return CommandType.GETDATABASESERVERINFO;
  }

}
