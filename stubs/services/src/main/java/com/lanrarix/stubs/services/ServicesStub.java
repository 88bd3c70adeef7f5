/*
 * The program that serves the plain HTTP stand-ins on loopback, each under its own base path, with
 * in-memory state:
 *   /portal        the cloud portal (PortalStub)
 *   /saas          the SaaS middleware (MiddlewareStub)
 *   /auth          the sign-in service of the SaaS agent library (SignInStub)
 *   /sqdata        the SQData management service (SqdataManagementStub)
 *   /cloudapplier the Cloud Applier (CloudApplierStub)
 * Run: java -jar services-1.0.0-SNAPSHOT.jar --server.port=N [--auth.access-token-seconds=300 ...];
 * from a test: try (ServicesStub stub = ServicesStub.start(0)) { ... stub.url() ... }.
 */
package com.lanrarix.stubs.services;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ServicesStub implements AutoCloseable {

    private final HttpServer server;
    private final ExecutorService executor;

    private ServicesStub(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    /**
     * Starts the stand-ins on 127.0.0.1 at the given port (0: a free one). Settings are given as
     * "--name=value": auth.tenant-id, auth.auto-approve (true: device codes need no approval at the
     * verification URI), auth.interval, auth.device-code-seconds, auth.access-token-seconds,
     * auth.refresh-token-seconds, saas.poll-seconds (long poll of an agent),
     * saas.request-timeout-seconds (wait for an agent's answer).
     */
    public static ServicesStub start(int port, String... settings) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String setting : settings) {
            int eq = setting.indexOf('=');
            if (setting.startsWith("--") && eq > 2) {
                values.put(setting.substring(2, eq), setting.substring(eq + 1));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String selfUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        SignInStub signIn = new SignInStub(values);
        for (Http.Router router : new Http.Router[] {signIn.router(selfUrl), new PortalStub(signIn).router(),
                new MiddlewareStub(signIn, values).router(), new SqdataManagementStub().router(), new CloudApplierStub().router()}) {
            server.createContext(router.base(), router);
        }
        ExecutorService executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return new ServicesStub(server, executor);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT, to which each base path is appended. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    @Override
    public void close() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = 8090;
        for (String arg : args) {
            if (arg.startsWith("--server.port=")) {
                port = Integer.parseInt(arg.substring("--server.port=".length()));
            }
        }
        ServicesStub stub = start(port, args);
        System.out.println("Stand-ins listening at " + stub.url() + ": /portal /saas /auth /sqdata /cloudapplier");
    }
}
