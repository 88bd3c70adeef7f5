package com.lanrarix.connect.common.model.command;

/**
 * Builder for sending a verify Kafka connection options command to Intelligent Replicator Server
 */
public class VerifyKafkaConnectionCommandBuilder extends KafkaCommandBuilder<VerifyKafkaConnectionCommandBuilder>{
    @Override
    public CommandInfo build() {
        // The type is set after super.build(), so it replaces any type the base Kafka builder
        // assigned.
        CommandInfo commandInfo = super.build();
        commandInfo.setType(CommandType.VERIFYKAFKACONNECTION);
        return commandInfo;
    }

    @Override
    protected VerifyKafkaConnectionCommandBuilder getThis() {
        return this;
    }
}
