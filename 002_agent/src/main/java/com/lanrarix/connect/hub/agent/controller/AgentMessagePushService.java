/*
 * Publishes already serialized agent messages to Kafka as plain strings. The active profile picks
 * the topic: under "local" it is a fixed monitoring response topic, otherwise the producer topic
 * from ModuleConfiguration. Sending is asynchronous, and the outcome is only logged.
 */
package com.lanrarix.connect.hub.agent.controller;

import com.lanrarix.connect.hub.agent.latest.config.ModuleConfiguration;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.kafka.support.SendResult;
import org.springframework.stereotype.Service;
import org.springframework.util.concurrent.FailureCallback;
import org.springframework.util.concurrent.ListenableFuture;
import org.springframework.util.concurrent.SuccessCallback;

@Service
@Slf4j
public class AgentMessagePushService {

    private final KafkaTemplate<String, String> kafkaTemplate;
    private final ModuleConfiguration moduleConfiguration;

    @Value("${spring.profiles.active}")
    private String profile;

    /**
     * Used only under the local profile.
     */
    private String localMonitorTopic = "agent-post-office_connect_response";


    @Autowired
    public AgentMessagePushService(KafkaTemplate<String, String> kafkaTemplate,
                                   ModuleConfiguration moduleConfiguration) {

        this.kafkaTemplate = kafkaTemplate;
        this.moduleConfiguration = moduleConfiguration;
    }

    public void sendMessage(String message) {

        ListenableFuture<SendResult<String, String>> futureTask;
        // The whole spring.profiles.active value must equal "local", ignoring case; a list such as
        // "local,dev" takes the non-local branch.
        if ("local".equalsIgnoreCase(profile)) {
            futureTask = kafkaTemplate.send(localMonitorTopic, message);
        } else {
            futureTask = kafkaTemplate.send(moduleConfiguration.getProducerTopic(), message);
        }
        SuccessCallback<? super SendResult<String, String>> onSuccess = sendResult -> {
            log.debug("Successfully sent message");
        };
        FailureCallback onFailure = ex -> {
            log.error("Error publishing message to Agent Management Service", ex);
        };
        // The callbacks run when the broker acknowledges the send or it fails, after sendMessage
        // has returned, so callers never see a publishing error.
        futureTask.addCallback(onSuccess, onFailure);

    }
}
