/*
 * Starts a project's runtime server by passing the "start" action to the parent command.
 */
package com.lanrarix.connect.hub.agent.command;

public class StartRuntimeServerCommand extends ProcessRuntimeServerCommand{

	public StartRuntimeServerCommand(String projectId, String serverName) {
		super(projectId, serverName, "start");
	}
}
