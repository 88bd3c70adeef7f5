/*
 * Produces a pipeline command whose data flow action parameter is "start"; build adds that
 * parameter, then hands over to the parent builder for the rest.
 */
package com.lanrarix.connect.common.model.command;

/**
 * Builder for the start pipeline command
 *
 */
public class StartCDWHPipelineCommandBuilder extends CDWHDataFlowCommandBuilder<StartCDWHPipelineCommandBuilder> {
    @Override
    public CommandInfo build() {
        addParameter(CommandArgumentName.DATAFLOW_ACTION_TYPE, "start");
        return super.build();
    }

    @Override
    protected StartCDWHPipelineCommandBuilder getThis() {
        return this;
    }
}
