/*
 * Builds a CREATEKAFKATOPIC command that carries one topic name on top of the Kafka builder chain.
 */
package com.lanrarix.connect.common.model.command;

public class CreateKafkaTopicCommandBuilder
        extends KafkaCommandBuilder<CreateKafkaTopicCommandBuilder> {

    public CreateKafkaTopicCommandBuilder withTopicName(String topicName) {
        addParameter(CommandArgumentName.TOPIC_NAME, topicName);
        return this;
    }

    @Override
    public CommandInfo build() {
        // The type is set after the parent has built the command, so it replaces any type assigned
        // higher up.
        CommandInfo commandInfo = super.build();
        commandInfo.setType(CommandType.CREATEKAFKATOPIC);
        return commandInfo;
    }

    @Override
    protected CreateKafkaTopicCommandBuilder getThis() {
        return this;
    }
}
