/*
 * Declares the command that reads a mainframe runtime server's details; parse turns the caller's
 * parameters into a runtime server and an SQData server and hands both to
 * GetMainframeServerInfoCommand.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.common.model.project.SQDataServer;

/**
 * This command is to get details of the given mainframe server
 */
public class GetMainframeServerInfoCommandSpec extends CommandSpec {

	public GetMainframeServerInfoCommandSpec() {
		super(CommandType.GETMAINFRAMERUNTIMESERVERINFO, "Get info about mainframe runtime server");
		initRuntimeServerArguments();
		// Optional argument with a local default, used when the caller gives no service address.
		addCommandArg(CommandArgumentName.SQD_SERVICE_ADDRESS, "Address of SQData Management Service", false, null, "http://localhost:8026");
	}

	@Override
	public Command parse(CommandInfo commandInfo) {
		RuntimeServer server = buildRuntimeServerInfo(commandInfo);
		SQDataServer sqdServer = buildSQDServerInfo(commandInfo);
		// Runs only after both builders have read the command parameters.
		validateSpec();
		return new GetMainframeServerInfoCommand(server, sqdServer);
	}
}
