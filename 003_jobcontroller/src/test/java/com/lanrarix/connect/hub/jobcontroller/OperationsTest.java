/*
 * Integration tests for three areas. First, log files are listed, packaged into bundles, canceled
 * and deleted. Second, Cloud Applier projects are committed, deployed and started, and the alerts
 * consumer's deduplication is checked. Third, refused requests are checked for their status codes.
 * Results are checked through response codes and bodies, the agent traffic recorded by the base
 * class, and the storage directory. The recordings are static and shared, so the alerts check
 * counts from the list size taken before its own runs.
 */
package com.lanrarix.connect.hub.jobcontroller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.lanrarix.connect.common.model.project.Project;
import com.lanrarix.connect.common.utils.StringUtils;
import com.lanrarix.connect.hub.jobcontroller.clients.AgentClient;
import com.lanrarix.connect.hub.jobcontroller.clients.CloudApplierClient;
import com.lanrarix.connect.hub.jobcontroller.repository.ProjectFilesRepository;
import com.lanrarix.connect.hub.jobcontroller.serviceimpl.CloudApplierAlertsConsumer;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/**
 * Log files and bundles, Cloud Applier pipelines, and the answers to requests the job controller
 * refuses.
 */
class OperationsTest extends JobControllerTestBase {

    /**
     * The real beans, so the consumer built by hand below uses the same clients and repository as
     * the running job controller.
     */
    @Autowired
    CloudApplierClient cloudApplier;
    @Autowired
    AgentClient agent;
    @Autowired
    ProjectFilesRepository repository;

    @Test
    void logsAreListedBundledCanceledAndDeleted() throws Exception {
        Map<String, Object> server = Map.of("type", "OPEN", "name", "rs1", "host", "127.0.0.1", "port", ENGINE.getPort());
        // The answer gives the bundle folder plus file metadata grouped into runtime servers and
        // hub components.
        JsonNode listed = JSON.readTree(call(HttpMethod.POST, "/logs/metadata", Map.of("servers", List.of(server), "fileLimit", 0)).getBody());
        JsonNode metadata = listed.get("logMetadataList");
        assertEquals(STORAGE.resolve("bundles").toString(), listed.get("bundleLocation").asText());
        // The listener log is named after the engine port, e.g. port 40123 gives
        // listener_40123.log.
        assertEquals("listener_" + ENGINE.getPort() + ".log", metadata.at("/serverMetadataList/0/metadataList/0/metadataDetailsList/0/fileName").asText());
        // In the hub list the agent comes first and the job controller second.
        assertEquals("agent.log", metadata.at("/hubMetadataList/0/metadataList/0/metadataDetailsList/0/fileName").asText());
        assertEquals("jobcontroller.log", metadata.at("/hubMetadataList/0/metadataList/1/metadataDetailsList/0/fileName").asText());

        // A closed gate makes the agent hold every progress report of id-held, so the first
        // packaging stays unfinished while the second is requested and canceled.
        gate = new CountDownLatch(1);
        // The packaging request answers with the bundle name.
        assertEquals("held", pack("held", metadata).getBody());
        Thread.sleep(5);
        assertEquals("queued", pack("queued", metadata).getBody());
        // The processName sent in the create-package body is the task name that cancel and delete
        // take.
        String queuedTask = JSON.readTree(BUNDLES.get("id-queued")).get("processName").asText();
        assertEquals(queuedTask, call(HttpMethod.POST, "/logs/package/cancel?taskName=" + queuedTask, null).getBody());
        // The cancel shows up as a STOPPED report for id-queued, and no zip is written for it.
        assertEquals("STOPPED", JSON.readTree(BUNDLES.get("id-queued")).get("status").asText());
        // Opening the gate releases the held reports so packaging can finish.
        gate.countDown();

        // Polls up to 100 times, 100 ms apart (about 10 seconds), for the COMPLETED report.
        for (int i = 0; i < 100 && !JSON.readTree(BUNDLES.get("id-held")).get("status").asText().equals("COMPLETED"); i++) {
            Thread.sleep(100);
        }
        Path zip = STORAGE.resolve("bundles/held.zip");
        List<String> entries = new ArrayList<>();
        try (ZipFile file = new ZipFile(zip.toFile())) {
            file.stream().map(ZipEntry::getName).forEach(entries::add);
        }
        // Entries sit under the server name (rs1) or the hub component (AGENT, JOB_CONTROLLER),
        // followed by the file name.
        assertTrue(entries.containsAll(List.of("rs1/listener_" + ENGINE.getPort() + ".log", "AGENT/agent.log", "JOB_CONTROLLER/jobcontroller.log")), entries.toString());
        assertFalse(Files.exists(STORAGE.resolve("bundles/queued.zip")));
        // The size in the last report matches the zip on disk.
        assertEquals(Files.size(zip), JSON.readTree(BUNDLES.get("id-held")).get("size").asLong());

        String heldTask = JSON.readTree(BUNDLES.get("id-held")).get("processName").asText();
        // The bundle name travels base64-encoded through StringUtils.encodeContent.
        String delete = "/logs/package/delete?taskName=" + heldTask + "&packageNameBase64=" + StringUtils.encodeContent("held");
        assertEquals("Bundle file held deleted", call(HttpMethod.DELETE, delete, null).getBody());
        assertFalse(Files.exists(zip));
        // A second delete is answered with a message, not an error status.
        assertEquals("Bundle file held does not exist", call(HttpMethod.DELETE, delete, null).getBody());
    }

