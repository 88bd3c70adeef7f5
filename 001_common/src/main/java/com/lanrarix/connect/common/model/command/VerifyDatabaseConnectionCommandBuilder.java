package com.lanrarix.connect.common.model.command;

/**
 * Builder for sending a verify database connection options command to Intelligent Replicator Server
 *
 */
public class VerifyDatabaseConnectionCommandBuilder extends DatabaseCommandInfoBuilder<VerifyDatabaseConnectionCommandBuilder>{

    @Override
    public CommandInfo build() {
        // The type is set after super.build(), so it replaces any type the base database builder
        // assigned.
        CommandInfo commandInfo = super.build();
        commandInfo.setType(CommandType.VERIFYDATABASECONNECTION);
        return commandInfo;
    }

    @Override
    protected VerifyDatabaseConnectionCommandBuilder getThis() {
        return this;
    }
}
