/*
 * Prepares SQL Server databases for a user. The request JSON is bound to
 * PrepareUserDBSqlServerDto, whose runtime server, database connection and database names are
 * handed to CDCShareListenerHelper.runPrepareUserDB. The ResponsePayLoad it returns is sent back
 * as a JSON tree. Because it reads this dedicated DTO rather than CommonAgentDto, the request must
 * carry fields matching that class.
 */
package com.lanrarix.connect.hub.agent.latest.command;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.PrepareUserDBSqlServerDto;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.hub.agent.latest.exception.CommandException;
import com.lanrarix.connect.hub.onpremise.core.utils.CDCShareListenerHelper;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class PrepareUserDbSqlServerCommandService implements CommandService {

    private final ObjectMapper objectMapper;
    private final CDCShareListenerHelper listenerHelper;

    @Override
    public JsonNode execute(JsonNode requestJson) {
        try {
            PrepareUserDBSqlServerDto prepareUserDBDto = objectMapper.treeToValue(requestJson, PrepareUserDBSqlServerDto.class);
            ResponsePayLoad response = listenerHelper.runPrepareUserDB(prepareUserDBDto.getRuntimeServer(),
                    prepareUserDBDto.getDatabaseConnection(), prepareUserDBDto.getDatabaseNames());
            return objectMapper.convertValue(response, JsonNode.class);
        } catch (JsonProcessingException | RuntimeException e) {
            // Binding errors, and runtime failures from the helper or the conversion, leave the
            // method only as CommandException.
            throw new CommandException(e);
        }
    }

    @Override
    public CommandType commandType() {
        return CommandType.PREPAREUSERDB;
    }
}
