/*
 * Parses a VERIFYSCHEMAREGISTRYCONNECTION request with the schema registry argument set. parse
 * fills the inherited server and connection through preParse and returns a
 * VerifyDatabaseConnectionShareCommand.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandType;

public class VerifySchemaRegistryConnectionCommandSpec extends SchemaRegistryCommandSpecBase {

	public VerifySchemaRegistryConnectionCommandSpec() {
        super(CommandType.VERIFYSCHEMAREGISTRYCONNECTION, "Verify Schema registry connection");
        // Registers the schema registry arguments at construction, before any parse call.
        initSRArguments();
    }	

	@Override
    public Command parse(CommandInfo commandInfo) {
    	preParse(commandInfo);
    	
    	return new VerifyDatabaseConnectionShareCommand(server, databaseConnection);
    }
}
