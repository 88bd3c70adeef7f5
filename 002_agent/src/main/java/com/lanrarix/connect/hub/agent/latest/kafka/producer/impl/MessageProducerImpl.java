package com.lanrarix.connect.hub.agent.latest.kafka.producer.impl;

import com.lanrarix.connect.hub.agent.latest.exception.MessageRetryException;
import com.lanrarix.connect.hub.agent.latest.kafka.producer.MessageProducer;

import io.github.resilience4j.retry.annotation.Retry;

import java.util.concurrent.ExecutionException;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.kafka.support.SendResult;
import org.springframework.stereotype.Service;
import org.springframework.util.concurrent.ListenableFuture;
import org.springframework.util.concurrent.ListenableFutureCallback;

@Service
@AllArgsConstructor
@Slf4j
public class MessageProducerImpl implements MessageProducer {
  private final KafkaTemplate<String, String> kafkaTemplate;

  /**
   * Retry attempts and waits come from the resilience4j instance named connectHub. A retry happens
   * only when this method itself throws.
   */
  @Override
  @Retry(name = "connectHub")
  public void publishMessage(String topicName, String message) {
    // The send has no key, so the producer's partitioner picks the partition. It is asynchronous,
    // and this method waits below for the broker to answer.
    ListenableFuture<SendResult<String, String>> resp = kafkaTemplate.send(topicName, message);
    // The callback only logs; a failed send reaches the caller through get below.
    resp.addCallback(
        new ListenableFutureCallback<SendResult<String, String>>() {
          @Override
          public void onFailure(Throwable ex) {
            log.error("Error while sending message to Kafka ", ex);
          }

          @Override
          public void onSuccess(SendResult<String, String> result) {
            log.info("Message sent successfully to kafka Topic {}", topicName);
          }
        });
    try {
      resp.get();
    } catch (InterruptedException ex) {
      Thread.currentThread().interrupt();
      throw new MessageRetryException("Kafka failure");
    } catch (ExecutionException ex) {
      throw new MessageRetryException("Kafka failure");
    }
  }
}
