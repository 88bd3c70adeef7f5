/*
 * Spec for creating several Kafka topics from one list argument. parse pulls the first
 * topic-configuration-list parameter out of the incoming parameters, converts it with Jackson into
 * TopicConfiguration objects and marks the argument specified. It then hands the remaining
 * parameters to the shared preParse step before building a CreateKafkaTopicsCommand.
 */
package com.lanrarix.connect.hub.agent.command;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandParameter;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.TopicConfiguration;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
public class CreateKafkaTopicsCommandSpec extends KafkaCommandSpecBase {

    /**
     * Kept on the spec between calls: if a parse finds no list parameter, the list from an earlier
     * parse is passed on, or null on a fresh spec.
     */
    List<TopicConfiguration> topicConfigurationList;

    public CreateKafkaTopicsCommandSpec() {
        super(CommandType.CREATEKAFKATOPICS, "Create kafka topics for given list");
        initKafkaArguments();
        CommandArgumentSpec arg = new CommandArgumentSpec(CommandArgumentName.TOPIC_CONFIGURATIONS_LIST, "topic configurations list", true);
        TopicConfiguration topicConfiguration = new TopicConfiguration("topic1", 2, 1);
        arg.setExampleValue(Arrays.asList(topicConfiguration));
        arguments.put(CommandArgumentName.TOPIC_CONFIGURATIONS_LIST, arg);
    }

    @Override
    public Command parse(CommandInfo commandInfo) {
        Iterator<CommandParameter> paramItr = commandInfo.getParameters().iterator();
        while (paramItr.hasNext()) {
            CommandParameter p = paramItr.next();
            CommandArgumentName option = CommandArgumentName.getEnumType(p.getOption());
            // Runs for each parameter visited, before the list argument is marked specified.
            validateParameter(p, getErrorMessageList());
            if (option == CommandArgumentName.TOPIC_CONFIGURATIONS_LIST) {
                ObjectMapper mapper = new ObjectMapper();
                // convertValue maps the already-parsed value, for example a list of maps, into
                // typed objects; an entry that cannot be mapped makes it throw
                // IllegalArgumentException.
                this.topicConfigurationList = mapper.convertValue(p.getValue(), new TypeReference<List<TopicConfiguration>>() {});
                this.arguments.get(option).setSpecified(true);
                // Removing the parameter and stopping here leaves every later parameter, including
                // any repeat of the list, for preParse.
                paramItr.remove();
                break;
            }
        }
        preParse(commandInfo);
        return new CreateKafkaTopicsCommand(server, databaseConnection, topicConfigurationList);
    }
}
