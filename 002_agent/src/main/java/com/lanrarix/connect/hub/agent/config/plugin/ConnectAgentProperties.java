/*
 * Holds the agent's middleware URI and timeout bound from configuration; Lombok generates the
 * accessors, and the timeout is kept as unparsed text.
 */
package com.lanrarix.connect.hub.agent.config.plugin;

import lombok.Getter;
import lombok.Setter;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties(prefix = "precisely.connect.agent")
@Getter
@Setter
public class ConnectAgentProperties {
    String middlewareUri;
    String middlewareTimeout;
}
