/*
 * Shared plumbing of the HTTP stand-ins served by ServicesStub (stands in for nothing itself): a
 * small router on the JDK's HttpServer that matches a method and a path pattern under one base path,
 * hands the handler the request (path groups, query, headers, body) and writes its JSON or text
 * answer.
 */
package com.lanrarix.stubs.services;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Http {

    static final ObjectMapper JSON = new ObjectMapper();

    private Http() {
    }

    interface Handler {
        Response handle(Request request) throws Exception;
    }

    static final class Request {
        private final HttpExchange exchange;
        private final Matcher path;
        private final byte[] body;

        Request(HttpExchange exchange, Matcher path, byte[] body) {
            this.exchange = exchange;
            this.path = path;
            this.body = body;
        }

        /** The n-th group of the matched path pattern. */
        String path(int group) {
            return path.group(group);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String query(String name) {
            return parseForm(exchange.getRequestURI().getRawQuery()).get(name);
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The JSON body; an empty body reads as an empty object. */
        JsonNode json() throws IOException {
            return body.length == 0 ? JSON.createObjectNode() : JSON.readTree(body);
        }

        /** The application/x-www-form-urlencoded body. */
        Map<String, String> form() {
            return parseForm(text());
        }
    }

    static final class Response {
        final int status;
        final String contentType;
        final byte[] body;

        private Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Response json(int status, Object body) throws IOException {
            return new Response(status, "application/json", JSON.writeValueAsBytes(body));
        }

        static Response text(int status, String text) {
            return new Response(status, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Response empty(int status) {
            return new Response(status, null, new byte[0]);
        }
    }

    static ObjectNode object(Object... keysAndValues) {
        ObjectNode node = JSON.createObjectNode();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            node.set((String) keysAndValues[i], JSON.valueToTree(keysAndValues[i + 1]));
        }
        return node;
    }

    /** Text of a JSON field, or null when it is absent or null. */
    static String text(JsonNode node, String field) {
        JsonNode value = node.get(field);
        return value == null || value.isNull() ? null : value.asText();
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> values = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return values;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    /** Routes the requests under one base path (the server context) to their handlers. */
    static final class Router implements HttpHandler {
        private final String base;
        private final List<Object[]> routes = new ArrayList<>();

        Router(String base) {
            this.base = base;
        }

        String base() {
            return base;
        }

        /** Adds a route; pathPattern is a regular expression for the path after the base path. */
        Router on(String method, String pathPattern, Handler handler) {
            routes.add(new Object[] {method, Pattern.compile(pathPattern), handler});
            return this;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try (exchange) {
                String path = exchange.getRequestURI().getPath().substring(base.length());
                byte[] body = exchange.getRequestBody().readAllBytes();
                Response response = null;
                boolean pathKnown = false;
                for (Object[] route : routes) {
                    Matcher matcher = ((Pattern) route[1]).matcher(path);
                    if (matcher.matches()) {
                        pathKnown = true;
                        if (route[0].equals(exchange.getRequestMethod())) {
                            response = answer((Handler) route[2], new Request(exchange, matcher, body));
                            break;
                        }
                    }
                }
                if (response == null) {
                    response = Response.json(pathKnown ? 405 : 404, object("error", pathKnown ? "method not allowed" : "not found",
                            "path", exchange.getRequestURI().getPath()));
                }
                if (response.contentType != null) {
                    exchange.getResponseHeaders().set("Content-Type", response.contentType);
                }
                exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
                if (response.body.length > 0) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(response.body);
                    }
                }
            }
        }

        private static Response answer(Handler handler, Request request) throws IOException {
            try {
                return handler.handle(request);
            } catch (IOException e) {
                return Response.json(400, object("error", "unreadable request: " + e.getMessage()));
            } catch (Exception e) {
                return Response.json(500, object("error", String.valueOf(e)));
            }
        }
    }
}
