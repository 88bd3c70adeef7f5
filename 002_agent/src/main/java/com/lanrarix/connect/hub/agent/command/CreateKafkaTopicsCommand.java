/*
 * Command that creates several Kafka topics in one call through the inherited listener helper,
 * passing the runtime server, database connection and topic configuration list. It wraps the
 * helper's result payload in a CommandResponse.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.common.model.dto.TopicConfiguration;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;

import java.util.List;

public class CreateKafkaTopicsCommand extends ShareCommandBase {

    private final List<TopicConfiguration> topicConfigurations;
    CDCDatabaseConnection databaseConnection;

    public CreateKafkaTopicsCommand(RuntimeServer runtimeServer, CDCDatabaseConnection databaseConnection, List<TopicConfiguration> topicConfigurationList) {
        super(runtimeServer);
        this.databaseConnection = databaseConnection;
        this.topicConfigurations = topicConfigurationList;
    }

    @Override
    public CommandResponse execute() {
        // Unlike the single-topic command, this returns the helper's ResponsePayLoad to the
        // caller, so whatever the helper reports reaches the response.
        ResponsePayLoad responsePayLoad = listenerHelper.createKafkaTopics(runtimeServer, databaseConnection, topicConfigurations);
        CommandResponse commandResponse = new CommandResponse();
        commandResponse.setResponse(responsePayLoad);
        return commandResponse;
    }
}