    /**
     * The metadata from the listing is sent back as the body and picks the files to bundle.
     */
    private ResponseEntity<String> pack(String bundleName, JsonNode metadata) {
        return call(HttpMethod.POST, "/logs/package?projectId=p-9&projectName=sales&agentId=agent-1&agentName=agent&bundleName="
                + bundleName + "&description=d&author=a", metadata);
    }

    @Test
    void cloudApplierRefusalsAndAlertsPushedOncePerProject() throws Exception {
        // Two projects in two Cloud Applier projects, each with a pipeline started.
        for (String project : List.of("warehouse", "lake")) {
            String pipelines = StringUtils.compressAndEncode(JSON.writeValueAsString(
                    Map.of("pipelineList", List.of(Map.of("project", project, "userPipelineName", "pl-" + project)))));
            assertEquals("success", call(HttpMethod.POST, "/projects/cdwh/commit",
                    Map.of("projectId", "c-" + project, "projectName", project, "pipelines", pipelines)).getBody());
            assertEquals("success", call(HttpMethod.PUT, "/projects/cdwh/deploy?projectId=c-" + project, null).getBody());
            // The start's answer is not checked; only the alerts it leads to are.
            call(HttpMethod.PUT, "/projects/cdwh/dataflows?action=start", Map.of("projectId", "c-" + project, "pipelineName", "pl-" + project));
        }
        // An unknown pipeline name gives 404.
        assertEquals(404, call(HttpMethod.PUT, "/projects/cdwh/dataflows?action=stop",
                Map.of("projectId", "c-warehouse", "pipelineName", "pl2")).getStatusCodeValue());
        // An empty pipeline list is refused with 400.
        assertEquals(400, call(HttpMethod.POST, "/projects/cdwh/commit", Map.of("projectId", "c-2", "projectName", "w",
                "pipelines", StringUtils.compressAndEncode("{\"pipelineList\":[]}"))).getStatusCodeValue());

        // Each poll pushes only the alerts that the project's previous poll did not have; those of a
        // failed push count as new again.
        int before = ALERTS.size();
        // The proxy fails importAlertsPayload while portalDown is set and passes every other call
        // through to the real agent client.
        AtomicBoolean portalDown = new AtomicBoolean(true);
        AgentClient flakyAgent = (AgentClient) Proxy.newProxyInstance(AgentClient.class.getClassLoader(),
                new Class<?>[] {AgentClient.class}, (proxy, method, args) -> {
                    if (portalDown.get() && method.getName().equals("importAlertsPayload")) {
                        Thread.currentThread().interrupt(); // cuts the minute's wait after a failed push short
                        throw new IllegalStateException("portal unreachable");
                    }
                    return method.invoke(agent, args);
                });
        CloudApplierAlertsConsumer consumer = new CloudApplierAlertsConsumer(cloudApplier, flakyAgent, repository);
        consumer.run();
        // Clears the interrupt left by the proxy, so later runs and the test thread are not cut
        // short.
        Thread.interrupted();
        portalDown.set(false);
        // The second run pushes the alerts of the failed push again as new; the third run finds
        // nothing new.
        consumer.run();
        consumer.run();
        List<String> pushed = new ArrayList<>();
        for (String body : ALERTS.subList(before, ALERTS.size())) {
            JSON.readTree(body).forEach(alert -> pushed.add(alert.get("projectId").asText() + " " + alert.get("message").asText()));
        }
        pushed.sort(null);
        // Exactly one alert per pipeline across the three runs means the failed alerts were pushed
        // once and none was pushed twice.
        assertEquals(List.of("c-lake Pipeline pl-lake started", "c-warehouse Pipeline pl-warehouse started"), pushed);
    }

