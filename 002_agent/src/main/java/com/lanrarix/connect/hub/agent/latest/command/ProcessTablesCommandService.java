/*
 * Applies an action to the tables of a data flow through the job controller. The request becomes a
 * CommonAgentDto and initiateProcessTables is called on it. Then the project id, data flow name,
 * action type and table capture info are passed to processTables. The String response body is
 * returned as a JSON text node.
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
public class ProcessTablesCommandService implements CommandService {

	private final ObjectMapper objectMapper;
	private final JobControllerClient jobControllerClient;

	@Override
	public JsonNode execute(JsonNode requestJson) {
		try {
			CommonAgentDto processTables = objectMapper.treeToValue(requestJson, CommonAgentDto.class);

			// Runs before getActionType and getTableCaptureInfo are read, so the values sent
			// reflect what this call leaves on the DTO.
			processTables.initiateProcessTables();

			ResponseEntity<String> resp = jobControllerClient.processTables(processTables.getProjectId(),
					processTables.getDataFlowName(), processTables.getActionType(), processTables.getTableCaptureInfo());

			return objectMapper.convertValue(resp.getBody(), JsonNode.class);
		} catch (JsonProcessingException | RuntimeException e) {
			throw new CommandException(e);
		}
	}

	@Override
	public CommandType commandType() {
		return CommandType.PROCESSTABLES;
	}
}
