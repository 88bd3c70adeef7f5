/*
 * Stops a dataflow by passing "stop" to the parent, with both optional arguments left empty.
 */
package com.lanrarix.connect.hub.agent.command;

import java.util.Optional;

public class StopDataflowCommand extends ProcessDataflowCommand{
	
	public StopDataflowCommand(String projectId, String dataflowName) {
		super(projectId, dataflowName, "stop", Optional.empty(), Optional.empty());
	}
}
