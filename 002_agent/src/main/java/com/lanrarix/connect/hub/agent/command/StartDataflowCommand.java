package com.lanrarix.connect.hub.agent.command;

import java.util.Optional;

/**
 * Starts a dataflow. Without a resume flag none is sent.
 */
public class StartDataflowCommand extends ProcessDataflowCommand {

	public StartDataflowCommand(String projectId, String dataflowName, String resume) {
		super(projectId, dataflowName, "start", Optional.ofNullable(resume), Optional.empty());
	}
}
