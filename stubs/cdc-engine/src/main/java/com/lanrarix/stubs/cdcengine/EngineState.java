// Stands in for the CDC engine (listener and kernel): the state the engine keeps — its catalog of
// database servers, models, stored files, metabases, logs and its key pair.
package com.lanrarix.stubs.cdcengine;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/** Shared by all sessions of one engine; methods that touch mutable state synchronize on it. */
final class EngineState {

    static final ObjectMapper JSON = new ObjectMapper();

    private final ObjectNode catalog;
    private final Path workDir;
    private final Path xmlDir;
    private final Path configDir;
    private final Path logDir;
    private final Path tmpDir;
    private final int port;
    private final KeyPair keyPair;
    private final Logger logger;
    private final FileHandler fileHandler;
    private final AtomicInteger ids = new AtomicInteger(100);

    /** Model name to its record; insertion order kept for LISTMODELS. */
    private final Map<String, Model> models = new LinkedHashMap<>();
    /** Metabase key (type|host|port|server|database) to installed version. */
    private final Map<String, String> metabases = new HashMap<>();
    /** Prepared source databases: key (type|host|port|database) to "cdc" or "plain". */
    private final Map<String, String> preparedDatabases = new HashMap<>();
    final Display listener = new Display();

    /** The DISPLAY settings of the listener, or of a model's kernel. */
    static class Display {
        String logLevel = "INFO";
        boolean sqlDebug;
    }

    static final class Model extends Display {
        String name;
        int currentVersion;
        int newerVersion;
        String projectId;
        boolean kernelRunning;
        boolean alertCollect;
        final Map<String, Request> requests = new LinkedHashMap<>();

        Request request(String name) {
            return requests.computeIfAbsent(name, n -> new Request());
        }
    }

    /** A request of a kernel: its state, whether its copy ran, the tables it captures ("*": all). */
    static final class Request {
        String state = "STOPPED";
        boolean copied;
        final Set<String> captured = new TreeSet<>();
    }

    EngineState(Path catalogPath, Path workDir, int port) throws IOException {
        String name = catalogPath.getFileName().toString().toLowerCase(Locale.ROOT);
        ObjectMapper reader = name.endsWith(".yml") || name.endsWith(".yaml") ? new ObjectMapper(new YAMLFactory()) : JSON;
        JsonNode node = reader.readTree(catalogPath.toFile());
        if (!(node instanceof ObjectNode)) {
            throw new IOException("Catalog " + catalogPath + " must hold an object");
        }
        this.catalog = (ObjectNode) node;
        this.workDir = workDir.toAbsolutePath().normalize();
        this.xmlDir = Files.createDirectories(this.workDir.resolve("xml"));
        this.configDir = Files.createDirectories(this.workDir.resolve("config"));
        this.logDir = Files.createDirectories(this.workDir.resolve("logs"));
        this.tmpDir = Files.createDirectories(this.workDir.resolve("tmp"));
        this.port = port;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            this.keyPair = generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        this.logger = Logger.getLogger("cdcengine." + port + "." + System.identityHashCode(this));
        this.logger.setUseParentHandlers(false);
        this.fileHandler = new FileHandler(logDir.resolve("listener_" + port + ".log").toString(), true);
        this.fileHandler.setFormatter(new SimpleFormatter());
        this.fileHandler.setLevel(Level.ALL);
        this.logger.addHandler(fileHandler);
        applyLogLevel();
        log(Level.INFO, "Listener started on port " + port + " with catalog " + catalogPath.toAbsolutePath());
    }

    Path getWorkDir() {
        return workDir;
    }

    Path xmlDir() {
        return xmlDir;
    }

    Path configDir() {
        return configDir;
    }

    Path logDir() {
        return logDir;
    }

    Path tmpDir() {
        return tmpDir;
    }

    int port() {
        return port;
    }

    int nextId() {
        return ids.incrementAndGet();
    }

    ObjectNode catalog() {
        return catalog;
    }

    String publicKey() {
        return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
    }

    void addHandler(Handler handler) {
        logger.addHandler(handler);
    }

    void log(Level level, String message) {
        logger.log(level, message);
    }

    void close() {
        fileHandler.close();
    }

    // ------------------------------------------------------------------ logging level

    synchronized String displaySettings(Display d) {
        return "Current DISPLAY settings: Level = " + d.logLevel + ", SQL debug = " + (d.sqlDebug ? "ON" : "OFF");
    }

    /** Applies one DISPLAY token; returns the line reported, or null if unknown. */
    synchronized String applyDisplayToken(Display d, String token) {
        String t = token.toUpperCase(Locale.ROOT);
        String who = d == listener ? "Listener" : "Kernel";
        switch (t) {
            case "SQLDEBUG":
                d.sqlDebug = true;
                return who + "-Turned SQL debugging ON";
            case "NOSQLDEBUG":
                d.sqlDebug = false;
                return who + "-Turned SQL debugging OFF";
            case "TRACE": case "DEBUG": case "INFO": case "WARN": case "ERROR":
                d.logLevel = t;
                applyLogLevel();
                return who + "-Set logging level to " + t;
            default:
                return null;
        }
    }

