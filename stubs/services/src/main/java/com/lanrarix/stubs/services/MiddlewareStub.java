/*
 * Stands in for the SaaS middleware (the SaaS agent service) that the agent library of 005 talks
 * to: agent registration and reuse (POST /agents, GET /agents/product/{p},
 * POST /agents/{id}/version/{v}, PATCH /agents/{id}/properties, POST /agents/{id}/timeout/{d}),
 * the request queue an agent long-polls and answers (GET /get-request/agent/{id},
 * POST /send-response/agent/{id}), and the cloud side that HttpCloudAgentImpl uses to put a request
 * in and get its answer (perform-request, perform-asynch-request, get-result-for-asynch-request).
 * Requests and answers pass through as the Base64 text the library sends; nothing is deserialized.
 * Every call needs a live token of the sign-in stand-in; agents are seen by their own tenant only.
 * An unknown agent is answered as the library expects: responseCode 6 (HTTP 400) on the agent's
 * side, status 6 on the cloud side. Base path /saas: precisely.saas-agent.middlewareUri=
 * http://127.0.0.1:PORT/saas.
 */
package com.lanrarix.stubs.services;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

final class MiddlewareStub {

    static final String BASE = "/saas";

    // status codes of the library's AgentRequestStatus
    private static final int OK = 0;
    private static final int TIMEOUT = 1;
    private static final int INTERNAL_ERROR = 2;
    private static final int PENDING = 3;
    private static final int SENT_BUT_NOT_YET_COMPLETED = 4;
    private static final int METADATA_NOT_FOUND = 6;

    private final SignInStub signIn;
    private final int pollSeconds;
    private final int requestTimeoutSeconds;
    private final Map<String, ObjectNode> agents = new ConcurrentHashMap<>();
    private final Map<String, BlockingQueue<Call>> queues = new ConcurrentHashMap<>();
    private final Map<String, Call> calls = new ConcurrentHashMap<>();

    /** One request put in by the cloud side, waiting for the agent's answer. */
    private static final class Call {
        final String uuid = UUID.randomUUID().toString();
        final String agentId;
        final String request;
        volatile int status = PENDING;
        final CompletableFuture<String> answer = new CompletableFuture<>();

        Call(String agentId, String request) {
            this.agentId = agentId;
            this.request = request;
        }
    }

    private interface TenantHandler {
        Http.Response handle(Http.Request request, String tenant) throws Exception;
    }

    MiddlewareStub(SignInStub signIn, Map<String, String> settings) {
        this.signIn = signIn;
        pollSeconds = Integer.parseInt(settings.getOrDefault("saas.poll-seconds", "20"));
        requestTimeoutSeconds = Integer.parseInt(settings.getOrDefault("saas.request-timeout-seconds", "60"));
    }

    Http.Router router() {
        return new Http.Router(BASE)
                .on("POST", "/agents", signedIn(this::register))
                .on("GET", "/agents/product/([^/]+)", signedIn(this::agentsOfProduct))
                .on("POST", "/agents/([^/]+)/version/([^/]+)", signedIn((r, t) -> update(r, t, "versionInfo", r.path(2))))
                .on("PATCH", "/agents/([^/]+)/properties", signedIn((r, t) -> update(r, t, "properties", r.json().get("properties"))))
                .on("POST", "/agents/([^/]+)/timeout/([^/]+)", signedIn((r, t) -> update(r, t, "timeOutDuration", r.path(2))))
                .on("GET", "/get-request/agent/([^/]+)", signedIn(this::nextRequest))
                .on("POST", "/send-response/agent/([^/]+)", signedIn(this::answer))
                .on("POST", "/perform-request/agent/([^/]+)", signedIn((r, t) -> putIn(r, t, true)))
                .on("POST", "/perform-asynch-request/agent/([^/]+)", signedIn((r, t) -> putIn(r, t, false)))
                .on("POST", "/get-result-for-asynch-request/agent/([^/]+)/uuid/([^/]+)", signedIn(this::result));
    }

    private Http.Handler signedIn(TenantHandler handler) {
        return request -> {
            String tenant = signIn.tenantOf(request.header("Authorization"));
            if (tenant == null) {
                return Http.Response.json(401, Http.object("responseCode", 401, "response", "missing, unknown or expired bearer token"));
            }
            return handler.handle(request, tenant);
        };
    }

    private ObjectNode agent(String agentId, String tenant) {
        ObjectNode agent = agents.get(agentId);
        return agent != null && tenant.equals(Http.text(agent, "tenantId")) ? agent : null;
    }

    private static Http.Response agentNotFound(String agentId) throws Exception {
        return Http.Response.json(400, Http.object("responseCode", METADATA_NOT_FOUND,
                "response", "Agent record not found for agent id " + agentId));
    }

    private Http.Response register(Http.Request request, String tenant) throws Exception {
        ObjectNode details = (ObjectNode) request.json();
        String agentId = Http.text(details, "agentId");
        if (agentId == null || agentId.isBlank()) {
            return Http.Response.json(400, Http.object("status", 400, "response", "agentId is missing"));
        }
        if (details.get("tenantId") == null || details.get("tenantId").isNull()) {
            details.put("tenantId", tenant);
        }
        if (agents.putIfAbsent(agentId, details) != null) {
            return Http.Response.json(409, Http.object("status", 409, "response", "Agent " + agentId + " is already registered"));
        }
        queues.put(agentId, new LinkedBlockingQueue<>());
        return Http.Response.json(201, Http.object("status", 201, "response", "Agent " + agentId + " registered"));
    }

