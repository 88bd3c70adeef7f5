/*
 * Lists every subject in a schema registry. It calls the listener helper with the server and
 * database connection kept by the schema-registry base class and wraps the result in a command
 * response.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;

public class ListSchemaRegistrySubjectsCommand extends SchemaRegistryBaseCommand {

    public ListSchemaRegistrySubjectsCommand(RuntimeServer runtimeServer, CDCDatabaseConnection databaseConnection) {
        super(runtimeServer, databaseConnection);
    }

    @Override
    public CommandResponse execute() {
        // Unlike the single-subject command, no subject name is passed.
        ResponsePayLoad subjects = listenerHelper.getListOfSchemaRegistrySubjects(runtimeServer, databaseConnection);
        CommandResponse response = new CommandResponse();
        response.setResponse(subjects);
        return response;
    }
}
