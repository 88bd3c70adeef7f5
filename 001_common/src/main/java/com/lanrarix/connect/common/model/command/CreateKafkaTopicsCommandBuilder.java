/*
 * Builds a CREATEKAFKATOPICS command whose parameter is a whole list of topic configurations,
 * unlike the single-name topic builder.
 */
package com.lanrarix.connect.common.model.command;

import com.lanrarix.connect.common.model.dto.TopicConfiguration;

import java.util.List;

public class CreateKafkaTopicsCommandBuilder extends KafkaCommandBuilder<CreateKafkaTopicsCommandBuilder> {

    public CreateKafkaTopicsCommandBuilder withKafkaTopicConfigurations(List<TopicConfiguration> topicConfigurations) {
        // The list is stored as one parameter value. build() then stamps the type after the parent
        // has assembled the command.
        addParameter(CommandArgumentName.TOPIC_CONFIGURATIONS_LIST, topicConfigurations);
        return this;
    }

    @Override
    public CommandInfo build() {
        CommandInfo commandInfo = super.build();
        commandInfo.setType(CommandType.CREATEKAFKATOPICS);
        return commandInfo;
    }

    @Override
    protected CreateKafkaTopicsCommandBuilder getThis() {
        return this;
    }

}
