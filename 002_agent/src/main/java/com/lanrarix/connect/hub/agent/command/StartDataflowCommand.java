package com.lanrarix.connect.hub.agent.command;

import java.util.Optional;

/**
 * Starts a dataflow. resume must not be null, because Optional.of rejects null.
 */
public class StartDataflowCommand extends ProcessDataflowCommand {

	public StartDataflowCommand(String projectId, String dataflowName, String resume) {
		super(projectId, dataflowName, "start", Optional.of(resume), Optional.empty());
	}
}
