/*
 * Handles the REMOVESQLSERVERMETABASE command by passing the raw request JSON and this command's
 * type to the shared metabase handler, then returns the JSON it produces.
 */
package com.lanrarix.connect.hub.agent.latest.command;

import com.fasterxml.jackson.databind.JsonNode;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.hub.agent.latest.service.CommonCommandService;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class RemoveSQLSERVERMetabaseCommandService implements CommandService {

	private final CommonCommandService commonCommandService;

	@Override
	public JsonNode execute(JsonNode requestJson) {
		// Passing commandType() rather than a literal keeps the handler's input tied to the
		// constant this class reports.
		return commonCommandService.processMetabase(requestJson, commandType());
	}

	@Override
	public CommandType commandType() {
		return CommandType.REMOVESQLSERVERMETABASE;
	}
}
