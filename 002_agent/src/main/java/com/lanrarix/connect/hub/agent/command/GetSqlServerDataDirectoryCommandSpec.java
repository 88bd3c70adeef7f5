/*
 * Declares the SQL Server data directory command, which uses only the common database connection
 * arguments.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandType;

public class GetSqlServerDataDirectoryCommandSpec extends DatabaseCommandSpecBase {

    public GetSqlServerDataDirectoryCommandSpec() {
        super(CommandType.GETSQLSERVERDATADIRECTORY, "Returns directory path for data");
    }

    @Override
    public Command parse(CommandInfo commandInfo) {
        // Sets the server and connection fields used on the next line.
        preParse(commandInfo);
        return new GetSqlServerDataDirectoryCommand(server, databaseConnection);
    }

}
