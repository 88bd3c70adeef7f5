/*
 * Stands in for the SQData management service that the agent's SQDataClient calls. Its base URL is
 * the SQData server address each request carries (http://127.0.0.1:PORT/sqdata); paths follow
 * under /api/v1: the runtime server's inventory and public key, the pipeline life cycle (commit,
 * deploy, start, stop, validate, delete, logs) and the log levels. Pipelines are kept in memory per
 * project, with their script, state and a log of what was done to them; each runtime server
 * (runtimeServerHost:runtimeServerPort of the request) keeps a daemon log of every action on it and
 * a key pair of its own. Every answer is the service's envelope {success, message, result}; an
 * unknown pipeline is answered 404 with success false, an action the state forbids 409.
 */
package com.lanrarix.stubs.services;

import com.fasterxml.jackson.databind.JsonNode;

import java.security.KeyPairGenerator;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class SqdataManagementStub {

    static final String BASE = "/sqdata";

    private static final class Pipeline {
        String payload;
        String payloadFormat;
        String entrypoint;
        JsonNode parameters;
        String state;
        int version;
        String server;
        String runtimeServerName;
        String logLevel = "INFO";
        JsonNode logOptions = Http.JSON.createArrayNode();
        final List<String> log = new ArrayList<>();
    }

    private final Map<String, Map<String, Pipeline>> projects = new HashMap<>();
    private final Map<String, List<String>> daemonLogs = new HashMap<>();
    private final Map<String, String> publicKeys = new HashMap<>();
    private final Map<String, Pipeline> daemonLogLevels = new HashMap<>();

    private interface PipelineAction {
        Http.Response apply(Pipeline pipeline, String name, JsonNode body) throws Exception;
    }

    Http.Router router() {
        return new Http.Router(BASE)
                .on("POST", "/api/v1/server/inventory", r -> handle(r, this::inventory))
                .on("POST", "/api/v1/server/keys/public-key", r -> handle(r, this::publicKey))
                .on("POST", "/api/v1/pipeline/commit", r -> handle(r, this::commit))
                .on("PUT", "/api/v1/pipeline/deploy", r -> onPipeline(r, this::deploy))
                .on("POST", "/api/v1/pipeline/start", r -> onPipeline(r, this::start))
                .on("POST", "/api/v1/pipeline/stop", r -> onPipeline(r, this::stop))
                .on("PUT", "/api/v1/pipeline/validate", r -> onPipeline(r, this::validate))
                .on("DELETE", "/api/v1/pipeline/delete", r -> onPipeline(r, this::delete))
                .on("POST", "/api/v1/pipeline/logs", r -> onPipeline(r, (p, name, body) -> logs(r, p, name, body)))
                .on("POST", "/api/v1/logs/setLogLevel", r -> handle(r, body -> logLevel(body, true)))
                .on("POST", "/api/v1/logs/getLogLevel", r -> handle(r, body -> logLevel(body, false)));
    }

    private interface BodyHandler {
        Http.Response handle(JsonNode body) throws Exception;
    }

    private synchronized Http.Response handle(Http.Request request, BodyHandler handler) throws Exception {
        return handler.handle(request.json());
    }

    /** Runs an action on the named pipeline of the request's project; an unknown one is answered 404. */
    private synchronized Http.Response onPipeline(Http.Request request, PipelineAction action) throws Exception {
        JsonNode body = request.json();
        String name = Http.text(body, "pipelineName");
        if (name == null) {
            // the logs call also names the pipeline as a query parameter
            name = request.query("pipelineName");
        }
        Pipeline pipeline = pipelines(body).get(name);
        if (pipeline == null) {
            return unknownPipeline(body, name);
        }
        return action.apply(pipeline, name, body);
    }

    private Map<String, Pipeline> pipelines(JsonNode body) {
        return projects.computeIfAbsent(Objects.toString(Http.text(body, "projectId"), ""), p -> new LinkedHashMap<>());
    }

    private static String server(JsonNode body) {
        return Http.text(body, "runtimeServerHost") + ":" + body.path("runtimeServerPort").asInt();
    }

    private void record(JsonNode body, Pipeline pipeline, String name, String what) {
        String line = Instant.now() + " pipeline " + name + " " + what;
        pipeline.log.add(line);
        daemonLogs.computeIfAbsent(server(body), s -> new ArrayList<>()).add(line);
    }

    private static Http.Response answer(int status, String message, Object result) throws Exception {
        return Http.Response.json(status, Http.object("success", status < 300, "message", message, "result", result));
    }

    private static Http.Response unknownPipeline(JsonNode body, String name) throws Exception {
        return answer(404, "Pipeline " + name + " not found in project " + Http.text(body, "projectId"), null);
    }

    private static Map<String, Object> summary(String name, Pipeline pipeline) {
        Map<String, Object> summary = new LinkedHashMap<>();
        summary.put("pipelineName", name);
        summary.put("state", pipeline.state);
        summary.put("version", pipeline.version);
        summary.put("runtimeServerName", pipeline.runtimeServerName);
        return summary;
    }

    /** The runtime server's inventory: the pipelines deployed on it as its agents. */
    private Http.Response inventory(JsonNode body) throws Exception {
        String server = server(body);
        List<Map<String, Object>> agents = new ArrayList<>();
        for (Map<String, Pipeline> pipelines : projects.values()) {
            pipelines.forEach((name, pipeline) -> {
                if (server.equals(pipeline.server)) {
                    Map<String, Object> agent = new LinkedHashMap<>();
                    agent.put("name", name);
                    agent.put("type", "engine");
                    agent.put("state", pipeline.state);
                    agents.add(agent);
                }
            });
        }
        return answer(200, "Inventory of " + server, Http.object("inventory", Http.object(), "agents", agents));
    }

    /** The runtime server's public key (raw X25519, Base64), made the first time it is asked for. */
    private Http.Response publicKey(JsonNode body) throws Exception {
        String server = server(body);
        String key = publicKeys.get(server);
        if (key == null) {
            byte[] encoded = KeyPairGenerator.getInstance("X25519").generateKeyPair().getPublic().getEncoded();
            key = Base64.getEncoder().encodeToString(Arrays.copyOfRange(encoded, encoded.length - 32, encoded.length));
            publicKeys.put(server, key);
        }
        return answer(200, "Public key of " + server, Http.object("publicKey", key));
    }

    private Http.Response commit(JsonNode body) throws Exception {
        String name = Http.text(body, "pipelineName");
        String payload = Http.text(body, "payload");
        if (name == null || name.isBlank()) {
            return answer(400, "pipelineName is missing", null);
        }
        if (body.path("validate").asBoolean() && (payload == null || payload.isBlank())) {
            return answer(400, "Pipeline " + name + " has an empty script", null);
        }
        Pipeline pipeline = pipelines(body).computeIfAbsent(name, n -> new Pipeline());
        if ("RUNNING".equals(pipeline.state)) {
            return answer(409, "Pipeline " + name + " is running; stop it before committing", summary(name, pipeline));
        }
        pipeline.payload = payload;
        pipeline.payloadFormat = Http.text(body, "payloadFormat");
        pipeline.entrypoint = Http.text(body, "entrypoint");
        pipeline.parameters = body.get("parameters");
        pipeline.version++;
        pipeline.state = "COMMITTED";
        record(body, pipeline, name, "committed (version " + pipeline.version + ")");
        return answer(200, "Pipeline " + name + " committed", summary(name, pipeline));
    }

    private Http.Response deploy(Pipeline pipeline, String name, JsonNode body) throws Exception {
        if ("RUNNING".equals(pipeline.state)) {
            return answer(409, "Pipeline " + name + " is running; stop it before deploying", summary(name, pipeline));
        }
        pipeline.server = server(body);
        pipeline.runtimeServerName = Http.text(body, "runtimeServerName");
        pipeline.state = body.path("autoStart").asBoolean() ? "RUNNING" : "DEPLOYED";
        record(body, pipeline, name, "deployed (version " + pipeline.version + ") on " + pipeline.server
                + ("RUNNING".equals(pipeline.state) ? " and started" : ""));
        return answer(200, "Pipeline " + name + " deployed", summary(name, pipeline));
    }

    private Http.Response start(Pipeline pipeline, String name, JsonNode body) throws Exception {
        if ("COMMITTED".equals(pipeline.state)) {
            return answer(409, "Pipeline " + name + " is not deployed", summary(name, pipeline));
        }
        if (!"RUNNING".equals(pipeline.state)) {
            pipeline.state = "RUNNING";
            record(body, pipeline, name, "started");
        }
        return answer(200, "Pipeline " + name + " is running", summary(name, pipeline));
    }

    private Http.Response stop(Pipeline pipeline, String name, JsonNode body) throws Exception {
        if (!"RUNNING".equals(pipeline.state)) {
            return answer(200, "Pipeline " + name + " is not running", summary(name, pipeline));
        }
        pipeline.state = "STOPPED";
        record(body, pipeline, name, "stopped");
        return answer(200, "Pipeline " + name + " stopped", summary(name, pipeline));
    }

    private Http.Response validate(Pipeline pipeline, String name, JsonNode body) throws Exception {
        boolean valid = pipeline.payload != null && !pipeline.payload.isBlank();
        record(body, pipeline, name, "validated: " + (valid ? "valid" : "empty script"));
        return answer(valid ? 200 : 400, "Pipeline " + name + (valid ? " is valid" : " has an empty script"),
                Http.object("pipelineName", name, "entrypoint", Objects.toString(Http.text(body, "entrypoint"), pipeline.entrypoint),
                        "valid", valid));
    }

    private Http.Response delete(Pipeline pipeline, String name, JsonNode body) throws Exception {
        pipelines(body).remove(name);
        record(body, pipeline, name, "deleted");
        return answer(200, "Pipeline " + name + " deleted", Http.object("pipelineName", name));
    }

    /**
     * One page of the pipeline's log and, when includeDaemon is set, one page of the daemon log of
     * its runtime server. The page size and both page numbers come as query parameters, in the
     * places the agent's SQDataClient fills: limit = lines per page, page = daemon log page,
     * pageSize = pipeline log page.
     */
    private Http.Response logs(Http.Request request, Pipeline pipeline, String name, JsonNode body) throws Exception {
        int perPage = Math.max(1, Integer.parseInt(Objects.toString(request.query("limit"), "50")));
        int daemonPage = Integer.parseInt(Objects.toString(request.query("page"), "1"));
        int pipelinePage = Integer.parseInt(Objects.toString(request.query("pageSize"), "1"));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("pipelineName", name);
        result.put("pipelineLogPageNum", pipelinePage);
        result.put("pipelineLogs", page(pipeline.log, pipelinePage, perPage));
        if (body.path("includeDaemon").asBoolean()) {
            result.put("daemonLogPageNum", daemonPage);
            result.put("daemonLogs", page(daemonLogs.getOrDefault(server(body), List.of()), daemonPage, perPage));
        }
        return answer(200, "Logs of pipeline " + name, result);
    }

    private static List<String> page(List<String> lines, int page, int perPage) {
        int from = Math.max(0, (page - 1) * perPage);
        return from >= lines.size() ? List.of() : new ArrayList<>(lines.subList(from, Math.min(lines.size(), from + perPage)));
    }

    /** Sets or reads the log level of the named pipeline, or of the runtime server's daemon when none is named. */
    private Http.Response logLevel(JsonNode body, boolean set) throws Exception {
        String name = Http.text(body, "pipelineName");
        Pipeline target = name == null ? daemonLogLevels.computeIfAbsent(server(body), s -> new Pipeline()) : pipelines(body).get(name);
        if (target == null) {
            return unknownPipeline(body, name);
        }
        if (set) {
            target.logLevel = Objects.toString(Http.text(body, "logLevel"), target.logLevel);
            if (body.hasNonNull("logOptions")) {
                target.logOptions = body.get("logOptions");
            }
        }
        return answer(200, "Log level of " + (name == null ? "daemon " + server(body) : "pipeline " + name) + (set ? " set" : ""),
                Http.object("pipelineName", name, "logLevel", target.logLevel, "logOptions", target.logOptions));
    }
}
