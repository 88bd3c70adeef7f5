/*
 * Lists all subjects of a schema registry. The request JSON is bound to CommonAgentDto, its
 * runtime server and data connection go to CDCShareListenerHelper, and the returned
 * ResponsePayLoad is turned back into a JSON tree. Unlike the single-subject command, no subject
 * is read from the request.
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
public class ListSchemaRegistrySubjectsCommandService implements CommandService {

    private final ObjectMapper objectMapper;
	private final CDCShareListenerHelper listenerHelper;

	@Override
	public JsonNode execute(JsonNode requestJson) {
		try {
			CommonAgentDto commonAgentDto = objectMapper.treeToValue(requestJson, CommonAgentDto.class);
			// Only two values are passed, so a subject field present in the request is ignored by
			// this command.
			ResponsePayLoad response = listenerHelper.getListOfSchemaRegistrySubjects(
					commonAgentDto.getRuntimeServer(), commonAgentDto.getDataConnection());
			return objectMapper.convertValue(response, JsonNode.class);
		} catch (JsonProcessingException | RuntimeException e) {
			throw new CommandException(e);
		}
	}

	@Override
	public CommandType commandType() {
		return CommandType.LISTSCHEMAREGISTRYSUBJECTS;
	}

}
