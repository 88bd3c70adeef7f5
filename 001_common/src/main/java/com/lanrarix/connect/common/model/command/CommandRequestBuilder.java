/*
 * Turns a CommandInfoBuilder into a CommandRequest: withCommand stores the builder and sets the
 * type to COMMAND, and build then creates the request.
 */
package com.lanrarix.connect.common.model.command;

import com.lanrarix.connect.common.model.ConnectRequestType;

public class CommandRequestBuilder {

	private CommandInfoBuilder commandInfoBuilder;
	private ConnectRequestType requestType;

	public static CommandRequestBuilder newBuilder() {
		return new CommandRequestBuilder();
	}

	public CommandRequestBuilder withCommand(CommandInfoBuilder commandInfoBuilder) {
		this.commandInfoBuilder = commandInfoBuilder;
		this.requestType = ConnectRequestType.COMMAND;
		return this;
	}

	public CommandRequest build() {
		CommandRequest request = null;
		// Without a prior withCommand call this returns null instead of a request. Each call runs
		// commandInfoBuilder.build() again, producing a new CommandInfo.
		if (commandInfoBuilder != null) {
			request = new CommandRequest();
			request.setType(requestType);
			request.setCommand(commandInfoBuilder.build());
		}
		return request;
	}
}
