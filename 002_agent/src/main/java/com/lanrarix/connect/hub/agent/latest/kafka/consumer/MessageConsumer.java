/*
 * Registers the consumer topic on the agentConsumer streams topology, only when the newagent flag
 * is true. Spring calls kStream during bean setup, before the streams instance starts. The stream
 * reads String keys and values and hands each value to CommandMessageService. Because
 * executeMessage is @Async, each foreach call returns without waiting for the command to finish.
 */
package com.lanrarix.connect.hub.agent.latest.kafka.consumer;

import com.lanrarix.connect.hub.agent.latest.config.ModuleConfiguration;
import com.lanrarix.connect.hub.agent.latest.executor.CommandMessageService;
import com.lanrarix.connect.hub.agent.latest.kafka.config.KafkaConfig;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.kafka.common.serialization.Serdes;
import org.apache.kafka.streams.StreamsBuilder;
import org.apache.kafka.streams.kstream.Consumed;
import org.apache.kafka.streams.kstream.KStream;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

@Slf4j
@Component
@RequiredArgsConstructor
@ConditionalOnProperty(prefix = "precisely.connect.newagent", name = "enabled", havingValue = "true", matchIfMissing = false)
public class MessageConsumer {

    private final ModuleConfiguration moduleConfiguration;
    private final CommandMessageService commandMessageService;
    @Qualifier(KafkaConfig.AGENT_CONSUMER)
    private final StreamsBuilder agentStreamBuilder;


    @Autowired
    public void kStream(StreamsBuilder streamBuilder) {
        KStream<String, String> stream = agentStreamBuilder.stream(moduleConfiguration.getConsumerTopic(), Consumed.with(Serdes.String(), Serdes.String()));
        // The record key is dropped; only the message value reaches the service.
        stream.foreach((key, value) -> commandMessageService.executeMessage(value));
    }

}
