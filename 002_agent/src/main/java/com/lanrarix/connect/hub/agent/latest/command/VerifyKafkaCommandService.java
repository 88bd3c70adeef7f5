/*
 * Handles the VERIFYKAFKACONNECTION command by delegating the request JSON and this command's type
 * to the shared data-connection handler, then returns its JSON.
 */
package com.lanrarix.connect.hub.agent.latest.command;

import com.fasterxml.jackson.databind.JsonNode;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.hub.agent.latest.service.CommonCommandService;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class VerifyKafkaCommandService implements CommandService {

	private final CommonCommandService commonCommandService;

	@Override
	public JsonNode execute(JsonNode requestJson) {
		// The handler is shared with the database and schema registry checks; only the command
		// type marks this as the Kafka one.
		return commonCommandService.processDataConnection(requestJson, commandType());
	}

	@Override
	public CommandType commandType() {
		return CommandType.VERIFYKAFKACONNECTION;
	}
}
