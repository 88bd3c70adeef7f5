/*
 * Holds the target agent id and payload exactly as passed, with no checks, so either may be null.
 */
package com.lanrarix.saas;

import java.io.Serializable;

public class CloudRequestImpl implements CloudRequest {
    private Serializable payload;
    private String agentId;

    public CloudRequestImpl(String agentId, Serializable payload){
        this.agentId = agentId;
        this.payload = payload;
    }

	@Override
	public String getAgentId() {
		return this.agentId ;
	}

	@Override
	public Serializable getPayload() {
		return this.payload ;
	}
}
