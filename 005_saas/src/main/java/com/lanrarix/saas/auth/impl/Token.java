package com.lanrarix.saas.auth.impl;

import lombok.Data;

/**
 * Contents of the ".token" file in the working directory, written and read with Jackson.
 */
@Data
public class Token {

	/**
	 * Milliseconds since the epoch when the token was received; the base of the refresh rule.
	 */
	private long lastRefreshed;

	private String accessToken;

	/**
	 * Access token lifetime in seconds.
	 */
	private int expiresIn;

	private String refreshToken;

	/**
	 * Refresh token lifetime in seconds.
	 */
	private int refreshExpiresIn;

	private String tokenType;

	private String scope;

	private String notBeforePolicy;
}
