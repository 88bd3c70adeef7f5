/*
 * Jackson-bound body of a device authorization response. The snake_case JSON fields map onto
 * Lombok-generated accessors.
 */
package com.lanrarix.saas.auth.client;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

import lombok.Data;

/**
<pre>
PostDeviceAuthorization  response:
{
    "device_code": "DEVICE_CODE_PLACEHOLDER",
    "user_code": "ABCD-EFGH",
    "verification_uri": "https://security.example/activate?user_code=ABCD-EFGH",
    "verification_uri_complete": "https://security.example/activate?user_code=ABCD-EFGH",
    "expires_in": "300",
    "interval": "5"
}
</pre>
 */
@JsonTypeName
@Data
public class DeviceAuthResponse {
	
	@JsonProperty("device_code")
	private String deviceCode;
	
	@JsonProperty("user_code")
	private String userCode;
	
	@JsonProperty("verification_uri")
	private String verificationUri;
	
	@JsonProperty("verification_uri_complete")
	private String verificationUriComplete;
	
	/**
	 * Lifetime of the device and user codes in seconds; the sample's quoted "300" is read into
	 * this int.
	 */
	@JsonProperty("expires_in")
	private int expiresIn;

	/**
	 * Seconds to wait between polls for the token, 5 in the sample.
	 */
	@JsonProperty("interval")
	private int interval;
}
