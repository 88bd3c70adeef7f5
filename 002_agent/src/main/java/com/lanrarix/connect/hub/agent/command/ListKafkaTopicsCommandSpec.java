/*
 * Declares the Kafka topic listing command. The constructor adds the shared Kafka arguments and
 * then a TOPIC_NAME argument, and parse builds the command from the server, connection and
 * topicName fields after preParse has run.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandType;

public class ListKafkaTopicsCommandSpec extends KafkaCommandSpecBase {

    public ListKafkaTopicsCommandSpec() {
        super(CommandType.LISTKAFKATOPICS, "List kafka topics");
        initKafkaArguments();
        CommandArgumentSpec arg = new CommandArgumentSpec(CommandArgumentName.TOPIC_NAME, "topic name pattern");
        arg.setExampleValue("abc%");
        // This runs after initKafkaArguments, so if that call already put a TOPIC_NAME entry in
        // the map, Map.put replaces it with this one.
        arguments.put(CommandArgumentName.TOPIC_NAME, arg);
    }

    @Override
    public Command parse(CommandInfo commandInfo) {
        preParse(commandInfo);
        return new ListKafkaTopicsCommand(server, databaseConnection, topicName);
    }
}
