/*
 * Starts the shared fixtures of the relay tests once per JVM. These are the ServicesStub (3-second
 * access tokens, 2-second SaaS polling), the agent as a Spring Boot application in this JVM on a
 * random port, and, on demand, the job controller jar as a child process on a port chosen in
 * advance. The static fields hold these handles and the URLs the tests build requests from, so
 * start() must run before any helper is used. The other methods post bodies as JSON to the agent
 * and read the portal's monitoring data back as JSON trees.
 */
package com.lanrarix.connect.hub.agent.relay;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.connect.common.model.ConnectRequestType;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandRequest;
import com.lanrarix.connect.hub.agent.ConnectAgentApplication;
import com.lanrarix.stubs.services.ServicesStub;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * The stand-ins, the agent (in this JVM, registered with the SaaS stand-in) and, for the chains
 * that pass it, the job controller (its executable jar, in a process of its own), started once
 * for all relay tests. Access tokens live 3 s, so every chain also runs on refreshed tokens.
 */
final class Chains {

    static final ObjectMapper JSON = new ObjectMapper();
    static final HttpClient HTTP = HttpClient.newHttpClient();
    /**
     * Null until start() has run, and every URL helper below reads it.
     */
    static ServicesStub stub;
    static ConfigurableApplicationContext agent;
    static String agentUrl;
    /**
     * Temporary working directory given to the agent. Tests read its agent-id and .token files,
     * and the job controller's storage and jc.out output also go under it.
     */
    static Path work;
    /**
     * Picked before the agent starts, because the agent receives the job controller URL at startup
     * while the process itself is launched later.
     */
    private static int jobControllerPort;
    private static Process jobController;

    private Chains() {
    }

    static synchronized void start() throws Exception {
        // Together with synchronized, this check makes repeat calls from several test classes do
        // nothing.
        if (agent != null) {
            return;
        }
        // Port 0 lets the stub pick a free port, and its url() is the base of every service path
        // below.
        stub = ServicesStub.start(0, "--auth.access-token-seconds=3", "--saas.poll-seconds=2");
        work = Files.createTempDirectory("relay");
        jobControllerPort = freePort();
        agent = new SpringApplicationBuilder(ConnectAgentApplication.class).run("--server.port=0",
                "--precisely.saas-agent.middlewareUri=" + stub.url() + "/saas",
                "--precisely.saas-agent.runtime.client.clientId=connect-agent",
                "--precisely.saas-agent.runtime.client.productName=connect",
                "--precisely.saas-agent.runtime.client.workingDirectory=" + work,
                "--precisely.saas-agent.runtime.client.authServiceUrl=" + stub.url() + "/auth",
                "--precisely.connect.connectAPI.url=" + stub.url() + "/portal",
                "--precisely.connect.jobcontroller.url=http://127.0.0.1:" + jobControllerPort,
                "--precisely.connect.agent.storage.logs=" + work.resolve("logs"));
        // local.server.port holds the port Spring Boot actually bound for server.port=0.
        agentUrl = "http://127.0.0.1:" + agent.getEnvironment().getProperty("local.server.port");
    }

    /** Starts the job controller's jar (built before this module) against the agent and the Cloud Applier stand-in. */
    static synchronized void startJobController() throws Exception {
        // The agent must be up first, since the job controller is given agentUrl.
        start();
        if (jobController != null) {
            return;
        }
        Path jar = null;
        // Finds the job controller on the test class path. A jar entry is used as it is, while a
        // directory entry is mapped to the jar in its parent directory. The last matching entry
        // wins.
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (entry.contains("jobcontroller")) {
                Path path = Path.of(entry);
                jar = Files.isDirectory(path) ? path.getParent().resolve("jobcontroller-1.0.0-SNAPSHOT.jar") : path;
            }
        }
        // Runs the jar with the same Java as the tests. Output and errors both go to jc.out, and
        // the Cloud Applier monitor interval is lowered to 500 so alerts arrive within the tests'
        // waits.
        jobController = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-jar",
                String.valueOf(jar), "--server.port=" + jobControllerPort,
                "--precisely.connect.connectagent.url=" + agentUrl,
                "--precisely.connect.cloudapplier.url=" + stub.url() + "/cloudapplier",
                "--precisely.connect.jobcontroller.storage.location=" + work.resolve("jc"),
                "--precisely.connect.jobcontroller.monitordata.intervalCloudApplier=500")
                .redirectErrorStream(true).redirectOutput(work.resolve("jc.out").toFile()).start();
        // Stops the child process when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(jobController::destroy));
        // Probes the port with a TCP connect every 250 ms for up to 90 s and returns on the first
        // success. It gives up earlier if the process has exited, pointing at jc.out for its
        // output.
        for (long end = System.currentTimeMillis() + 90_000; ; Thread.sleep(250)) {
            try (Socket socket = new Socket("127.0.0.1", jobControllerPort)) {
                return;
            } catch (java.io.IOException e) {
                if (!jobController.isAlive() || System.currentTimeMillis() > end) {
                    throw new IllegalStateException("the job controller did not start; see " + work.resolve("jc.out"), e);
                }
            }
        }
    }

    /** Runs a command through the agent's REST endpoint; the answer holds status and response. */
    static JsonNode command(CommandInfo info) throws Exception {
        return post(agentUrl + "/requests/commands", request(info));
    }

    /**
     * Wraps the command in a CommandRequest of type COMMAND. SaasRelayTest sends the same kind of
     * object through the cloud side.
     */
    static CommandRequest request(CommandInfo info) {
        CommandRequest request = new CommandRequest(info);
        request.setType(ConnectRequestType.COMMAND);
        return request;
    }

    /**
     * Serialises any body with the shared mapper and parses the reply as JSON.
     */
    static JsonNode post(String url, Object body) throws Exception {
        return JSON.readTree(send(HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(JSON.writeValueAsString(body)))));
    }

    /** The answer's body; an empty one reads as an empty JSON object. */
    static String send(HttpRequest.Builder request) throws Exception {
        String body = HTTP.send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
        // Replacing an empty body with {} means callers always get an object to query.
        return body.isEmpty() ? "{}" : body;
    }

    /** What the portal stand-in keeps under monitoring/{path}. */
    static JsonNode portal(String path) throws Exception {
        // No method is set on the builder, so this is a GET.
        return JSON.readTree(send(HttpRequest.newBuilder(URI.create(stub.url() + "/portal/monitoring/" + path))));
    }

    /**
     * Binds port 0 so the OS assigns a free port, then closes the socket so the job controller can
     * bind that port.
     */
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
