package com.lanrarix.saas;

import java.io.Serializable;

/**
 * Contains all information required to call an agent via the cloud agent. 
 * 
 */
public interface CloudRequest extends Serializable {

	public Serializable getPayload() ;

	/**
	 * Identifies the agent the request is routed to.
	 */
	public String getAgentId() ;

}
