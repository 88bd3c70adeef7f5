/*
 * Handles the GETCLUSTEREDSEGMENTNAMEINFO command. Request fields are bound to a CommonAgentDto
 * and forwarded to the runtime server's CDC listener, whose ResponsePayLoad is returned as JSON.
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
public class GetClusteredSegmentNameInfoCommandService implements CommandService{
  private final ObjectMapper objectMapper;
  private final CDCShareListenerHelper listenerHelper;

  @Override
  public JsonNode execute(JsonNode requestJson) {
    try {
      CommonAgentDto commonAgentDto = objectMapper.treeToValue(requestJson, CommonAgentDto.class);
      // Passes the catalog pattern, index and table pattern, in that order, after the data
      // connection; the DTO's schema pattern is not used here.
      ResponsePayLoad response = listenerHelper
          .getClusteredSegmentNameInfo(commonAgentDto.getRuntimeServer(),
              commonAgentDto.getDataConnection(), commonAgentDto.getCatalogPattern(),
              commonAgentDto.getIndex(), commonAgentDto.getTablePattern());
          return objectMapper.convertValue(response, JsonNode.class);
    }catch(JsonProcessingException | RuntimeException e) {
      // Parse errors and runtime failures from the listener are both rethrown as CommandException.
      throw new CommandException(e);
    }
  }

  @Override
  public CommandType commandType() {
    return CommandType.GETCLUSTEREDSEGMENTNAMEINFO;
  }

}
