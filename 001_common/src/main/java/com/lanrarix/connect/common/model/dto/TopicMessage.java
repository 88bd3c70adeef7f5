/*
 * A response payload pairing a topic name with a message and a flag for whether creating it
 * succeeded.
 */
package com.lanrarix.connect.common.model.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Outcome of creating one Kafka topic.
 */
@Data
@NoArgsConstructor
public class TopicMessage implements ResponsePayLoad {

    private static final long serialVersionUID = 2085407289901965750L;
    private String topicName;
    private String message;
    private boolean success;
}
