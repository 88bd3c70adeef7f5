/*
 * Requests the delete_queue data flow action; the parent build() types the command
 * PROCESSDATAFLOW.
 */
package com.lanrarix.connect.common.model.command;

public class DeleteQueueCommandBuilder extends DataFlowCommandBuilder<DeleteQueueCommandBuilder> {

    public DeleteQueueCommandBuilder() {
    }

    @Override
    public CommandInfo build() {
        // This is added before super.build() so that it is part of the built command.
        addParameter(CommandArgumentName.DATAFLOW_ACTION_TYPE, "delete_queue");
        return super.build();
    }

    @Override
    protected DeleteQueueCommandBuilder getThis() {
        return this;
    }

}
