/*
 * Registers the key-listing command type and description with the shared table-command spec base.
 * Its getCommand override creates a ListDatabaseTableKeysCommand for the server and connection it
 * is handed.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;

public class ListDatabaseTableKeysCommandSpec extends DatabaseTableBaseCommandSpec {


    public ListDatabaseTableKeysCommandSpec() {
        super(CommandType.LISTDATABASEKEYS, "List Database table keys");
    }

    @Override
    protected DatabaseTableBaseCommand getCommand(RuntimeServer server, CDCDatabaseConnection databaseConnection) {
        return new ListDatabaseTableKeysCommand(server, databaseConnection);
    }
}
