/*
 * Declares the form posts the agent makes to the sign-in service: one to the device endpoint and
 * two to the token endpoint. Spring Cloud OpenFeign builds the implementation, with the base URL
 * from the authServiceUrl property and its setup from NoAuthClientConfiguration.
 */
package com.lanrarix.saas.auth.client;

import com.lanrarix.saas.auth.config.NoAuthClientConfiguration;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;

/**
 * Client of the sign-in service (OAuth device authorization flow). Each call posts its parameters
 * as an application/x-www-form-urlencoded form.
 */
@FeignClient(name = "authentication-service", url = "${precisely.saas-agent.runtime.client.authServiceUrl}",
		configuration = NoAuthClientConfiguration.class)
public interface AuthenticationServiceClient {

	@PostMapping(value = "/protocol/openid-connect/auth/device", consumes = MediaType.APPLICATION_FORM_URLENCODED_VALUE)
	DeviceAuthResponse requestDeviceId(Map<String, ?> parameters);

	@PostMapping(value = "/protocol/openid-connect/token", consumes = MediaType.APPLICATION_FORM_URLENCODED_VALUE)
	DeviceTokenResponse requestToken(Map<String, ?> parameters);

	/**
	 * Posts to the same endpoint as requestToken, so only the caller's form tells the two apart.
	 * AgentRuntimeClientImplTest sends grant_type refresh_token with the stored refresh_token.
	 */
	@PostMapping(value = "/protocol/openid-connect/token", consumes = MediaType.APPLICATION_FORM_URLENCODED_VALUE)
	DeviceTokenResponse refreshToken(Map<String, ?> parameters);
}
