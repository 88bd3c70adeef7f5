/*
 * Requests the delete_queue action through the CDWH data flow builder chain.
 */
package com.lanrarix.connect.common.model.command;

public class DeleteCDWHQueueCommandBuilder extends CDWHDataFlowCommandBuilder<DeleteCDWHQueueCommandBuilder> {

    public DeleteCDWHQueueCommandBuilder() {
    }

    @Override
    public CommandInfo build() {
        // This is added before super.build() so that it is part of the command the parent
        // assembles.
        addParameter(CommandArgumentName.DATAFLOW_ACTION_TYPE, "delete_queue");
        return super.build();
    }

    @Override
    protected DeleteCDWHQueueCommandBuilder getThis() {
        return this;
    }
}
