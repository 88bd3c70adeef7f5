/*
 * Stands in for the Cloud Applier that the job controller's CloudApplierClient calls (base path
 * /cloudapplier: precisely.connect.cloudapplier.url=http://127.0.0.1:PORT/cloudapplier): start,
 * stop and clear (delete the queue of) pipelines sent as CDWH pipeline specifications, and the
 * status and alerts of a project's pipelines. Pipelines are kept in memory per project (the
 * pipeline's "project") and user pipeline name with their state; each operation answers one
 * operation status per pipeline sent (SUCCESS, WARNING when it changed nothing, ERROR when the
 * state forbids it) and leaves an alert. No data is moved, so every statistics counter stays 0.
 */
package com.lanrarix.stubs.services;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class CloudApplierStub {

    static final String BASE = "/cloudapplier";

    private final Map<String, Map<String, String>> states = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> alerts = new LinkedHashMap<>();

    private interface Operation {
        /** Returns the operation status and message, or changes the state. */
        String[] apply(Map<String, String> pipelines, String name);
    }

    Http.Router router() {
        return new Http.Router(BASE)
                .on("POST", "/api/v1/monitoring/pipeline/start", r -> operate(r.json(), "started", (pipelines, name) -> {
                    if ("RUNNING".equals(pipelines.put(name, "RUNNING"))) {
                        return new String[] {"WARNING", "Pipeline " + name + " is already running"};
                    }
                    return null;
                }))
                .on("POST", "/api/v1/monitoring/pipeline/stop", r -> operate(r.json(), "stopped", (pipelines, name) -> {
                    String state = pipelines.get(name);
                    if (state == null) {
                        return new String[] {"ERROR", "Pipeline " + name + " is not known"};
                    }
                    if (!"RUNNING".equals(state)) {
                        return new String[] {"WARNING", "Pipeline " + name + " is not running"};
                    }
                    pipelines.put(name, "STOPPED");
                    return null;
                }))
                .on("DELETE", "/api/v1/monitoring/pipeline/clear", r -> operate(r.json(), "cleared of its queue", (pipelines, name) -> {
                    String state = pipelines.get(name);
                    if (state == null) {
                        return new String[] {"ERROR", "Pipeline " + name + " is not known"};
                    }
                    if ("RUNNING".equals(state)) {
                        return new String[] {"ERROR", "Pipeline " + name + " is running; stop it before clearing its queue"};
                    }
                    return null;
                }))
                .on("GET", "/api/v1/monitoring/([^/]+)/status", r -> status(r.path(1)))
                .on("GET", "/api/v1/monitoring/([^/]+)/alerts", r -> alerts(r.path(1), r.query("index")));
    }

    private synchronized Http.Response operate(JsonNode pipelineSpecs, String done, Operation operation) throws Exception {
        List<Map<String, Object>> statuses = new ArrayList<>();
        for (JsonNode spec : pipelineSpecs) {
            String project = Objects.toString(Http.text(spec, "project"), "");
            String name = Http.text(spec, "userPipelineName");
            String[] refused = operation.apply(states.computeIfAbsent(project, p -> new LinkedHashMap<>()), name);
            String status = refused == null ? "SUCCESS" : refused[0];
            String message = refused == null ? "Pipeline " + name + " " + done : refused[1];
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("userPipelineName", name);
            info.put("status", status);
            info.put("message", message);
            statuses.add(info);
            Map<String, Object> alert = new LinkedHashMap<>();
            alert.put("userPipelineName", name);
            alert.put("alertLevel", "SUCCESS".equals(status) ? "INFO" : status);
            alert.put("alertMessage", message);
            alert.put("alertTime", Instant.now().toString());
            alerts.computeIfAbsent(project, p -> new ArrayList<>()).add(alert);
        }
        return Http.Response.json(200, statuses);
    }

    private synchronized Http.Response status(String project) throws Exception {
        List<Map<String, Object>> statuses = new ArrayList<>();
        states.getOrDefault(project, Map.of()).forEach((name, state) -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("userPipelineName", name);
            info.put("status", state);
            info.put("stats", Http.object("readRecordCount", 0, "processedRecordCount", 0, "processedTransactionCount", 0,
                    "stagedRecordCount", 0, "stagedTransactionCount", 0, "appliedRecordCount", 0, "appliedTransactionCount", 0));
            statuses.add(info);
        });
        return Http.Response.json(200, statuses);
    }

    /** The project's alerts from the given index on (0: all of them). */
    private synchronized Http.Response alerts(String project, String index) throws Exception {
        List<Map<String, Object>> all = alerts.getOrDefault(project, List.of());
        int from = Math.min(all.size(), Math.max(0, Integer.parseInt(Objects.toString(index, "0"))));
        return Http.Response.json(200, new ArrayList<>(all.subList(from, all.size())));
    }
}