    @Test
    void refusedRequestsAnswerWithTheirStatus() throws Exception {
        // An unknown project id gives 404 with the id in the message.
        ResponseEntity<String> unknown = call(HttpMethod.PUT, "/projects/nope/dataflows/orders?action=start", null);
        assertEquals(404, unknown.getStatusCodeValue());
        assertTrue(unknown.getBody().contains("Project id nope not found"));
        // The timeout header does not change the 404 for an unknown project.
        HttpHeaders timeout = new HttpHeaders();
        timeout.add("x-precisely-connect-timeout", "30");
        assertEquals(404, rest.exchange("/projects/nope/runtime-servers/rs1?action=start", HttpMethod.PUT,
                new HttpEntity<>(timeout), String.class).getStatusCodeValue());
        // An unknown action gives 400.
        assertEquals(400, call(HttpMethod.PUT, "/projects/nope/dataflows/orders?action=explode", null).getStatusCodeValue());
        // A queue timeout of 1000 minutes is refused with 400; ShareProjectTest updates with 4.
        assertEquals(400, call(HttpMethod.PUT, "/projects/nope/update", Map.of("queueTimeoutInMinutes", 1000,
                "stopRequestTimeoutInMinutes", 4, "tableCaptureTimeoutInMinutes", 8)).getStatusCodeValue());

        Project project = project("p-3", "broken");
        // A missing target data connection fails the commit with 500, and no network model is
        // written to the engine.
        project.getCdcDataFlows().get(0).setTargetDataConnection(null);
        ResponseEntity<String> commit = call(HttpMethod.POST, "/projects/add?action=commit", commitDto(project));
        assertEquals(500, commit.getStatusCodeValue());
        assertTrue(commit.getBody().contains("The target data connection of dataflow orders was not found."), commit.getBody());
        assertFalse(Files.exists(ENGINE.getWorkDir().resolve("xml/broken-network.xml")));

        // A project whose runtime server does not answer is refused with the listener's error.
        int closedPort;
        // The socket is closed at once, leaving a port where nothing listens, so the connection is
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The example's engine port is swapped for the closed one.
        Project away = JSON.readValue(example("project.json").replace("\"port\":" + ENGINE.getPort(), "\"port\":" + closedPort), Project.class);
        away.setId("p-4");
        away.setName("away");
        ResponseEntity<String> refused = call(HttpMethod.POST, "/projects/add?action=commit", commitDto(away));
        assertEquals(500, refused.getStatusCodeValue());
        assertTrue(refused.getBody().contains("Unable to connect to 127.0.0.1:" + closedPort), refused.getBody());
    }
}
