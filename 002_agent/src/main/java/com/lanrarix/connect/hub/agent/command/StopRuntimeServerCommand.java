/*
 * Stops a project's runtime server by passing the "stop" action to the parent command.
 */
package com.lanrarix.connect.hub.agent.command;

public class StopRuntimeServerCommand extends ProcessRuntimeServerCommand{

	public StopRuntimeServerCommand(String projectId, String serverName) {
		super(projectId, serverName, "stop");
	}
}
