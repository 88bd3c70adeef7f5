/*
 * Fetches log metadata from the job controller rather than from the listener helper. The request
 * is bound to a ListLogsDto and sent through JobControllerLongTimeoutClient.getLogsMetaData. Only
 * the body of the returned ResponseEntity is converted into a JSON tree, so the HTTP status and
 * headers are dropped. Errors are wrapped in CommandException.
 */
package com.lanrarix.connect.hub.agent.latest.command;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.ListLogsDto;
import com.lanrarix.connect.common.model.dto.LogMetadataResponse;
import com.lanrarix.connect.hub.agent.client.JobControllerLongTimeoutClient;
import com.lanrarix.connect.hub.agent.latest.exception.CommandException;

import lombok.RequiredArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class ListLogsCommandService implements CommandService {

    private final ObjectMapper objectMapper;
    /**
     * A client dedicated to calls that may run long; it is the only dependency besides the mapper.
     */
    private final JobControllerLongTimeoutClient jobControllerLongTimeoutClient;

    @Override
    public JsonNode execute(JsonNode requestJson) {
        try {
            ListLogsDto listLogsDto = objectMapper.treeToValue(requestJson, ListLogsDto.class);
            ResponseEntity<LogMetadataResponse> resp = jobControllerLongTimeoutClient.getLogsMetaData(listLogsDto);
            // Only the LogMetadataResponse body is kept; the status code is not checked here, so
            // any response that does not throw is passed on as its body.
            return objectMapper.convertValue(resp.getBody(), JsonNode.class);
        } catch (JsonProcessingException | RuntimeException e) {
            throw new CommandException(e);
        }
    }

    @Override
    public CommandType commandType() {
        // The command type this service handles.
        return CommandType.LISTLOGS;
    }
}
