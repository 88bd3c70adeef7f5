package com.lanrarix.connect.hub.agent.command;

import java.util.Optional;

public class DeleteQueueCommand extends ProcessDataflowCommand {

    public DeleteQueueCommand(String projectId, String dataflowName, String forceDelete) {
        // forceDelete must be non-null because Optional.of rejects null; the other optional stays
        // empty.
        super(projectId, dataflowName,"delete_queue",Optional.empty(),Optional.of(forceDelete));
    }
}
