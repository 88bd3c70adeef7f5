/*
 * Posts, directly from the test, the payloads the job controller would send to the agent's
 * /job-controller endpoints. It checks that each one lands in the portal's monitoring data: a
 * project status, an alert, a log bundle created and then updated, and the agent id. Only the
 * agent and stub are needed. Each check reads the newest entry of the portal list.
 */
package com.lanrarix.connect.hub.agent.relay;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.lanrarix.connect.common.model.monitoring.status.Alert;
import com.lanrarix.connect.common.model.monitoring.status.ProjectStatus;

import java.net.URI;
import java.net.http.HttpRequest;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The monitoring relay: what the job controller posts to the agent's /job-controller endpoints
 * (as its AgentClient does) reaches the portal stand-in with the agent's token.
 */
class MonitoringRelayTest {

    @BeforeAll
    static void start() throws Exception {
        Chains.start();
    }

    private static JsonNode last(JsonNode list) {
        // On an empty array the index is -1 and get() returns null, so the caller's next get()
        // throws instead of asserting.
        return list.get(list.size() - 1);
    }

    @Test
    void statusAlertsAndBundlesReachThePortal() throws Exception {
        String jobController = Chains.agentUrl + "/job-controller";
        ProjectStatus status = new ProjectStatus();
        status.setProjectId("mon-1");
        status.setName("orders");
        Chains.post(jobController + "/import-status", List.of(status));
        assertEquals("orders", last(Chains.portal("projects")).get("name").asText());

        Alert alert = new Alert();
        alert.setProjectId("mon-1");
        alert.setLevel("ERROR");
        alert.setMessage("kernel stopped");
        Chains.post(jobController + "/import-alerts", List.of(alert));
        assertEquals("kernel stopped", last(Chains.portal("alerts")).get("message").asText());

        // create-package answers with the new bundle id as a plain body. That is why send is used
        // rather than post, which would parse the body as JSON.
        String id = Chains.send(HttpRequest.newBuilder(URI.create(jobController + "/create-package")).header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString("{\"projectId\":\"mon-1\",\"bundleName\":\"b1\",\"status\":\"QUEUED\"}")));
        // The update is addressed by that id in the path, and the portal's bundle with the same id
        // must then read COMPLETED.
        Chains.post(jobController + "/update-package/" + id, Chains.JSON.readTree("{\"projectId\":\"mon-1\",\"bundleName\":\"b1\",\"status\":\"COMPLETED\"}"));
        assertEquals("COMPLETED", Chains.portal("bundles/" + id).get("status").asText());

        // The agentId endpoint must return exactly the id the agent keeps in its agent-id file.
        assertEquals(Files.readString(Chains.work.resolve("agent-id")).trim(),
                Chains.send(HttpRequest.newBuilder(URI.create(jobController + "/agentId"))));
    }
}