    private void applyLogLevel() {
        Level level;
        switch (listener.logLevel) {
            case "TRACE": level = Level.FINEST; break;
            case "DEBUG": level = Level.FINE; break;
            case "WARN": level = Level.WARNING; break;
            case "ERROR": level = Level.SEVERE; break;
            default: level = Level.INFO;
        }
        logger.setLevel(level);
    }

    // ------------------------------------------------------------------ catalog look-ups

    static String text(JsonNode node, String field) {
        JsonNode v = node == null ? null : node.get(field);
        return v == null || v.isNull() ? null : v.asText();
    }

    static List<ObjectNode> objects(JsonNode node, String field) {
        List<ObjectNode> list = new ArrayList<>();
        JsonNode array = node == null ? null : node.get(field);
        if (array != null && array.isArray()) {
            for (JsonNode n : array) {
                if (n instanceof ObjectNode) {
                    list.add((ObjectNode) n);
                }
            }
        }
        return list;
    }

    static ArrayNode array(ObjectNode node, String field) {
        JsonNode array = node.get(field);
        if (array instanceof ArrayNode) {
            return (ArrayNode) array;
        }
        return node.putArray(field);
    }

    synchronized List<ObjectNode> servers() {
        return objects(catalog, "servers");
    }

    /**
     * The catalogs of a database server. A server without "catalogs" is its own single catalog
     * named "" holding "schemas".
     */
    static List<ObjectNode> catalogsOf(ObjectNode server) {
        if (server.has("catalogs")) {
            return objects(server, "catalogs");
        }
        List<ObjectNode> single = new ArrayList<>();
        single.add(server);
        return single;
    }

    static String catalogName(ObjectNode server, ObjectNode catalogNode) {
        return catalogNode == server ? "" : String.valueOf(text(catalogNode, "name"));
    }

    // ------------------------------------------------------------------ models

    synchronized Model newModel(String name, int version, String projectId) throws EngineError {
        if (!Files.exists(xmlDir.resolve(name + "-network.xml")) || !Files.exists(xmlDir.resolve(name + "-dataflow.xml"))) {
            throw new EngineError("Model " + name + " has no network and dataflow files; send them with FILEPUT first");
        }
        Model model = models.computeIfAbsent(name, n -> {
            Model m = new Model();
            m.name = n;
            return m;
        });
        model.newerVersion = version;
        if (projectId != null) {
            model.projectId = projectId;
        }
        kernelLog(name, "Model " + name + " version " + version + " committed"
                + (projectId == null ? "" : " for project " + projectId));
        return model;
    }

    synchronized Model model(String name) throws EngineError {
        Model model = models.get(name);
        if (model == null) {
            throw new EngineError("Model " + name + " does not exist");
        }
        return model;
    }

    synchronized List<Model> models() {
        return new ArrayList<>(models.values());
    }

    /** Deploys the newest committed version of a model (REFRESHMODEL). */
    synchronized String refreshModel(String name) throws EngineError {
        Model model = model(name);
        model.currentVersion = model.newerVersion;
        String done = "Model " + name + " version " + model.currentVersion + " deployed";
        kernelLog(name, done);
        return done;
    }

    synchronized void deleteModel(String name) throws EngineError {
        Model model = model(name);
        if (model.kernelRunning) {
            throw new EngineError("Model " + name + " cannot be deleted while its kernel is running");
        }
        models.remove(name);
        try (var files = Files.list(xmlDir)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                if (p.getFileName().toString().startsWith(name + "-")) {
                    Files.deleteIfExists(p);
                }
            }
        } catch (IOException e) {
            throw new EngineError("Cannot remove the files of model " + name + ": " + e.getMessage());
        }
        kernelLog(name, "Model " + name + " deleted");
    }

    void kernelLog(String model, String line) {
        try {
            Files.writeString(logDir.resolve("kernel_" + model + ".log"), LocalDateTime.now() + " " + line + "\n",
                    StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            log(Level.WARNING, "Cannot write kernel log of " + model + ": " + e.getMessage());
        }
    }

    // ------------------------------------------------------------------ metabases and source databases

    synchronized String metabaseVersion(String key) {
        return metabases.get(key);
    }

    synchronized void setMetabaseVersion(String key, String version) {
        if (version == null) {
            metabases.remove(key);
        } else {
            metabases.put(key, version);
        }
    }

    synchronized String prepared(String key) {
        return preparedDatabases.get(key);
    }

    synchronized void setPrepared(String key, String mode) {
        preparedDatabases.put(key, mode);
    }
}
