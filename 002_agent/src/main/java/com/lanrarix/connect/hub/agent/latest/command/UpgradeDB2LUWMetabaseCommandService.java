/*
 * Handles the UPGRADEDB2LUWMETABASE command by delegating the request JSON, together with this
 * command's type, to the shared metabase handler and returning its JSON result.
 */
package com.lanrarix.connect.hub.agent.latest.command;

import com.fasterxml.jackson.databind.JsonNode;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.hub.agent.latest.service.CommonCommandService;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class UpgradeDB2LUWMetabaseCommandService implements CommandService {

    private final CommonCommandService commonCommandService;

    @Override
    public JsonNode execute(JsonNode requestJson) {
        // The type argument is the only thing that separates this request from the other metabase
        // commands sent to the same handler.
        return commonCommandService.processMetabase(requestJson, commandType());
    }

    @Override
    public CommandType commandType() {
        return CommandType.UPGRADEDB2LUWMETABASE;
    }
}
