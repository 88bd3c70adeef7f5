/*
 * Removes a DB2I metabase by handing the raw request JSON to CommonCommandService.processMetabase
 * together with this class's own command type.
 */
package com.lanrarix.connect.hub.agent.latest.command;

import com.fasterxml.jackson.databind.JsonNode;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.hub.agent.latest.service.CommonCommandService;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class RemoveDB2IMetabaseCommandService implements CommandService {

	private final CommonCommandService commonCommandService;

	@Override
	public JsonNode execute(JsonNode requestJson) {
		// Nothing is caught here, so whatever processMetabase throws propagates unchanged to the
		// caller.
		return commonCommandService.processMetabase(requestJson, commandType());
	}

	@Override
	public CommandType commandType() {
		return CommandType.REMOVEDB2IMETABASE;
	}

}
