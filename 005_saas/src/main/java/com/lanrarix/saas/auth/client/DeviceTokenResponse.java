package com.lanrarix.saas.auth.client;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

import lombok.Data;

/**
<pre>
Token response:
{
    "access_token": "ACCESS_TOKEN_PLACEHOLDER",
    "expires_in": "300",
    "refresh_expires_in": "1800",
    "refresh_token": "REFRESH_TOKEN_PLACEHOLDER",
    "token_type": "Bearer",
    "not-before-policy": "0",
    "scope": "offline_access"
}
</pre>
 */
@JsonTypeName
@Data
public class DeviceTokenResponse {

	@JsonProperty("access_token")
	private String accessToken;

	/**
	 * Kept as text; the caller parses it with Integer.parseInt.
	 */
	@JsonProperty("expires_in")
	private String expiresIn;

	@JsonProperty("refresh_expires_in")
	private String refreshExpiresIn;

	@JsonProperty("refresh_token")
	private String refreshToken;

	@JsonProperty("token_type")
	private String tokenType;

	@JsonProperty("not-before-policy")
	private String notBeforePolicy;

	@JsonProperty("scope")
	private String scope;
}
