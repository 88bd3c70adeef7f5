/*
 * Produces a data flow command whose action parameter is "start", added in build before the parent
 * builder finishes the command.
 */
package com.lanrarix.connect.common.model.command;

/**
 * Builder for Start DataFlow command
 *
 */
public class StartDataFlowCommandBuilder extends DataFlowCommandBuilder<StartDataFlowCommandBuilder> {
    @Override
    public CommandInfo build() {
        addParameter(CommandArgumentName.DATAFLOW_ACTION_TYPE, "start");
        return super.build();
    }

    @Override
    protected StartDataFlowCommandBuilder getThis() {
        return this;
    }
}
