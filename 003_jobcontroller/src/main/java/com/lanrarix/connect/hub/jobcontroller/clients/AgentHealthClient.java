/*
 * Declares a second, minimal Feign client for the agent's liveness endpoint that shares the agent
 * URL but omits FeignConfiguration, so default Feign settings apply.
 */
package com.lanrarix.connect.hub.jobcontroller.clients;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;

@FeignClient(name = AgentHealthClient.AGENT_CLIENT_NAME, url = "${precisely.connect.connectagent.url}")
public interface AgentHealthClient {

	public static final String AGENT_CLIENT_NAME = "agent-health-client";

	@GetMapping(value = "/liveness")
	ResponseEntity<String> getLiveness();

}
