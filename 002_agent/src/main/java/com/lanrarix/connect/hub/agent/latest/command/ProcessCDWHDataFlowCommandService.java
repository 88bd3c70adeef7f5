/*
 * Runs an action on a CDWH data flow through the job controller. The request is bound to
 * CommonAgentDto, its project id and data flow name are packed into a new CDWHCommandDto, and that
 * object plus the action string go to processCDWHDataFlow. The typed status list in the response
 * body is converted to a JSON tree and returned.
 */
package com.lanrarix.connect.hub.agent.latest.command;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.CDWHCommandDto;
import com.lanrarix.connect.common.model.dto.CDWHPipelineOperationStatusInfoList;
import com.lanrarix.connect.common.model.dto.CommonAgentDto;
import com.lanrarix.connect.hub.agent.client.JobControllerClient;
import com.lanrarix.connect.hub.agent.latest.exception.CommandException;

import lombok.AllArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class ProcessCDWHDataFlowCommandService implements CommandService {

	private final ObjectMapper objectMapper;
	private final JobControllerClient jobControllerClient;

	@Override
	public JsonNode execute(JsonNode requestJson) {
		try {
			CommonAgentDto commonAgentDto = objectMapper.treeToValue(requestJson, CommonAgentDto.class);

			// The action travels as a separate argument rather than inside CDWHCommandDto, which
			// is built from only the project id and the data flow name.
			ResponseEntity<CDWHPipelineOperationStatusInfoList> resp = jobControllerClient.processCDWHDataFlow(
					new CDWHCommandDto(commonAgentDto.getProjectId(), commonAgentDto.getDataFlowName()),
					commonAgentDto.getAction());

			return objectMapper.convertValue(resp.getBody(), JsonNode.class);
		} catch (JsonProcessingException | RuntimeException e) {
			throw new CommandException(e);
		}
	}

	@Override
	public CommandType commandType() {
		return CommandType.PROCESSCDWHDATAFLOW;
	}
}
