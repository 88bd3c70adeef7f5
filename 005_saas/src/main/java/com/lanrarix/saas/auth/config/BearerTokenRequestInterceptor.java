package com.lanrarix.saas.auth.config;

import com.lanrarix.saas.auth.AgentRuntimeClient;

import feign.RequestInterceptor;
import feign.RequestTemplate;

/**
 * Simple bearer token authentication.
 * 
 *
 */
public class BearerTokenRequestInterceptor implements RequestInterceptor {
	
	private final AgentRuntimeClient agentRuntimeClient;
	
	/**
	 * @param agentRuntimeClient supplies the access token; a null or empty token means no authentication
	 */
	public BearerTokenRequestInterceptor(AgentRuntimeClient agentRuntimeClient) {
		this.agentRuntimeClient = agentRuntimeClient;
	}

	@Override
	public void apply(RequestTemplate template) {
		// Read on every request so a refreshed token is used without rebuilding the client.
		String accessToken = agentRuntimeClient.getAccessToken();
		if (accessToken != null
				&& !accessToken.isEmpty()) {
			// Without a token the request is sent unauthenticated instead of failing here.
			template.header("Authorization", new String[] { "Bearer " + accessToken });
		}
	}
}
