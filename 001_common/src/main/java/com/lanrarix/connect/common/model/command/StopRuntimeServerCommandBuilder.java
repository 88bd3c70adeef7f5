/*
 * Produces a runtime server command whose action parameter is "stop"; build adds that parameter,
 * then the parent builder finishes the command.
 */
package com.lanrarix.connect.common.model.command;

public class StopRuntimeServerCommandBuilder extends RuntimeServerCommandProcessBuilder<StopRuntimeServerCommandBuilder> {
    @Override
    public CommandInfo build() {
        addParameter(CommandArgumentName.RUNTIME_SERVER_ACTION_TYPE, "stop");
        return super.build();
    }

    @Override
    protected StopRuntimeServerCommandBuilder getThis() {
        return this;
    }
}
