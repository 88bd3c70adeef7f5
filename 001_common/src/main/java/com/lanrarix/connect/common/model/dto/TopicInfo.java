/*
 * Wraps one Kafka topic name as a response payload, built either empty or from the name.
 */
package com.lanrarix.connect.common.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TopicInfo implements ResponsePayLoad {

    private static final long serialVersionUID = -2713056876900234630L;
    private String topicName;
}
