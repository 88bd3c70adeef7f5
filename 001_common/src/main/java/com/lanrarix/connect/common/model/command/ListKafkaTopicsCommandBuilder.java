/*
 * Builds the command that lists Kafka topics, adding an optional topic name pattern to the
 * inherited Kafka settings.
 */
package com.lanrarix.connect.common.model.command;

public class ListKafkaTopicsCommandBuilder extends KafkaCommandBuilder<ListKafkaTopicsCommandBuilder>
{

    public ListKafkaTopicsCommandBuilder withTopicNamePattern(String topicNamePattern)
    {
        // The pattern is stored under TOPIC_NAME, a name key rather than a pattern key.
        addParameter(CommandArgumentName.TOPIC_NAME, topicNamePattern);
        return this;
    }

    @Override
    public CommandInfo build()
    {
        CommandInfo commandInfo = super.build();
        // The type is stamped after the Kafka builder's result is built.
        commandInfo.setType(CommandType.LISTKAFKATOPICS);
        return commandInfo;
    }

    @Override
    protected ListKafkaTopicsCommandBuilder getThis()
    {
        return this;
    }
}
