/*
 * Gives the table-spec base its command type and description and, through getCommand, the
 * table-details command to build from the parsed server and connection.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;

public class GetDatabaseTableDetailsInfoCommandSpec extends DatabaseTableBaseCommandSpec {

    protected GetDatabaseTableDetailsInfoCommandSpec(){
        super(CommandType.GETDATABASESTABLEDETAILSINFO, "Get details info about given database table");
    }

    @Override
    protected DatabaseTableBaseCommand getCommand(RuntimeServer server,
                                                  CDCDatabaseConnection databaseConnection){
        // A new command is created on every call.
        return new GetDatabaseTableDetailsInfoCommand(server, databaseConnection);
    }
}
