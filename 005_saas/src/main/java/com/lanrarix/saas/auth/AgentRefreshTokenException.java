/*
 * Gathers the exceptions from refresh-token attempts into one unchecked exception. Its message
 * joins every collected message, each on its own line, and its cause comes from the first entry.
 */
package com.lanrarix.saas.auth;

import java.util.List;

/**
 * Accumulates errors encountered while trying to refresh Agent refresh token
 * 
 * 
 */
public class AgentRefreshTokenException extends RuntimeException {
	
	private final List<Exception> exceptionList;

	public AgentRefreshTokenException(List<Exception> exceptionList) {
		super("");
        this.exceptionList = exceptionList;
	}

	@Override
	public synchronized Throwable getCause() {
		// Returns the first collected exception's own cause, not that exception itself, so the
		// list must not be empty.
		return exceptionList.get(0).getCause();
	}

	@Override
	public String getMessage() {
		StringBuilder msg = new StringBuilder();
		for (Exception e: exceptionList) {
			msg.append(e.getMessage() + System.lineSeparator());
		}
		return msg.toString();
	}
}
