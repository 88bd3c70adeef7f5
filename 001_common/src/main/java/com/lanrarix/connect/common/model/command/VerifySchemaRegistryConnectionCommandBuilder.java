/*
 * Builds a command that checks a schema registry connection: the parent fills in the settings,
 * then build sets the verify type on the result.
 */
package com.lanrarix.connect.common.model.command;

public class VerifySchemaRegistryConnectionCommandBuilder extends SchemaRegistryCommandBuilder<VerifySchemaRegistryConnectionCommandBuilder>{
    @Override
    public CommandInfo build() {
        CommandInfo commandInfo = super.build();
        commandInfo.setType(CommandType.VERIFYSCHEMAREGISTRYCONNECTION);
        return commandInfo;
    }

    @Override
    protected VerifySchemaRegistryConnectionCommandBuilder getThis() {
        return this;
    }
}
