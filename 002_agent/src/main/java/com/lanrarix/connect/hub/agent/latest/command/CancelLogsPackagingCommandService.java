/*
 * Handles the cancel-log-packaging command. It binds the request to CancelPackageLogsDto, asks the
 * job controller client to cancel packaging for the DTO's task name, and returns the response body
 * as a JSON node. Binding errors and runtime failures are both wrapped in CommandException.
 */
package com.lanrarix.connect.hub.agent.latest.command;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.CancelPackageLogsDto;
import com.lanrarix.connect.hub.agent.client.JobControllerClient;
import com.lanrarix.connect.hub.agent.latest.exception.CommandException;

import lombok.AllArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class CancelLogsPackagingCommandService implements CommandService {

    private final ObjectMapper objectMapper;
    private final JobControllerClient jobControllerClient;
    @Override
    public JsonNode execute(JsonNode requestJson) {
        try {
        final CancelPackageLogsDto cancelPackageLogsDto = objectMapper.treeToValue(requestJson, CancelPackageLogsDto.class);
        // Only the task name is forwarded to the client.
        final ResponseEntity<String> resp = jobControllerClient.cancelPackaging(cancelPackageLogsDto.getTaskName());
        // The body is a String, so the result is a JSON text node containing it unchanged.
        return objectMapper.convertValue(resp.getBody(), JsonNode.class);
        } catch (JsonProcessingException | RuntimeException e) {
            throw new CommandException(e);
        }
    }

    @Override
    public CommandType commandType() {
        return CommandType.CANCELLOGSPACKAGING;
    }
}
