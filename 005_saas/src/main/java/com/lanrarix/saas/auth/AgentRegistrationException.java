/*
 * Base unchecked exception for agent device authorization failures. It holds the server's error
 * token response when that caused the failure, and null when built from another exception or a
 * plain message.
 */
package com.lanrarix.saas.auth;

import com.lanrarix.saas.auth.client.ErrorTokenResponse;

import java.io.Serializable;

/**
 * Base class for Agent Device authorization exceptions
 * 
 */
public class AgentRegistrationException extends RuntimeException implements Serializable {
  
    private static final long serialVersionUID = 1905122049540251207L;
	final ErrorTokenResponse errorTokenResponse;
	
	public AgentRegistrationException(ErrorTokenResponse errorTokenResponse) {
		// The response's toString text becomes the message, so a null response throws before the
		// field is set.
		super(errorTokenResponse.toString());
		this.errorTokenResponse = errorTokenResponse;
	}

	public AgentRegistrationException(Exception e) {
		super(e);
		this.errorTokenResponse = null;
	}

	public AgentRegistrationException(String s) {
		super(s);
		this.errorTokenResponse = null;
	}

	public ErrorTokenResponse getErrorTokenResponse() {
		return errorTokenResponse;
	}
}
