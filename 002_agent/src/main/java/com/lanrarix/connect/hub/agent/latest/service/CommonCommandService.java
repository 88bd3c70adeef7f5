/*
 * Turns a JSON command request into a typed DTO, prepares it for the given command type, and hands
 * it to the shared listener helper, returning the helper's result as JSON. processMetabase maps
 * each metabase command to the preparation calls for its database family. It then fills in common
 * metabase parameters from the connection info and command name before running the operation.
 * processDataConnection maps three verify commands to one connection check and returns its Boolean
 * as a JSON node. Both methods wrap JSON mapping errors and any runtime exception, including the
 * one thrown for an unmatched command type, in a CommandException.
 */
package com.lanrarix.connect.hub.agent.latest.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.CommonAgentDto;
import com.lanrarix.connect.common.model.dto.MetabaseDto;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.hub.agent.latest.exception.CommandException;
import com.lanrarix.connect.hub.onpremise.core.utils.CDCShareListenerHelper;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class CommonCommandService {

    /**
     * Used both to bind the incoming JSON tree to DTOs and to turn results back into JsonNode
     * values.
     */
    private final ObjectMapper objectMapper;

    /**
     * Performs the actual metabase operations and connection checks; this class only prepares the
     * input for it.
     */
    private final CDCShareListenerHelper listenerHelper;

    public JsonNode processMetabase(final JsonNode requestJson, final CommandType commandType) {
        try {
            // Binding happens before the switch, so a malformed request fails as a
            // CommandException even when its command type is unsupported.
            final MetabaseDto metabaseDto = objectMapper.treeToValue(requestJson, MetabaseDto.class);
            final ResponsePayLoad res;
            switch (commandType) {

                // DB2I Metabase Operation
                case INSTALLDB2IMETABASE:
                case GETINSTALLEDDB2IMETABASEVERSION:
                case REMOVEDB2IMETABASE:
                case UPGRADEDB2IMETABASE:
                    metabaseDto.installDB2IMetabaseParameters();
                    break;
                // DB2LUW Metabase Operation
                case INSTALLDB2LUWMETABASE:
                case GETINSTALLEDDB2LUWMETABASEVERSION:
                case REMOVEDB2LUWMETABASE:
                case UPGRADEDB2LUWMETABASE:
                    metabaseDto.installDB2LUWMetabaseParameters();
                    break;

                // Oracle Metabase Operation
                case INSTALLORACLEMETABASE:
                case GETINSTALLEDORACLEMETABASEVERSION:
                    metabaseDto.installOracleMetabaseParameters();
                    break;
                // The remove and upgrade variants run an extra preparation step as well as the
                // install parameters. The Oracle and SQL Server cases order these two calls
                // differently.
                case REMOVEORACLEMETABASE:
                    metabaseDto.removeOracleMetabaseParameters();
                    metabaseDto.installOracleMetabaseParameters();
                    break;
                case UPGRADEORACLEMETABASE:
                    metabaseDto.upgradeOracleMetabaseParameters();
                    metabaseDto.installOracleMetabaseParameters();
                    break;

                // SQLSERVER Metabase Operation
                case INSTALLSQLSERVERMETABASE:
                case GETINSTALLEDSQLSERVERMETABASEVERSION:
                    metabaseDto.installSQLSERVERMetabaseParameters();
                    break;
                case REMOVESQLSERVERMETABASE:
                    metabaseDto.installSQLSERVERMetabaseParameters();
                    metabaseDto.removeSQLSERVERMetabaseParameters();
                    break;
                case UPGRADESQLSERVERMETABASE:
                    metabaseDto.upgradeSQLSERVERMetabaseParameters();
                    metabaseDto.installSQLSERVERMetabaseParameters();
                    break;
                default:
                    throw new CommonRuntimeException("Invalid Command type: ");
            }
            // Runs after the family-specific step for every accepted command, passing the enum
            // constant's name, for example "INSTALLORACLEMETABASE", as the command string.
            metabaseDto.initiateMetabaseParameters(metabaseDto.getDatabaseConnectionInfo(), commandType.name());
            res = listenerHelper.runMetabaseOperation(metabaseDto.getRuntimeServer(), metabaseDto.getCdcListenerMetabase());
            return objectMapper.convertValue(res, JsonNode.class);
        } catch (JsonProcessingException | RuntimeException e) {
            // The original exception becomes the cause, so callers see a CommandException alike
            // for bad JSON, an unsupported type or a helper failure.
            throw new CommandException(e);
        }
    }

    public JsonNode processDataConnection(final JsonNode requestJson, final CommandType commandType) {
        try {
            final JsonNode node;
            final CommonAgentDto commonAgentDto = objectMapper.treeToValue(requestJson, CommonAgentDto.class);
            switch (commandType) {
                case VERIFYDATABASECONNECTION:
                case VERIFYKAFKACONNECTION:
                case VERIFYSCHEMAREGISTRYCONNECTION:
                    // All three verify commands go through the same helper call with the request's
                    // runtime server and data connection; the command type does not change what is
                    // checked here.
                    final Boolean connected = listenerHelper.verifyDatabaseConnection(commonAgentDto.getRuntimeServer(),
                            commonAgentDto.getDataConnection());
                    // The Boolean is returned as a bare JSON boolean node rather than wrapped in a
                    // response payload.
                    node = objectMapper.convertValue(connected, JsonNode.class);
                    break;
                default:
                    throw new CommonRuntimeException("Invalid Command type: ");

            }
            return node;
        } catch (JsonProcessingException | RuntimeException e) {
            throw new CommandException(e);
        }

    }

}
