/*
 * Command that asks the inherited listener helper to create one Kafka topic by name over the given
 * database connection.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;

public class CreateKafkaTopicCommand extends ShareCommandBase {

    private final String topicName;
    CDCDatabaseConnection databaseConnection;

    public CreateKafkaTopicCommand(RuntimeServer runtimeServer, CDCDatabaseConnection databaseConnection, String topicName) {
        super(runtimeServer);
        this.databaseConnection = databaseConnection;
        this.topicName = topicName;
    }

    @Override
    public CommandResponse execute() {
        // An empty CommandResponse with no payload is returned, and any exception from the helper
        // propagates to the caller.
        listenerHelper.createKafkaTopic(runtimeServer, databaseConnection, topicName);
        return new CommandResponse();
    }
}
