/*
 * Signals that an agent device was denied access, keeping the server's error token response
 * through the shared registration exception base.
 */
package com.lanrarix.saas.auth;

import com.lanrarix.saas.auth.client.ErrorTokenResponse;

/**
 * Agent Device Access Denied Exception
 *
 */
public class AgentAccessDeniedException extends AgentRegistrationException {

	public AgentAccessDeniedException(ErrorTokenResponse errorTokenResponse) {
		super(errorTokenResponse);
	}
}
