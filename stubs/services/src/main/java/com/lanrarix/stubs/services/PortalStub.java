/*
 * Stands in for the cloud portal's monitoring API that the agent's ConnectPortalClient posts to:
 * project status, alerts and mainframe pipeline status imports, log bundles created and updated.
 * Each call must carry a live token of the sign-in stand-in (Authorization: Bearer). What it
 * receives is kept in memory and can be read back with GET on the same paths.
 * Paths are under /portal/monitoring, so the agent is set with
 * precisely.connect.connectAPI.url=http://127.0.0.1:PORT/portal and
 * precisely.connect.connectAPI.monitoring=/monitoring.
 */
package com.lanrarix.stubs.services;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PortalStub {

    static final String BASE = "/portal";

    private final SignInStub signIn;
    private final SecureRandom random = new SecureRandom();
    private final List<JsonNode> projects = new ArrayList<>();
    private final List<JsonNode> alerts = new ArrayList<>();
    private final List<JsonNode> mainframePipelines = new ArrayList<>();
    private final Map<String, JsonNode> bundles = new LinkedHashMap<>();

    PortalStub(SignInStub signIn) {
        this.signIn = signIn;
    }

    Http.Router router() {
        return new Http.Router(BASE)
                .on("POST", "/monitoring/projects/import", signedIn(r -> importProjects(r.json())))
                .on("GET", "/monitoring/projects", r -> read(projects))
                .on("POST", "/monitoring/alerts/import", signedIn(r -> append(alerts, r.json())))
                .on("GET", "/monitoring/alerts", r -> read(alerts))
                .on("POST", "/monitoring/mainframe/pipelines/import", signedIn(r -> append(mainframePipelines, r.json())))
                .on("GET", "/monitoring/mainframe/pipelines", r -> read(mainframePipelines))
                .on("POST", "/monitoring/bundles", signedIn(r -> createBundle(r.json())))
                .on("GET", "/monitoring/bundles", r -> bundles())
                .on("POST", "/monitoring/bundles/([^/]+)", signedIn(r -> updateBundle(r.path(1), r.json())))
                .on("GET", "/monitoring/bundles/([^/]+)", r -> bundle(r.path(1)));
    }

    private Http.Handler signedIn(Http.Handler handler) {
        return request -> {
            if (signIn.tenantOf(request.header("Authorization")) == null) {
                return Http.Response.json(401, Http.object("error", "missing, unknown or expired bearer token"));
            }
            synchronized (this) {
                return handler.handle(request);
            }
        };
    }

    /** Keeps each project status and answers with the ids of the projects imported. */
    private Http.Response importProjects(JsonNode statuses) throws Exception {
        Http.Response refused = append(projects, statuses);
        if (refused.status != 200) {
            return refused;
        }
        List<String> ids = new ArrayList<>();
        statuses.forEach(status -> ids.add(Http.text(status, "projectId")));
        return Http.Response.json(200, ids);
    }

    private Http.Response append(List<JsonNode> store, JsonNode received) throws Exception {
        if (!received.isArray()) {
            return Http.Response.json(400, Http.object("error", "a JSON array is expected"));
        }
        received.forEach(store::add);
        return Http.Response.empty(200);
    }

    /** Keeps the bundle under a new id (the one it carries, if any) and answers with that id. */
    private Http.Response createBundle(JsonNode bundle) {
        String id = Http.text(bundle, "id");
        if (id == null || id.isBlank()) {
            byte[] bytes = new byte[12];
            random.nextBytes(bytes);
            id = HexFormat.of().formatHex(bytes);
        }
        ((ObjectNode) bundle).put("id", id);
        bundles.put(id, bundle);
        return Http.Response.text(200, id);
    }

    private Http.Response updateBundle(String id, JsonNode bundle) throws Exception {
        if (!bundles.containsKey(id)) {
            return Http.Response.json(404, Http.object("error", "no bundle with id " + id));
        }
        ((ObjectNode) bundle).put("id", id);
        bundles.put(id, bundle);
        return Http.Response.empty(200);
    }

    private synchronized Http.Response read(List<JsonNode> store) throws Exception {
        return Http.Response.json(200, new ArrayList<>(store));
    }

    private synchronized Http.Response bundles() throws Exception {
        return Http.Response.json(200, new ArrayList<>(bundles.values()));
    }

    private synchronized Http.Response bundle(String id) throws Exception {
        JsonNode bundle = bundles.get(id);
        return bundle == null ? Http.Response.json(404, Http.object("error", "no bundle with id " + id))
                : Http.Response.json(200, bundle);
    }
}
