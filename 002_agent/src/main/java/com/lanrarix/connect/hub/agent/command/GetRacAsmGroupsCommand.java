/*
 * Retrieves the ASM groups of an Oracle RAC database over the given connection and returns them as
 * a command response.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;

/**
 * This command is to get the ASM groups.
 * 
 *
 */
public class GetRacAsmGroupsCommand extends ShareCommandBase {
    CDCDatabaseConnection databaseConnection;

    public GetRacAsmGroupsCommand(RuntimeServer runtimeServer, CDCDatabaseConnection databaseConnection) {
        super(runtimeServer);
        this.databaseConnection = databaseConnection;
    }

    @Override
    public CommandResponse execute() {
        // The helper does the query; this method only wraps whatever payload it returns.
        ResponsePayLoad asmGroups = listenerHelper.getRacAsmGroups(runtimeServer, databaseConnection);
        CommandResponse response = new CommandResponse();
        response.setResponse(asmGroups);

        return response;
    }

}
