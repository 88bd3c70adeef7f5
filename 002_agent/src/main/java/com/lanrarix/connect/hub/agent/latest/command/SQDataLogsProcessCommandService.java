/*
 * Runs an SQData log-level command. The request JSON is bound to a common agent DTO, and its
 * action selects either setting or reading the log level. The matching SQData client call goes to
 * the host service address carried in the request, and the reply body is turned back into JSON.
 * Any binding, lookup or client failure surfaces as a CommandException.
 */
package com.lanrarix.connect.hub.agent.latest.command;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.connect.common.model.SQDataLogsAction;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.CommonAgentDto;
import com.lanrarix.connect.common.model.dto.SQDResponseDTO;
import com.lanrarix.connect.common.model.dto.SQDataLogLevelDTO;
import com.lanrarix.connect.hub.agent.client.SQDataClient;
import com.lanrarix.connect.hub.agent.latest.exception.CommandException;

import java.net.URI;
import java.util.Locale;

import lombok.AllArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class SQDataLogsProcessCommandService implements CommandService {

	private final ObjectMapper objectMapper;
	private final SQDataClient sqDataClient;

	@Override
	public JsonNode execute(JsonNode requestJson) {
		try {
			CommonAgentDto commonAgentDto = objectMapper.treeToValue(requestJson, CommonAgentDto.class);
			ResponseEntity<SQDResponseDTO> resp = null;
			SQDataLogLevelDTO logLevelDTO = null;

			// Uppercasing with a fixed English locale maps an action such as "get_log_level" to
			// GET_LOG_LEVEL whatever the JVM's default locale is; a name with no matching constant
			// makes valueOf throw, and the catch below wraps that.
			switch (SQDataLogsAction.valueOf(commonAgentDto.getAction().toUpperCase(Locale.ENGLISH))) {

			case SET_LOG_LEVEL:
				logLevelDTO = new SQDataLogLevelDTO(commonAgentDto);
				resp = sqDataClient.sqdSetLogLevel(URI.create(logLevelDTO.getHostServiceAddress()),
						logLevelDTO);
				break;

			case GET_LOG_LEVEL:
				logLevelDTO = new SQDataLogLevelDTO(commonAgentDto);
				resp = sqDataClient.sqdGetLogLevel(URI.create(logLevelDTO.getHostServiceAddress()), logLevelDTO);
				break;

			}
			// resp is still null here only when the action named an enum constant this switch has
			// no case for.
			if (resp == null) {
				throw new CommandException(
						String.format("Invalid SQData logs action provided:%s", commonAgentDto.getAction()));
			}
			return objectMapper.convertValue(resp.getBody(), JsonNode.class);
		} catch (JsonProcessingException | RuntimeException e) {
			throw new CommandException(e);
		}
	}

	@Override
	public CommandType commandType() {
		return CommandType.SQDLOGSPROCESS;
	}
}
