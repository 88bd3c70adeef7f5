/*
 * Looks up the SRID of an Oracle column through the listener helper and wraps the result in a
 * command response. The database connection comes in through the constructor, while catalog, table
 * and column names are set afterwards by the spec.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;

/**
 * This command is to get the oracle srid.
 * 
 *
 */
public class GetOracleSRIDCommand extends ShareCommandBase {
    CDCDatabaseConnection databaseConnection;
    /**
     * Catalog, table and column stay null until their setters are called, and execute passes them
     * on as they are.
     */
    String catalogName;
    String tableName;
    String columnName;

    public GetOracleSRIDCommand(RuntimeServer runtimeServer, CDCDatabaseConnection databaseConnection) {
        super(runtimeServer);
        this.databaseConnection = databaseConnection;
    }

    @Override
    public CommandResponse execute() {
        // All three names are passed straight to the helper, which does the actual lookup over the
        // given connection.
        ResponsePayLoad result = listenerHelper.getOracleSRID(runtimeServer, databaseConnection, getCatalogName(), tableName,
                columnName);

        CommandResponse response = new CommandResponse();
        response.setResponse(result);
        return response;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

}
