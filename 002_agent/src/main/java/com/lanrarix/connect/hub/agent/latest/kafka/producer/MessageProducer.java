/*
 * Contract for publishing a string message to a named topic.
 */
package com.lanrarix.connect.hub.agent.latest.kafka.producer;

public interface MessageProducer {
  void publishMessage(String topicName, String message);
}
