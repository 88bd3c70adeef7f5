/*
 * Command that creates schema registry schemas from a list of SRSchemaConfigDto entries through
 * the inherited listener helper. It returns the helper's ResponsePayLoad inside a CommandResponse.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.common.model.dto.SRSchemaConfigDto;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;

import java.util.List;

public class CreateSRSchemasCommand extends ShareCommandBase {

    private final List<SRSchemaConfigDto> srSchemaConfigDtoList;
    CDCDatabaseConnection databaseConnection;

    public CreateSRSchemasCommand(RuntimeServer runtimeServer, CDCDatabaseConnection databaseConnection, List<SRSchemaConfigDto> srSchemaConfigDtoList) {
        super(runtimeServer);
        this.databaseConnection = databaseConnection;
        this.srSchemaConfigDtoList = srSchemaConfigDtoList;
    }

    @Override
    public CommandResponse execute() {
        // The list is passed as given, so an empty or null list reaches the helper unchanged, and
        // nothing is checked here.
        ResponsePayLoad responsePayLoad = listenerHelper.createSRSchemas(runtimeServer, databaseConnection, srSchemaConfigDtoList);
        CommandResponse commandResponse = new CommandResponse();
        commandResponse.setResponse(responsePayLoad);
        return commandResponse;
    }
}
