/*
 * Asks the parent data-flow command to run disable_capture for the project and data flow, with
 * both optionals empty.
 */
package com.lanrarix.connect.hub.agent.command;

import java.util.Optional;

public class DisableCaptureCommand extends ProcessDataflowCommand {

	public DisableCaptureCommand(String projectId,String dataflowName) {
		super(projectId, dataflowName,"disable_capture",Optional.empty(),Optional.empty());
	}

}
