/*
 * Runs the GETAVAILABLEMETABASEVERSION metabase operation on a runtime server's CDC listener. The
 * request becomes a MetabaseDto, and a required database-type argument is registered on it. Its
 * metabase parameters are then built from the connection info and the command name. The listener's
 * ResponsePayLoad is returned as JSON.
 */
package com.lanrarix.connect.hub.agent.latest.command;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.MetabaseDto;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.hub.agent.latest.exception.CommandException;
import com.lanrarix.connect.hub.onpremise.core.utils.CDCShareListenerHelper;
import com.melrotra.cdclistener.client.metabase.CDCMetabaseCmdOptions;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import omnienterprise.metadata.model.CDCDatabaseType;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class GetAvailableMetabaseVersionCommandService implements CommandService {
  private final ObjectMapper objectMapper;
  private final CDCShareListenerHelper listenerHelper;
  /**
   * Built once at class load from the listener keyword of every CDCDatabaseType; package-private
   * and shared by all instances.
   */
  static final Set<String> validDatabaseTypes = Arrays.stream(CDCDatabaseType.values())
      .map(CDCDatabaseType::getListenerKeyword).collect(Collectors.toSet());
  private static final String ORACLE12C = "Oracle12c";
  private static final String DATABASE_TYPE = "database type";

  @Override
  public JsonNode execute(JsonNode requestJson) {
    try {
      MetabaseDto metabaseDto = objectMapper.treeToValue(requestJson, MetabaseDto.class);
      // Database type argument, checked against the listener keywords of the known database types
      metabaseDto.addMetabaseCommandArg(CommandArgumentName.DATABASE_TYPE, DATABASE_TYPE, true,
          validDatabaseTypes, ORACLE12C, CDCMetabaseCmdOptions.JDBC_TYPE);

      // Runs after the argument is registered and takes the enum constant's name, here
      // "GETAVAILABLEMETABASEVERSION", as the command name.
      metabaseDto.initiateMetabaseParameters(metabaseDto.getDatabaseConnectionInfo(),
          commandType().name());
      // Sends the listener metabase request that the DTO has assembled to the runtime server named
      // in the request.
      ResponsePayLoad res = listenerHelper.runMetabaseOperation(metabaseDto.getRuntimeServer(),
          metabaseDto.getCdcListenerMetabase());
      return objectMapper.convertValue(res, JsonNode.class);
    } catch (JsonProcessingException | RuntimeException e) {
      // Parse errors and runtime failures, including those from the listener call, are rethrown as
      // CommandException.
      throw new CommandException(e);
    }
  }

  @Override
  public CommandType commandType() {
    return CommandType.GETAVAILABLEMETABASEVERSION;
  }

}
