/*
 * Spec for the single-topic creation command: it adds a required topic-name argument to the shared
 * Kafka arguments and builds a CreateKafkaTopicCommand.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandType;

public class CreateKafkaTopicCommandSpec extends KafkaCommandSpecBase {

    public CreateKafkaTopicCommandSpec() {
        super(CommandType.CREATEKAFKATOPIC, "Create given kafka topic");
        initKafkaArguments();
        CommandArgumentSpec arg = new CommandArgumentSpec(CommandArgumentName.TOPIC_NAME, "topic name", true);
        arg.setExampleValue("myTopic");
        arguments.put(CommandArgumentName.TOPIC_NAME, arg);
    }

    @Override
    public Command parse(CommandInfo commandInfo) {
        // The command is built from the inherited server, databaseConnection and topicName fields
        // as they stand after preParse returns.
        preParse(commandInfo);
        return new CreateKafkaTopicCommand(server, databaseConnection, topicName);
    }
}
