/*
 * Serves HTTP health, liveness and readiness probes, and is registered only when the new-agent
 * flag is exactly "true". Health and liveness answer 200 "OK" without checking anything. Readiness
 * asks Kafka, through KafkaAdmin, to describe the configured request and response topics.
 */
package com.lanrarix.connect.hub.agent.controller;

import com.lanrarix.connect.hub.agent.exceptions.KafkaUnreachableException;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.apache.kafka.clients.admin.TopicDescription;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.kafka.KafkaException;
import org.springframework.kafka.core.KafkaAdmin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@ConditionalOnProperty(prefix = "precisely.connect.newagent", name = "enabled", havingValue = "true")
@RestController
public class AgentHealthController {
    @Autowired
    KafkaAdmin kafkaAdmin;

    @Value("${precisely.connect.agent.module.consumerTopic}")
    private String requestTopic;

    @Value("${precisely.connect.agent.module.producerTopic}")
    private String responseTopic;

    @GetMapping("/health")
    public ResponseEntity<String> health() {
        log.trace("Health is Ok.");
        return new ResponseEntity<>("OK", HttpStatus.OK);
    }

    @GetMapping("/readiness")
    public ResponseEntity<String> readinessProbe() {
        try {
            // Spring Kafka reports admin failures, such as a cluster it cannot reach, as
            // KafkaException, which is caught below.
            Map<String, TopicDescription> topicDescription = kafkaAdmin.describeTopics(new String[]{requestTopic, responseTopic});
            // The map holds one entry per described topic, so 200 is returned only for a count of
            // two; any other count gives 503 "FAILED".
            if (topicDescription.size() == 2) {
                return new ResponseEntity<>("OK", HttpStatus.OK);
            }
            return new ResponseEntity<>("FAILED", HttpStatus.SERVICE_UNAVAILABLE);
        } catch (KafkaException e) {
            // The failure is rethrown as the agent's own exception, so it leaves the handler
            // instead of becoming a 503 body.
            throw new KafkaUnreachableException("Unable to reach kafka cluster. Request interrupted", e);
        }
    }

    @GetMapping("/liveness")
    public ResponseEntity<String> livenessProbe() {
        return new ResponseEntity<>("OK", HttpStatus.OK);
    }
}
