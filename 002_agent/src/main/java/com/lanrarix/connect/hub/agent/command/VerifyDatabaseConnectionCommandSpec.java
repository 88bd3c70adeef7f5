/*
 * Parses a VERIFYDATABASECONNECTION request. preParse fills the inherited server and
 * databaseConnection fields, which then go into a VerifyDatabaseConnectionShareCommand.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandType;

public class VerifyDatabaseConnectionCommandSpec extends DatabaseCommandSpecBase {

	public VerifyDatabaseConnectionCommandSpec() {
        super(CommandType.VERIFYDATABASECONNECTION, "Verify Database connection");
    }	

	@Override
    public Command parse(CommandInfo commandInfo) {
    	// Must run first, because the constructor call below reads the fields that preParse sets.
    	preParse(commandInfo);
    	
    	return new VerifyDatabaseConnectionShareCommand(server, databaseConnection);
    }
}
