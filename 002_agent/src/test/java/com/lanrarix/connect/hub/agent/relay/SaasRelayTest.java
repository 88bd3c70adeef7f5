/*
 * Exercises the agent's cloud path. An HttpCloudAgentImpl, signed in with a JWT built from the
 * agent's registration token, puts a build-info command into the middleware stub; the agent polls
 * for it, runs it and posts the answer back. The tests cover a synchronous and an asynchronous
 * round trip, an unknown agent id that is rejected on the cloud side and makes a poller stop, and
 * relaying after the 3-second access token has expired and been refreshed.
 */
package com.lanrarix.connect.hub.agent.relay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanrarix.connect.common.model.command.BuildInfoCommandBuilder;
import com.lanrarix.connect.common.model.command.CommandRequest;
import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.command.CommandReturnCode;
import com.lanrarix.connect.common.model.dto.BuildInfo;
import com.lanrarix.saas.AgentMetaDataNotFoundException;
import com.lanrarix.saas.CloudAsynchResponse;
import com.lanrarix.saas.CloudRequestImpl;
import com.lanrarix.saas.http.HttpCloudAgentImpl;
import com.lanrarix.saas.http.OnPremAgentHttpRequestResponseManager;
import com.lanrarix.saas.onprem.OnPremAgentConfigBuilder;
import com.lanrarix.saas.spring.context.ApplicationContextProvider;

import java.nio.file.Files;
import java.time.Duration;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.oauth2.jwt.Jwt;
import org.springframework.security.oauth2.server.resource.authentication.JwtAuthenticationToken;

/**
 * The SaaS relay: the agent registered through the device flow, polls the middleware stand-in,
 * runs each request through its command executor and posts the answer back to the cloud side.
 */
class SaasRelayTest {

    /**
     * The same request is reused by every call in a test.
     */
    private final CommandRequest buildInfo = Chains.request(new BuildInfoCommandBuilder().build());

    @BeforeAll
    static void start() throws Exception {
        Chains.start();
    }

    /** The cloud side, signed in as a user of the agent's tenant. */
    private static HttpCloudAgentImpl cloud() throws Exception {
        // The token value is the agent's registration JWT, with alg none and a fixed subject. The
        // security context is bound to the current thread, so it is set each time a cloud client
        // is built.
        SecurityContextHolder.getContext().setAuthentication(new JwtAuthenticationToken(Jwt.withTokenValue(
                ApplicationContextProvider.getJWTTokenFromRegistration()).header("alg", "none").claim("sub", "cloud-user").build()));
        return new HttpCloudAgentImpl(Chains.stub.url() + "/saas");
    }

    private static String agentId() throws Exception {
        return Files.readString(Chains.work.resolve("agent-id")).trim();
    }

    private static String accessToken() throws Exception {
        // The agent keeps its current tokens in .token inside its working directory.
        return Chains.JSON.readTree(Chains.work.resolve(".token").toFile()).get("accessToken").asText();
    }

    @Test
    void requestsPutInThroughTheCloudComeBackAnswered() throws Exception {
        // performRequest waits for the agent's answer, and the payload is the CommandResponse its
        // executor produced.
        CommandResponse answer = (CommandResponse) cloud().performRequest(new CloudRequestImpl(agentId(), buildInfo)).getPayload();
        assertEquals(CommandReturnCode.OK, answer.getStatus().getReturnCode());
        assertInstanceOf(BuildInfo.class, answer.getResponse());

        CloudAsynchResponse pending = cloud().performAsynchRequest(new CloudRequestImpl(agentId(), buildInfo));
        // Calls getCloudResponse every 300 ms for up to 20 s until getStatus() reads 0, the
        // condition this loop waits for. The last call then supplies the payload.
        for (long end = System.currentTimeMillis() + 20_000; pending.getStatus() != 0 && System.currentTimeMillis() < end; Thread.sleep(300)) {
            pending.getCloudResponse();
        }
        assertInstanceOf(BuildInfo.class, ((CommandResponse) pending.getCloudResponse().getPayload()).getResponse());
    }

    @Test
    void unknownAgentIsReportedToTheCloudAndEndsPolling() throws Exception {
        // The cloud side must throw for an id the middleware has no metadata for.
        assertThrows(AgentMetaDataNotFoundException.class, () -> cloud().performRequest(new CloudRequestImpl("no-such-agent", "ping")));

        OnPremAgentConfigBuilder config = new OnPremAgentConfigBuilder();
        config.setMiddlewareUri(Chains.stub.url() + "/saas");
        // With a 2-second limit for an absent agent, startProcessingRequests must return by
        // itself. assertTimeoutPreemptively fails the test if it is still running after 20 s.
        config.setTimeOutForAgentNotPresentInSeconds(2);
        OnPremAgentHttpRequestResponseManager polling = new OnPremAgentHttpRequestResponseManager(config.agentId("no-such-agent").build());
        assertTimeoutPreemptively(Duration.ofSeconds(20), () -> polling.startProcessingRequests(null));
    }

    @Test
    void expiredTokenIsRefreshedAndTheRelayGoesOn() throws Exception {
        String before = accessToken();
        // Waits past the 3-second token lifetime set in Chains, so the next relay needs a
        // refreshed token.
        Thread.sleep(3500);
        CommandResponse answer = (CommandResponse) cloud().performRequest(new CloudRequestImpl(agentId(), buildInfo)).getPayload();
        assertEquals(CommandReturnCode.OK, answer.getStatus().getReturnCode());
        // The token file must now hold a new access token, with the former file kept as
        // .token.prev.
        assertNotEquals(before, accessToken());
        assertTrue(Files.exists(Chains.work.resolve(".token.prev")));
    }
}
