/*
 * Starts log packaging on the job controller. The request JSON is bound to PackageLogsDto, and its
 * project, agent, bundle, description, author and log metadata values are passed to
 * JobControllerClient.startPackaging. The response body is returned as JSON. Failures in binding,
 * the remote call or the conversion are rethrown as CommandException.
 */
package com.lanrarix.connect.hub.agent.latest.command;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.PackageLogsDto;
import com.lanrarix.connect.hub.agent.client.JobControllerClient;
import com.lanrarix.connect.hub.agent.latest.exception.CommandException;

import lombok.AllArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class PackageLogsCommandService implements CommandService {

	private final ObjectMapper objectMapper;
	private final JobControllerClient jobControllerClient;

	@Override
	public JsonNode execute(JsonNode requestJson) {
		try {
			PackageLogsDto packageLogsDto = objectMapper.treeToValue(requestJson, PackageLogsDto.class);

			ResponseEntity<String> resp = jobControllerClient.startPackaging(packageLogsDto.getProjectId(),
					packageLogsDto.getProjectName(), packageLogsDto.getAgentId(), packageLogsDto.getAgentName(),
					packageLogsDto.getBundleName(), packageLogsDto.getDescription(), packageLogsDto.getAuthor(),
					packageLogsDto.getLogMetadataList());

			// The body is a String, so convertValue yields a JSON text node holding that string
			// rather than a parsed object; for example a body of {"id":1} comes back as the string
			// value "{\"id\":1}".
			return objectMapper.convertValue(resp.getBody(), JsonNode.class);
		} catch (JsonProcessingException | RuntimeException e) {
			throw new CommandException(e);
		}
	}

	@Override
	public CommandType commandType() {
		return CommandType.PACKAGELOGS;
	}
}
