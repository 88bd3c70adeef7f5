/*
 * Sends a runtime server action to the job controller. The request is bound to CommonAgentDto, and
 * its project id, server name and action are passed to processRuntimeServer. The String response
 * body comes back as a JSON text node, and binding, remote or conversion failures are rethrown as
 * CommandException.
 */
package com.lanrarix.connect.hub.agent.latest.command;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.CommonAgentDto;
import com.lanrarix.connect.hub.agent.client.JobControllerClient;
import com.lanrarix.connect.hub.agent.latest.exception.CommandException;

import lombok.AllArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class ProcessRuntimeServerCommandService implements CommandService {

	private final ObjectMapper objectMapper;
	private final JobControllerClient jobControllerClient;

	@Override
	public JsonNode execute(JsonNode requestJson) {
		try {
			CommonAgentDto processRuntimeServerDto = objectMapper.treeToValue(requestJson, CommonAgentDto.class);

			// The action value is forwarded without checking, unlike the change-selector command
			// that switches on it, so any action string reaches the job controller.
			ResponseEntity<String> resp = jobControllerClient.processRuntimeServer(
					processRuntimeServerDto.getProjectId(), processRuntimeServerDto.getServerName(),
					processRuntimeServerDto.getAction());

			return objectMapper.convertValue(resp.getBody(), JsonNode.class);
		} catch (JsonProcessingException | RuntimeException e) {
			throw new CommandException(e);
		}
	}

	@Override
	public CommandType commandType() {
		return CommandType.PROCESSRUNTIMESERVER;
	}
}
