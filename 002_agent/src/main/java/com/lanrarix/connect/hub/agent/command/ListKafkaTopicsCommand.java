/*
 * Lists Kafka topics matching a name pattern by passing the server, the stored connection and the
 * pattern to the listener helper. It wraps the helper's payload in a new command response. Unlike
 * the schema command, this one fixes its pattern at construction, so it has no setters.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;

public class ListKafkaTopicsCommand extends ShareCommandBase {

    CDCDatabaseConnection databaseConnection;
    /**
     * Set only by the constructor and handed unchanged to the helper on each execute call.
     */
    String topicNamePattern;

    public ListKafkaTopicsCommand(RuntimeServer runtimeServer, CDCDatabaseConnection databaseConnection, String topicNamePattern) {
        super(runtimeServer);
        this.databaseConnection = databaseConnection;
        this.topicNamePattern = topicNamePattern;
    }

    @Override
    public CommandResponse execute() {
        ResponsePayLoad tables = listenerHelper.getListOfKafkaTopics(runtimeServer, databaseConnection, topicNamePattern);
        CommandResponse response = new CommandResponse();
        response.setResponse(tables);
        return response;
    }
}
