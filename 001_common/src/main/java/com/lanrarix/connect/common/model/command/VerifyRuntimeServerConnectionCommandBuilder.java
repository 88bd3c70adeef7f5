package com.lanrarix.connect.common.model.command;

/**
 * Builder for the request to test the connection to Intelligent Replicator Server
 *
 */
public class VerifyRuntimeServerConnectionCommandBuilder extends RuntimeServerCommandInfoBuilder<VerifyRuntimeServerConnectionCommandBuilder> {
    @Override
    public CommandInfo build() {
        // The type is set after super.build(), so it replaces any type the base runtime server
        // builder assigned.
        CommandInfo commandInfo = super.build();
        commandInfo.setType(CommandType.VERIFYSERVERCONNECTION);
        return commandInfo;
    }

    @Override
    protected VerifyRuntimeServerConnectionCommandBuilder getThis() {
        return this;
    }
}
