/*
 * Contract for agent command handlers: execute maps a JSON request to a JSON reply, and
 * commandType names the command served.
 */
package com.lanrarix.connect.hub.agent.latest.command;

import com.fasterxml.jackson.databind.JsonNode;
import com.lanrarix.connect.common.model.command.CommandType;

public interface CommandService {
    JsonNode execute(final JsonNode requestJson);
    CommandType commandType();
}
