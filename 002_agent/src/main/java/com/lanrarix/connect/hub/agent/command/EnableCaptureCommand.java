/*
 * Asks the parent data-flow command to run enable_capture for the project and data flow, with both
 * optionals empty.
 */
package com.lanrarix.connect.hub.agent.command;

import java.util.Optional;

public class EnableCaptureCommand extends ProcessDataflowCommand {

	public EnableCaptureCommand(String projectId,String dataflowName) {
		super(projectId, dataflowName,"enable_capture",Optional.empty(),Optional.empty());
	}

}
