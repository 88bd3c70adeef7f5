/*
 * Asks CDCShareListenerHelper for the warehouses reachable through a data connection on a runtime
 * server, after binding the request JSON to CommonAgentDto, and returns the ResponsePayLoad
 * converted to a JsonNode. Errors from binding, the helper call or the conversion all surface as
 * CommandException.
 */
package com.lanrarix.connect.hub.agent.latest.command;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.CommonAgentDto;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.hub.agent.latest.exception.CommandException;
import com.lanrarix.connect.hub.onpremise.core.utils.CDCShareListenerHelper;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class ListSnowflakeWarehousesCommandService implements CommandService {

	private final ObjectMapper objectMapper;
	private final CDCShareListenerHelper listenerHelper;

	@Override
	public JsonNode execute(JsonNode requestJson) {
		try {
			CommonAgentDto commonAgentDto = objectMapper.treeToValue(requestJson, CommonAgentDto.class);
			ResponsePayLoad res = listenerHelper.listWarehouses(commonAgentDto.getRuntimeServer(),
					commonAgentDto.getDataConnection());
			// The payload goes through Jackson's object-to-tree conversion with the same
			// ObjectMapper that read the request, so the JSON field names follow how
			// ResponsePayLoad serializes.
			return objectMapper.convertValue(res, JsonNode.class);
		} catch (JsonProcessingException | RuntimeException e) {
			throw new CommandException(e);
		}
	}

	@Override
	public CommandType commandType() {
		return CommandType.LISTSNOWFLAKEWAREHOUSES;
	}
}
