/*
 * Produces a data flow command whose action parameter is "stop"; build adds that parameter, then
 * the parent builder assembles the command.
 */
package com.lanrarix.connect.common.model.command;

/**
 * Builder for the stop data flow command
 *
 */
public class StopDataFlowCommandBuilder extends DataFlowCommandBuilder<StopDataFlowCommandBuilder> {

    @Override
    public CommandInfo build() {
        addParameter(CommandArgumentName.DATAFLOW_ACTION_TYPE, "stop");
        return super.build();
    }

    @Override
    protected StopDataFlowCommandBuilder getThis() {
        return this;
    }
}
