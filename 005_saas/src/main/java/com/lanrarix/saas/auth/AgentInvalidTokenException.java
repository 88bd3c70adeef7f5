/*
 * Signals an invalid agent device code, keeping the server's error token response through the
 * shared registration exception base.
 */
package com.lanrarix.saas.auth;

import com.lanrarix.saas.auth.client.ErrorTokenResponse;

/**
 * Invalid Agent Device Code Exception.
 *
 */
public class AgentInvalidTokenException extends AgentRegistrationException {

	public AgentInvalidTokenException(ErrorTokenResponse errorTokenResponse) {
		super(errorTokenResponse);
	}
}
