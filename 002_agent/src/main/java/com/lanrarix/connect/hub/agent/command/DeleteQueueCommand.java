package com.lanrarix.connect.hub.agent.command;

import java.util.Optional;

public class DeleteQueueCommand extends ProcessDataflowCommand {

    public DeleteQueueCommand(String projectId, String dataflowName, String forceDelete) {
        // Without a forceDelete flag none is sent; the other optional stays empty.
        super(projectId, dataflowName,"delete_queue",Optional.empty(),Optional.ofNullable(forceDelete));
    }
}
