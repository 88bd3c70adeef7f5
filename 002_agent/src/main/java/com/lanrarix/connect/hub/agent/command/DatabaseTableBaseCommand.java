package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;

/**
 * Base of the table-level commands: a database connection and the catalog, schema and table
 * patterns that the spec sets before execute runs.
 */
public abstract class DatabaseTableBaseCommand extends ShareCommandBase {

    CDCDatabaseConnection databaseConnection;
    String catalogPattern;
    String schemaPattern;
    String tablePattern;

    protected DatabaseTableBaseCommand(RuntimeServer runtimeServer, CDCDatabaseConnection databaseConnection) {
        super(runtimeServer);
        this.databaseConnection = databaseConnection;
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

    public void setTablePattern(String tablePattern) {
        this.tablePattern = tablePattern;
    }
}
