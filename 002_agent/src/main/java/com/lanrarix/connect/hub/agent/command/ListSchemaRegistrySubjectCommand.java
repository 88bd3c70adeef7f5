/*
 * Fetches the schema list of one schema-registry subject. It adds a subject name to the server and
 * database connection held by the shared schema-registry base, and returns the helper's payload as
 * the response.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;

public class ListSchemaRegistrySubjectCommand extends SchemaRegistryBaseCommand{
    /**
     * Subject name that is passed unchanged to the helper.
     */
    String subject;
    public ListSchemaRegistrySubjectCommand(RuntimeServer runtimeServer, CDCDatabaseConnection databaseConnection, String subject) {
        super(runtimeServer, databaseConnection);
        this.subject = subject;
    }

    @Override
    public CommandResponse execute() {
        // The server and connection come from the base class.
        ResponsePayLoad schemas = listenerHelper.getSchemaRegistrySchemaList(runtimeServer, databaseConnection, subject);
        CommandResponse response = new CommandResponse();
        response.setResponse(schemas);
        return response;
    }
}
