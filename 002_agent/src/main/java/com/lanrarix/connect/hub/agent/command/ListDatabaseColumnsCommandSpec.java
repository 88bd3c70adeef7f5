/*
 * Supplies the column-listing command type and description to the shared table-command spec base.
 * Its getCommand override returns a new ListDatabaseColumnsCommand bound to the server and
 * connection it is given.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;

public class ListDatabaseColumnsCommandSpec extends DatabaseTableBaseCommandSpec {

    public ListDatabaseColumnsCommandSpec() {
        super(CommandType.LISTDATABASECOLUMNS, "List Database table columns");
    }

    @Override
    protected DatabaseTableBaseCommand getCommand(RuntimeServer server, CDCDatabaseConnection databaseConnection) {
        return new ListDatabaseColumnsCommand(server, databaseConnection);
    }
}