    private Http.Response agentsOfProduct(Http.Request request, String tenant) throws Exception {
        List<JsonNode> found = new ArrayList<>();
        long upSince = System.currentTimeMillis() - (pollSeconds + 30) * 1000L;
        for (ObjectNode agent : agents.values()) {
            if (tenant.equals(Http.text(agent, "tenantId")) && request.path(1).equals(Http.text(agent, "productName"))) {
                synchronized (agent) {
                    ObjectNode copy = agent.deepCopy();
                    copy.put("agentUpOrDownStatus", copy.path("lastHeartBeatAsLongInMilliSeconds").asLong() > upSince ? "UP" : "DOWN");
                    found.add(copy);
                }
            }
        }
        return Http.Response.json(200, found);
    }

    private Http.Response update(Http.Request request, String tenant, String field, Object value) throws Exception {
        ObjectNode agent = agent(request.path(1), tenant);
        if (agent == null) {
            return agentNotFound(request.path(1));
        }
        synchronized (agent) {
            agent.set(field, Http.JSON.valueToTree(value));
        }
        return Http.Response.json(200, Http.object("responseCode", OK, "response", "Success"));
    }

    /** The agent's long poll: the next request put in for it, or 408 when none comes in time. */
    private Http.Response nextRequest(Http.Request request, String tenant) throws Exception {
        String agentId = request.path(1);
        ObjectNode agent = agent(agentId, tenant);
        if (agent == null) {
            return agentNotFound(agentId);
        }
        long now = System.currentTimeMillis();
        synchronized (agent) {
            agent.put("lastHeartBeatAsLongInMilliSeconds", now);
            agent.put("lastHeartBeatTime", Instant.ofEpochMilli(now).toString());
        }
        Call call = queues.get(agentId).poll(pollSeconds, TimeUnit.SECONDS);
        if (call == null) {
            return Http.Response.json(408, Http.object("responseCode", TIMEOUT, "response", "No request for agent " + agentId));
        }
        call.status = SENT_BUT_NOT_YET_COMPLETED;
        return Http.Response.json(200, Http.object("uuid", call.uuid, "request", call.request));
    }

    private Http.Response answer(Http.Request request, String tenant) throws Exception {
        String agentId = request.path(1);
        if (agent(agentId, tenant) == null) {
            return agentNotFound(agentId);
        }
        JsonNode body = request.json();
        Call call = calls.get(String.valueOf(Http.text(body, "uuid")));
        if (call == null || !call.agentId.equals(agentId)) {
            return Http.Response.json(400, Http.object("responseCode", INTERNAL_ERROR,
                    "response", "No request " + Http.text(body, "uuid") + " waits for agent " + agentId));
        }
        call.answer.complete(Http.text(body, "response"));
        return Http.Response.json(200, Http.object("responseCode", OK, "response", "Success"));
    }

    /** The cloud side puts a request in; a synchronous call waits for the answer. */
    private Http.Response putIn(Http.Request request, String tenant, boolean waitForAnswer) throws Exception {
        String agentId = request.path(1);
        if (agent(agentId, tenant) == null) {
            return Http.Response.json(200, Http.object("status", METADATA_NOT_FOUND, "response", "Agent metadata not found for agent id " + agentId));
        }
        Call call = new Call(agentId, request.text().trim());
        calls.put(call.uuid, call);
        queues.get(agentId).add(call);
        if (!waitForAnswer) {
            return state(call);
        }
        try {
            call.answer.get(requestTimeoutSeconds, TimeUnit.SECONDS);
            return state(call);
        } catch (TimeoutException e) {
            queues.get(agentId).remove(call);
            return Http.Response.json(200, Http.object("status", TIMEOUT, "uuid", call.uuid,
                    "response", "Agent " + agentId + " did not answer within " + requestTimeoutSeconds + " seconds"));
        } finally {
            calls.remove(call.uuid);
        }
    }

    private Http.Response result(Http.Request request, String tenant) throws Exception {
        Call call = calls.get(request.path(2));
        if (call == null || !call.agentId.equals(request.path(1)) || agent(call.agentId, tenant) == null) {
            return Http.Response.json(200, Http.object("status", INTERNAL_ERROR,
                    "response", "No request " + request.path(2) + " for agent " + request.path(1)));
        }
        if (call.answer.isDone()) {
            calls.remove(call.uuid);
        }
        return state(call);
    }

    /** The state of a call: answered (status 0, with the answer unless it was null), else pending or sent. */
    private static Http.Response state(Call call) throws Exception {
        if (!call.answer.isDone()) {
            return Http.Response.json(200, Http.object("status", call.status, "uuid", call.uuid));
        }
        ObjectNode json = Http.object("status", OK, "uuid", call.uuid);
        String answer = call.answer.getNow(null);
        if (answer != null) {
            json.put("response", answer);
        }
        return Http.Response.json(200, json);
    }
}
