/*
 * Shared Spring Boot test base. A static block starts the CdcEngine, the ServicesStub and a small
 * HTTP agent on loopback before any test class is set up. @DynamicPropertySource then points the
 * job controller at them. The agent records what it receives in static collections that subclasses
 * read back to check what the job controller sent. gate lets a test hold one bundle's progress
 * reports mid-packaging. Helpers load the example project with the engine's real port and build
 * commit requests.
 */
package com.lanrarix.connect.hub.jobcontroller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.connect.common.model.project.Project;
import com.lanrarix.connect.common.utils.StringUtils;
import com.lanrarix.stubs.cdcengine.CdcEngine;
import com.lanrarix.stubs.services.ServicesStub;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * Starts the engine stand-in, the Cloud Applier stand-in and a tiny agent on loopback, and the job
 * controller on a random port pointed at them. The agent answers the calls the job controller
 * makes and keeps what it is sent.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
abstract class JobControllerTestBase {

    static final ObjectMapper JSON = new ObjectMapper();
    /**
     * Bodies of import-alerts calls in arrival order. The list is synchronized because the agent
     * writes from pool threads while tests read.
     */
    static final List<String> ALERTS = Collections.synchronizedList(new ArrayList<>());
    static final List<String> STATUSES = Collections.synchronizedList(new ArrayList<>());
    /**
     * Keyed by bundle id. create-package stores the first body and each update-package overwrites
     * it, so a lookup gives the latest status and size.
     */
    static final Map<String, String> BUNDLES = Collections.synchronizedMap(new HashMap<>());
    /** While closed, the agent holds the progress reports of bundle id-held. */
    static volatile CountDownLatch gate = new CountDownLatch(0);
    static final CdcEngine ENGINE;
    static final ServicesStub SERVICES;
    static final HttpServer AGENT;
    static final Path STORAGE;

    static {
        try {
            STORAGE = Files.createTempDirectory("jobcontroller-test");
            // Set before the context starts so that the log file goes there too.
            System.setProperty("precisely.connect.jobcontroller.storage.location", STORAGE.toString());
            // Port 0 lets the system pick a free port, read back through getPort; the catalog path
            // is relative to the working directory.
            ENGINE = CdcEngine.start(0, "../stubs/cdc-engine/catalog.json");
            SERVICES = ServicesStub.start(0);
            // Loopback only, a free port, and backlog 0 for the system default.
            AGENT = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            // The agent's logs folder holds one file, so listing and bundling have an agent log to
            // find.
            Path agentLogs = Files.createDirectories(STORAGE.resolve("agentlogs"));
            Files.writeString(agentLogs.resolve("agent.log"), "agent started\n");
            // Dispatch is by path suffix; any other path still gets 200 with an empty answer.
            AGENT.createContext("/job-controller/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String answer = "";
                if (path.endsWith("/agentId")) {
                    answer = "agent-1";
                } else if (path.endsWith("/logspath")) {
                    answer = agentLogs.toString();
                } else if (path.endsWith("/import-alerts")) {
                    ALERTS.add(body);
                } else if (path.endsWith("/import-status")) {
                    STATUSES.add(body);
                } else if (path.endsWith("/create-package")) {
                    // The id is "id-" plus the bundle name, e.g. bundleName held gives id-held,
                    // which tests then look up in BUNDLES.
                    answer = "id-" + JSON.readTree(body).get("bundleName").asText();
                    BUNDLES.put(answer, body);
                } else if (path.contains("/update-package/")) {
                    // The last path segment is the id, e.g. /job-controller/update-package/id-held
                    // gives id-held.
                    String id = path.substring(path.lastIndexOf('/') + 1);
                    try {
                        // Only id-held waits. The initial latch has count 0, so await returns at
                        // once until a test installs a closed latch. The 20-second limit fails the
                        // exchange instead of hanging.
                        if (id.equals("id-held") && !gate.await(20, TimeUnit.SECONDS)) {
                            throw new IOException("gate never opened");
                        }
                    } catch (InterruptedException e) {
                        // The interrupt flag is restored, and the report is still stored.
                        Thread.currentThread().interrupt();
                    }
                    BUNDLES.put(id, body);
                }
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "text/plain");
                // A length of -1 tells HttpServer there is no body, which is how an empty answer
                // is sent.
                exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
            // A cached pool lets other requests be answered while an id-held report waits on the
            // gate.
            AGENT.setExecutor(Executors.newCachedThreadPool());
            AGENT.start();
        } catch (IOException e) {
            // Any startup failure fails class initialization, so no test runs against a
            // half-started setup.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs after the static block, so AGENT and SERVICES already have ports. 3600000 for each
     * monitor interval keeps scheduled polling rare; the tests run the status generator and alerts
     * consumer directly.
     */
    @DynamicPropertySource
    static void settings(DynamicPropertyRegistry registry) {
        registry.add("precisely.connect.connectagent.url", () -> "http://127.0.0.1:" + AGENT.getAddress().getPort());
        registry.add("precisely.connect.cloudapplier.url", () -> SERVICES.url() + "/cloudapplier");
        registry.add("precisely.connect.jobcontroller.monitordata.intervalStatus", () -> "3600000");
        registry.add("precisely.connect.jobcontroller.monitordata.intervalStats", () -> "3600000");
        registry.add("precisely.connect.jobcontroller.monitordata.intervalCloudApplier", () -> "3600000");
    }

    @Autowired
    TestRestTemplate rest;

    /**
     * The relative url goes to the random port. TestRestTemplate returns 4xx and 5xx as responses
     * instead of throwing, so tests can check status codes.
     */
    ResponseEntity<String> call(HttpMethod method, String url, Object body) {
        return rest.exchange(url, method, new HttpEntity<>(body), String.class);
    }

    /** A file of the example project (examples/project), its runtime server on the engine stand-in's port. */
    static String example(String file) throws IOException {
        // Only the exact text "port":2222 with no spaces is replaced.
        return Files.readString(Path.of("../examples/project", file)).replace("\"port\":2222", "\"port\":" + ENGINE.getPort());
    }

    /** The example project (an Oracle and an IBM i table to Kafka) under the given id and name. */
    static Project project(String id, String name) throws IOException {
        Project project = JSON.readValue(example("project.json"), Project.class);
        project.setId(id);
        project.setName(name);
        return project;
    }

    /** The commit request of a project, with the example's tool part: log reader LR1 reads the IBM i table. */
    static Map<String, String> commitDto(Project project) throws IOException {
        // Both parts are sent compressed and encoded, as the commit endpoint takes them.
        return Map.of("project", StringUtils.compressAndEncode(JSON.writeValueAsString(project)),
                "projectTool", StringUtils.compressAndEncode(example("tool.json")));
    }
}
