/*
 * Binds the precisely.connect.agent.module properties into settable fields; the Kafka setup reads
 * groupId and the consumer and producer topic names from here.
 */
package com.lanrarix.connect.hub.agent.latest.config;

import lombok.Getter;
import lombok.Setter;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Getter
@Setter
@Configuration
@ConfigurationProperties(prefix = "precisely.connect.agent.module")
public class ModuleConfiguration {
    private String moduleName;
    private String groupId;
    private String consumerTopic;
    private String producerTopic;
}
