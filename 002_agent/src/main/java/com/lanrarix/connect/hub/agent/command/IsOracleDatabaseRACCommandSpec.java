/*
 * Defines ISORACLEDATABASERAC and adds no arguments of its own. parse has preParse fill the server
 * and connection from the request, then hands both to a new IsOracleDatabaseRACCommand.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandType;

public class IsOracleDatabaseRACCommandSpec extends DatabaseCommandSpecBase {
    
    public IsOracleDatabaseRACCommandSpec() {
        
        super(CommandType.ISORACLEDATABASERAC, "Check if oracle database is a RAC");
    }
    
    @Override
    public Command parse(CommandInfo commandInfo) {
        preParse(commandInfo);
        return new IsOracleDatabaseRACCommand(server, databaseConnection);
    }
}
