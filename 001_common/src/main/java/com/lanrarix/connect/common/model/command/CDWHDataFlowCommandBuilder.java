/*
 * Self-typed builder layer that adds a pipeline name, stored under the DATAFLOW_NAME argument, on
 * top of the inherited project id, and builds data-flow commands.
 */
package com.lanrarix.connect.common.model.command;

public abstract class CDWHDataFlowCommandBuilder<T extends CDWHDataFlowCommandBuilder> extends CDWHCommandInfoBuilder<T> {

    public T withPipelineName(String pipelineName) {
        addParameter(CommandArgumentName.DATAFLOW_NAME, pipelineName);
        return getThis();
    }

    @Override
    public CommandInfo build() {
        // The type is set after super.build() returns, so PROCESSCDWHDATAFLOW is what callers of
        // this builder and of its subclasses receive.
        CommandInfo commandInfo = super.build();
        commandInfo.setType(CommandType.PROCESSCDWHDATAFLOW);
        return commandInfo;
    }

    @Override
    protected abstract T getThis();
}
