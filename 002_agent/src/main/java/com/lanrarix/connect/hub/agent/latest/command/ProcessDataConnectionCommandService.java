/*
 * Applies an action to the data connections of a data flow through the job controller. The request
 * is bound to CommonAgentDto and initiateProcessDataConnections is called on it. Then the project
 * id, data flow name, action type and server capture info go to processDataConnections. The String
 * response body is returned as a JSON text node.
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
public class ProcessDataConnectionCommandService implements CommandService {

	private final ObjectMapper objectMapper;
	private final JobControllerClient jobControllerClient;

	@Override
	public JsonNode execute(JsonNode requestJson) {
		try {
			CommonAgentDto commonAgentDto = objectMapper.treeToValue(requestJson, CommonAgentDto.class);

			// Called before the getters below are read, so the action type and server capture info
			// passed on reflect what this call leaves on the DTO.
			commonAgentDto.initiateProcessDataConnections();

			ResponseEntity<String> resp = jobControllerClient.processDataConnections(commonAgentDto.getProjectId(),
					commonAgentDto.getDataFlowName(), commonAgentDto.getActionType(),
					commonAgentDto.getServerCaptureInfo());

			return objectMapper.convertValue(resp.getBody(), JsonNode.class);
		} catch (JsonProcessingException | RuntimeException e) {
			throw new CommandException(e);
		}
	}

	@Override
	public CommandType commandType() {
		return CommandType.PROCESSDATACONNECTIONS;
	}

}
