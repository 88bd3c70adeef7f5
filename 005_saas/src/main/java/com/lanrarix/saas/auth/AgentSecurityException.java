/*
 * Unchecked wrapper that carries an underlying security failure as its cause.
 */
package com.lanrarix.saas.auth;

/**
 * Security error exception.
 *
 */
public class AgentSecurityException extends RuntimeException {
    
	public AgentSecurityException(Throwable cause) {
		super(cause);
	}
}
