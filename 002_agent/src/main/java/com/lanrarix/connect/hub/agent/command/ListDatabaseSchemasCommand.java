/*
 * Lists schemas over a connection, optionally narrowed by catalog and schema patterns that are set
 * through setters after construction. execute passes both patterns straight to the listener helper
 * and wraps the result in a new command response.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;

public class ListDatabaseSchemasCommand extends ShareCommandBase {

    CDCDatabaseConnection databaseConnection;
    /**
     * Both patterns start as null and stay null unless their setters run before execute.
     * ListDatabaseSchemasCommandSpec.parse sets both right after constructing the command.
     */
    String catalogPattern;
    String schemaPattern;
    public ListDatabaseSchemasCommand(RuntimeServer runtimeServer, CDCDatabaseConnection databaseConnection) {
        super(runtimeServer);
        this.databaseConnection = databaseConnection;
    }

    @Override
    public CommandResponse execute() {
        // The patterns are read at call time, so a setter called after execute has no effect on a
        // response already returned.
        ResponsePayLoad schemas = listenerHelper.getListOfDatabaseSchemas(runtimeServer, databaseConnection, getCatalogPattern(), schemaPattern);
        CommandResponse response = new CommandResponse();
        response.setResponse(schemas);
        return response;
    }

    public String getCatalogPattern() {
        return catalogPattern;
    }

    public void setCatalogPattern(String catalogPattern) {
        this.catalogPattern = catalogPattern;
    }

    public void setSchemaPattern(String schemaPattern) {
        this.schemaPattern = schemaPattern;
    }
}
