/*
 * Fetches clustered segment index name info through listenerHelper for the runtime server, using
 * the connection given at construction and catalog, index and table names set afterwards through
 * setters. Names not set before execute are passed as null. The helper's payload becomes the
 * command response.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;

public class GetClusteredSegmentNameInfoCommand extends ShareCommandBase {
    CDCDatabaseConnection databaseConnection;
    String catalogName;
    String indexName;
    String tableName;

    public GetClusteredSegmentNameInfoCommand(RuntimeServer runtimeServer, CDCDatabaseConnection databaseConnection) {
        super(runtimeServer);
        this.databaseConnection = databaseConnection;
    }

    @Override
    public CommandResponse execute() {
        // The helper receives the names in the order catalog, index, table; the catalog is read
        // through its getter, the other two straight from fields.
        ResponsePayLoad result = listenerHelper.getClusteredSegmentNameInfo(runtimeServer, databaseConnection, getCatalogName(), indexName, tableName);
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

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }
}
