package com.lanrarix.connect.common.model.command;

/**
 * Builder for the request to start an Intelligent Replicator Server
 *
 */
public class StartRuntimeServerCommandBuilder extends RuntimeServerCommandProcessBuilder<StartRuntimeServerCommandBuilder> {

    @Override
    public CommandInfo build() {
        // Adds the start action before super.build() so the built server command includes it.
        addParameter(CommandArgumentName.RUNTIME_SERVER_ACTION_TYPE, "start");
        return super.build();
    }

    /**
     * Lets inherited fluent setters return this subclass type.
     */
    @Override
    protected StartRuntimeServerCommandBuilder getThis() {
        return this;
    }
}
