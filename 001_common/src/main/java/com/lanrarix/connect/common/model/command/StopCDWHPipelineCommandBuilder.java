/*
 * Produces a pipeline command whose data flow action parameter is "stop"; build adds that
 * parameter, then the parent builder finishes the command.
 */
package com.lanrarix.connect.common.model.command;

/**
 * Builder for the stop pipeline command
 *
 */
public class StopCDWHPipelineCommandBuilder extends CDWHDataFlowCommandBuilder<StopCDWHPipelineCommandBuilder> {

    @Override
    public CommandInfo build() {
        addParameter(CommandArgumentName.DATAFLOW_ACTION_TYPE, "stop");
        return super.build();
    }

    @Override
    protected StopCDWHPipelineCommandBuilder getThis() {
        return this;
    }
}
