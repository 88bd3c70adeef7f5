/*
 * Tests how AgentRuntimeClientImpl starts on a working directory holding a stored token and an
 * agent id, with the sign-in client mocked. Each test writes a .token file whose lastRefreshed
 * lies some seconds in the past, then calls start. Start either keeps the stored token or
 * refreshes it through the mock. The test names put the limit at 80% of the 300 s lifetime, which
 * is 240 s, between the 230 s and 250 s ages used here.
 */
package com.lanrarix.saas.auth.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.saas.auth.client.AuthenticationServiceClient;
import com.lanrarix.saas.auth.client.DeviceTokenResponse;
import com.lanrarix.saas.auth.config.AgentRuntimeClientProperties;

import feign.FeignException;
import feign.Request;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AgentRuntimeClientImplTest {

	@TempDir
	File dir;

	/**
	 * The same mapper writes the seed files, is handed to the client and reads the stored files
	 * back, so all three sides use the same JSON form of Token.
	 */
	private final ObjectMapper mapper = new ObjectMapper();

	private final AuthenticationServiceClient signIn = mock(AuthenticationServiceClient.class);

	/** Stores a 300 s token received the given seconds ago, then starts a client on that folder. */
	private AgentRuntimeClientImpl startOnTokenReceived(long secondsAgo) throws Exception {
		Token token = new Token();
		// lastRefreshed is in epoch milliseconds, hence the factor of 1000.
		token.setLastRefreshed(System.currentTimeMillis() - secondsAgo * 1000);
		token.setAccessToken("old-access");
		token.setExpiresIn(300);
		token.setRefreshToken("old-refresh");
		mapper.writeValue(new File(dir, ".token"), token);
		Files.writeString(new File(dir, "agent-id").toPath(), "agent-1");
		AgentRuntimeClientProperties properties = new AgentRuntimeClientProperties();
		properties.setClientId("agent");
		properties.setWorkingDirectory(dir.getPath());
		// The constructor does not touch the folder; start reads .token and agent-id and may
		// refresh, so the getters are only checked after it.
		AgentRuntimeClientImpl client = new AgentRuntimeClientImpl(properties, signIn, mapper);
		client.start();
		return client;
	}

	@Test
	void tokenBefore80PercentOfItsLifetimeIsReadBackAndUsed() throws Exception {
		AgentRuntimeClientImpl client = startOnTokenReceived(230);
		assertEquals("old-access", client.getAccessToken());
		assertEquals("agent-1", client.getAgentId());
		// A token young enough is used as it is, with no call to the sign-in service.
		verifyNoInteractions(signIn);
	}

	@Test
	void tokenPast80PercentIsRefreshedOnceAndStored() throws Exception {
		DeviceTokenResponse fresh = new DeviceTokenResponse();
		fresh.setAccessToken("new-access");
		fresh.setRefreshToken("new-refresh");
		// Lifetimes arrive as text, as in the service's JSON.
		fresh.setExpiresIn("300");
		fresh.setRefreshExpiresIn("1800");
		when(signIn.refreshToken(any())).thenReturn(fresh);

		AgentRuntimeClientImpl client = startOnTokenReceived(250);

		assertEquals("new-access", client.getAccessToken());
		// The refresh form must carry the old refresh token under the refresh_token grant.
		verify(signIn, times(1)).refreshToken(argThat(form -> "old-refresh".equals(form.get("refresh_token"))
				&& "refresh_token".equals(form.get("grant_type"))));
		Token stored = mapper.readValue(new File(dir, ".token"), Token.class);
		assertEquals("new-access", stored.getAccessToken());
		assertEquals("new-refresh", stored.getRefreshToken());
		// Before the new token is written, the replaced one is kept in .token.prev.
		assertEquals("old-access", mapper.readValue(new File(dir, ".token.prev"), Token.class).getAccessToken());
	}

	@Test
	void refreshRefusedWithABodyThatIsNotJsonIsTriedAgain() throws Exception {
		DeviceTokenResponse fresh = new DeviceTokenResponse();
		fresh.setAccessToken("new-access");
		fresh.setRefreshToken("new-refresh");
		fresh.setExpiresIn("300");
		fresh.setRefreshExpiresIn("1800");
		Request request = Request.create(Request.HttpMethod.POST, "http://127.0.0.1/token", Collections.emptyMap(), null, StandardCharsets.UTF_8, null);
		// The first refresh fails with an HTML body and the second succeeds, so start must retry
		// instead of failing on an error it cannot parse.
		when(signIn.refreshToken(any()))
				.thenThrow(new FeignException.BadRequest("Bad Request", request, "<html>Bad Request</html>".getBytes(StandardCharsets.UTF_8), Collections.emptyMap()))
				.thenReturn(fresh);

		// The retry interval is left at the int default of 0. The 10 s preemptive limit fails the
		// test if retrying waits or loops longer than that.
		AgentRuntimeClientImpl client = assertTimeoutPreemptively(Duration.ofSeconds(10), () -> startOnTokenReceived(250));

		assertEquals("new-access", client.getAccessToken());
		// Exactly one failed call and one successful call.
		verify(signIn, times(2)).refreshToken(any());
	}
}
