/*
 * Handles table-detail lookups. The request is bound to a CommonAgentDto, and its catalog, schema
 * and table patterns go with the data connection to the runtime server's CDC listener. The
 * listener's ResponsePayLoad is returned as JSON.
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
public class GetDatabaseTableInfoCommandService implements CommandService{
  private final ObjectMapper objectMapper;
  private final CDCShareListenerHelper listenerHelper;

  @Override
  public JsonNode execute(JsonNode requestJson){
    try {
      CommonAgentDto commonAgentDto = objectMapper.treeToValue(requestJson, CommonAgentDto.class);
      // The three patterns are passed in catalog, schema, table order.
      ResponsePayLoad resp = listenerHelper
          .getDatabaseTableDetails(commonAgentDto.getRuntimeServer(),
              commonAgentDto.getDataConnection(), commonAgentDto.getCatalogPattern(),
              commonAgentDto.getSchemaPattern(), commonAgentDto.getTablePattern());
      return objectMapper.convertValue(resp, JsonNode.class);
    }catch(JsonProcessingException | RuntimeException e) {
      // Parse errors and runtime failures are rethrown as CommandException.
      throw new CommandException(e);
    }
  }

  @Override
  public CommandType commandType() {
    // Registered under GETDATABASESTABLEDETAILSINFO, spelled as the enum constant is, which
    // differs from the class name.
    return CommandType.GETDATABASESTABLEDETAILSINFO;
  }

}
