/*
 * Handles GETINSTALLEDSQLSERVERMETABASEVERSION by handing the raw request and this command type to
 * the shared metabase processing in CommonCommandService.
 */
package com.lanrarix.connect.hub.agent.latest.command;

import com.fasterxml.jackson.databind.JsonNode;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.hub.agent.latest.service.CommonCommandService;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class GetInstallSQLSERVERMetabaseVersionCommandService implements CommandService {
  private final CommonCommandService commonCommandService;

  @Override
  public JsonNode execute(JsonNode requestJson) {
    // The command type passed here is all that sets this command apart from the other
    // installed-version commands that call processMetabase.
    return commonCommandService.processMetabase(requestJson, commandType());
  }

  @Override
  public CommandType commandType() {
    return CommandType.GETINSTALLEDSQLSERVERMETABASEVERSION;
  }

}
