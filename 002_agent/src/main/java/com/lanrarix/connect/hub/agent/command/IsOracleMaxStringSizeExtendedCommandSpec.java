/*
 * Defines ISORACLEMAXSTRINGSIZEEXTENDED with no extra arguments.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandType;

public class IsOracleMaxStringSizeExtendedCommandSpec extends DatabaseCommandSpecBase {
    
    public IsOracleMaxStringSizeExtendedCommandSpec() {
        
        super(CommandType.ISORACLEMAXSTRINGSIZEEXTENDED,"Check if the oracle database max string size is extended");
    }
    
    @Override
    public Command parse(CommandInfo commandInfo) {
        // preParse must run first, because it sets the server and databaseConnection fields that
        // the next line reads.
        preParse(commandInfo);
        return new IsOracleMaxStringSizeExtendedCommand(server, databaseConnection);
    }
}
