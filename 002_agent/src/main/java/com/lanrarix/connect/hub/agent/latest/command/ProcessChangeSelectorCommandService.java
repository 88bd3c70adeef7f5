/*
 * Dispatches change-selector requests on their action string. Start, stop and crop_logs share one
 * path that prepares change-selector info and calls processChangeSelector, while get_logs fetches
 * log entries for a named change selector. The request is bound to CommonAgentDto first, and
 * failures inside the try block are rethrown as CommandException.
 */
package com.lanrarix.connect.hub.agent.latest.command;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.ChangeSelectorLogEntryList;
import com.lanrarix.connect.common.model.dto.CommonAgentDto;
import com.lanrarix.connect.hub.agent.client.JobControllerClient;
import com.lanrarix.connect.hub.agent.latest.exception.CommandException;

import lombok.AllArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class ProcessChangeSelectorCommandService implements CommandService {

	private final ObjectMapper objectMapper;
	private final JobControllerClient jobControllerClient;

	@Override
	public JsonNode execute(JsonNode requestJson) {
		try {
			CommonAgentDto processChangeSelector = objectMapper.treeToValue(requestJson, CommonAgentDto.class);

			// A null action makes the String switch throw NullPointerException, which the catch
			// wraps. Matching is exact and case-sensitive, so "Start" falls to default.
			switch (processChangeSelector.getAction()) {
			case "start":
			case "stop":
			case "crop_logs":

				// Runs before getCsInfo() is read below, so the info passed to the client is
				// whatever this call leaves on the DTO.
				processChangeSelector.initiateChangeSelectorInfo();

				ResponseEntity<String> changeSelectorResp = jobControllerClient.processChangeSelector(
						processChangeSelector.getProjectId(), processChangeSelector.getServerName(),
						processChangeSelector.getAction(), processChangeSelector.getCsInfo());

				return objectMapper.convertValue(changeSelectorResp.getBody(), JsonNode.class);
			case "get_logs":

				// The entry count is converted with Integer.valueOf, and if that conversion fails
				// its RuntimeException is wrapped like the other errors.
				ResponseEntity<ChangeSelectorLogEntryList> logEntriesResp = jobControllerClient.getChangeSelectorLog(
						processChangeSelector.getProjectId(), processChangeSelector.getServerName(),
						processChangeSelector.getCsName(), Integer.valueOf(processChangeSelector.getLogEntries()));

				return objectMapper.convertValue(logEntriesResp.getBody(), JsonNode.class);
			// Any other action returns null without calling the job controller.
			default:
				return null;
			}
		} catch (JsonProcessingException | RuntimeException e) {
			throw new CommandException(e);
		}

	}

	@Override
	public CommandType commandType() {
		return CommandType.PROCESSCHANGESELECTOR;
	}
}
