/*
 * Holds an agent's last heartbeat time in milliseconds as a Lombok data bean that Jackson maps
 * under the same JSON key.
 */
package com.lanrarix.saas.middleware;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

import lombok.Data;

@Data
@JsonTypeName
public class AgentDynamicData {
	@JsonProperty("lastHeartBeatAsLongInMilliSeconds")
	private long lastHeartBeatAsLongInMilliSeconds;
}
