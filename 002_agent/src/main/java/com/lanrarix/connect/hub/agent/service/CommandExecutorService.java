package com.lanrarix.connect.hub.agent.service;

import com.lanrarix.connect.common.model.command.CommandRequest;
import com.lanrarix.connect.common.model.command.CommandResponse;

/**
 * Turns one incoming command request into its response.
 */
public interface CommandExecutorService {

	/**
	 * Processes a command request.
	 * @param payload Command request
	 * @return Command response
	 */
	public CommandResponse executeRequest(CommandRequest payload);

}
