/*
 * Parses a VERIFYKAFKACONNECTION request with the Kafka argument set. parse fills the inherited
 * server and connection through preParse and returns a VerifyDatabaseConnectionShareCommand.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandType;

public class VerifyKafkaConnectionCommandSpec extends KafkaCommandSpecBase {

	public VerifyKafkaConnectionCommandSpec() {
        super(CommandType.VERIFYKAFKACONNECTION, "Verify Kafka connection");
        // Registers the Kafka arguments at construction, so they exist before any parse call.
        initKafkaArguments();
    }	

	@Override
    public Command parse(CommandInfo commandInfo) {
    	preParse(commandInfo);
    	
    	return new VerifyDatabaseConnectionShareCommand(server, databaseConnection);
    }
}
