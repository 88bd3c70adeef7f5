package com.lanrarix.connect.common.model.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A Kafka topic to create: name, partitions and replication factor.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TopicConfiguration implements Serializable {

    private static final long serialVersionUID = -2440496630599507965L;
    private String name;
    private int partitions;
    private int replicationFactor;
}
