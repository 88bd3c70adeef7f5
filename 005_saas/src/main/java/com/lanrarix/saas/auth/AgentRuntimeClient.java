/*
 * Contract for an agent runtime client. It registers under a scope with security properties,
 * exposes the resulting access token and agent id, rebuilds agent details from a known id and
 * token, and deletes the token or the id, returning a boolean result.
 */
package com.lanrarix.saas.auth;

import com.lanrarix.saas.AgentDetails;
import com.lanrarix.saas.AgentException;

import java.io.IOException;
import java.util.Properties;

/**
 * Agent Runtime interface
 * 
 */
public interface AgentRuntimeClient {
	public String register(String scope, Properties clientSecurityConfig) throws AgentException;
	
	public String getAccessToken();
	
	public String getAgentId();
	
	public AgentDetails reusingAgentDetails(String agentId, String token, Properties clientSecurityConfig);

	boolean deleteToken() throws IOException;

	boolean deleteAgentId() throws IOException;
}
