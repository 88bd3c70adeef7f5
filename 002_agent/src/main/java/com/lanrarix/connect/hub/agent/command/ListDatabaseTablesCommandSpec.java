/*
 * Registers the table-listing command type and description with the shared table-command spec
 * base. Its getCommand override returns a new ListDatabaseTablesCommand for the given server and
 * connection.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;

public class ListDatabaseTablesCommandSpec extends DatabaseTableBaseCommandSpec {

    public ListDatabaseTablesCommandSpec() {
        super(CommandType.LISTDATABASETABLES, "List Database tables");
    }

    @Override
    protected DatabaseTableBaseCommand getCommand(RuntimeServer server, CDCDatabaseConnection databaseConnection) {
        return new ListDatabaseTablesCommand(server, databaseConnection);
    }
}
