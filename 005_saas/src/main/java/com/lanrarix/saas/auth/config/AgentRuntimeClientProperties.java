package com.lanrarix.saas.auth.config;

import lombok.Data;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Settings of the agent runtime client, looked up by the bean name "agentRuntimeClientProperties".
 */
@Data
@Component("agentRuntimeClientProperties")
@ConfigurationProperties(prefix = "precisely.saas-agent.runtime.client")
@ConditionalOnProperty(prefix = "precisely.saas-agent.runtime.client", name = "clientId")
public class AgentRuntimeClientProperties {

	private String clientId;

	private String clientSecret;

	/**
	 * Folder of the ".token", ".token.prev", "agent-id" and "verification-uri" files.
	 */
	private String workingDirectory;

	private String productName;

	private String scope;

	private int retryIntervalForGettingTokenInSeconds;
}
