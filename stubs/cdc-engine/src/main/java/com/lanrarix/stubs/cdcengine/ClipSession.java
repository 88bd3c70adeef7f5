// Stands in for the CDC engine (listener and kernel): one client connection, reading CLiP command
// lines and answering each in the engine's line forms (+ROW/+OK ... +EOM, -ERR ... -EOM,
// +CONNECTED, and the length-framed file transfer of GETFILEBINARY).
package com.lanrarix.stubs.cdcengine;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static com.lanrarix.stubs.cdcengine.EngineState.JSON;
import static com.lanrarix.stubs.cdcengine.EngineState.objects;
import static com.lanrarix.stubs.cdcengine.EngineState.text;

final class ClipSession {

    private static final int MAX_CHUNK = 9999;
    private static final List<String> SECRET_COMMANDS = Arrays.asList("LOGONDB", "METABASE", "SOURCEDB", "OS400SESS",
            "OS400CMD", "LISTDMXCDCOBJECTS", "VERIFYREMOTEFILECONNECTION", "SRCHKSERVER", "SRCREATESESSION");

    private final EngineState state;
    private final Socket socket;
    private final BufferedReader in;
    private final Writer out;

    private final Map<Integer, DbConn> connections = new HashMap<>();
    private final Map<Integer, SrSession> srSessions = new HashMap<>();
    private ObjectNode os400Server;
    private String connectedModel;

    /** An open statement: the rows of its last query and how far FETCH has read them. */
    static final class Stmt {
        List<String[]> rows = new ArrayList<>();
        int position;

        void load(List<String[]> newRows) {
            rows = newRows;
            position = 0;
        }
    }

    /** A database logon (LOGONDB) with its statements. */
    static final class DbConn {
        ObjectNode server;
        String type;
        final Map<Integer, Stmt> statements = new HashMap<>();
    }

    /** A schema-registry session (SRCREATESESSION) with its statements. */
    static final class SrSession {
        ObjectNode registry;
        final Map<Integer, Stmt> statements = new HashMap<>();
    }

    ClipSession(EngineState state, Socket socket) throws IOException {
        this.state = state;
        this.socket = socket;
        this.in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        this.out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
    }

    void run() throws IOException {
        state.log(Level.FINE, "Client connected from " + socket.getRemoteSocketAddress());
        write("+HELLO listener " + productVersion() + " on port " + state.port());
        out.flush();
        String line;
        while ((line = in.readLine()) != null) {
            if (line.trim().isEmpty()) {
                continue;
            }
            String word = line.trim().split(" ", 2)[0].toUpperCase(Locale.ROOT);
            state.log(Level.FINE, "Request: " + (SECRET_COMMANDS.contains(word) ? word + " ..." : line));
            try {
                dispatch(word, line.trim());
            } catch (EngineError e) {
                state.log(Level.WARNING, word + " failed: " + e.getMessage());
                error(e.getMessage());
            } catch (JsonProcessingException e) {
                state.log(Level.WARNING, word + " failed: " + e.getOriginalMessage());
                error(word + ": invalid JSON: " + e.getOriginalMessage());
            } catch (FileSystemException | RuntimeException e) {
                state.log(Level.WARNING, word + " failed: " + e);
                error(word + " failed: " + e);
            }
            out.flush();
        }
        state.log(Level.FINE, "Client disconnected from " + socket.getRemoteSocketAddress());
    }

    // ------------------------------------------------------------------ answer forms

    private void write(String line) throws IOException {
        out.write(line);
        out.write("\n");
    }

    private void rows(List<String> lines) throws IOException {
        for (String l : lines) {
            write("+ROW " + l);
        }
        write("+EOM");
    }

    private void row(String line) throws IOException {
        rows(Arrays.asList(line));
    }

    private void ok(String message) throws IOException {
        write("+OK " + message);
        write("+EOM");
    }

    private void error(String message) throws IOException {
        write("-ERR " + CatalogQueries.clean(String.valueOf(message)));
        write("-EOM");
    }

    private void header(List<String> columns) throws IOException {
        List<String> lines = new ArrayList<>();
        lines.add(String.valueOf(columns.size()));
        lines.addAll(columns);
        rows(lines);
    }

    // ------------------------------------------------------------------ parsing

    /**
     * Splits on spaces outside quotes. Double quotes are removed; single-quoted runs are kept
     * whole with their quotes.
     */
    static List<String> tokens(String line) {
        List<String> tokens = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean inDouble = false;
        boolean inSingle = false;
        boolean any = false;
        for (char c : line.toCharArray()) {
            if (c == '"' && !inSingle) {
                inDouble = !inDouble;
                any = true;
            } else if (c == '\'' && !inDouble) {
                inSingle = !inSingle;
                current.append(c);
                any = true;
            } else if (c == ' ' && !inDouble && !inSingle) {
                if (any) {
                    tokens.add(current.toString());
                    current.setLength(0);
                    any = false;
                }
            } else {
                current.append(c);
                any = true;
            }
        }
        if (any) {
            tokens.add(current.toString());
        }
        return tokens;
    }

    /** --name=value options and --flag switches (value "true"), keys lower-cased. */
    static Map<String, String> options(List<String> tokens) {
        Map<String, String> options = new LinkedHashMap<>();
        for (String t : tokens) {
            if (t.startsWith("--")) {
                int eq = t.indexOf('=');
                if (eq < 0) {
                    options.put(t.substring(2).toLowerCase(Locale.ROOT), "true");
                } else {
                    options.put(t.substring(2, eq).toLowerCase(Locale.ROOT), t.substring(eq + 1));
                }
            }
        }
        return options;
    }

    private static String arg(List<String> t, int index, String what) throws EngineError {
        if (t.size() <= index) {
            throw new EngineError(t.get(0) + ": missing " + what);
        }
        return t.get(index);
    }

    private static int intArg(List<String> t, int index, String what) throws EngineError {
        String v = arg(t, index, what);
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new EngineError(t.get(0) + ": " + what + " '" + v + "' is not a number");
        }
    }

    /** The text after the first n space-separated words of the line. */
    private static String rest(String line, int words) {
        String r = line;
        for (int i = 0; i < words; i++) {
            int sp = r.indexOf(' ');
            if (sp < 0) {
                return "";
            }
            r = r.substring(sp + 1).replaceFirst("^ +", "");
        }
        return r;
    }

    private DbConn conn(int id) throws EngineError {
        DbConn c = connections.get(id);
        if (c == null) {
            throw new EngineError("Invalid database connection ID " + id);
        }
        return c;
    }

    private Stmt stmt(List<String> t) throws EngineError {
        DbConn c = conn(intArg(t, 1, "connection ID"));
        int id = intArg(t, 2, "statement ID");
        Stmt s = c.statements.get(id);
        if (s == null) {
            throw new EngineError("Invalid statement ID " + id + " for connection " + t.get(1));
        }
        return s;
    }

    private SrSession srSession(int id) throws EngineError {
        SrSession s = srSessions.get(id);
        if (s == null) {
            throw new EngineError("Invalid schema registry session ID " + id);
        }
        return s;
    }

    private Stmt srStmt(List<String> t) throws EngineError {
        SrSession s = srSession(intArg(t, 1, "session ID"));
        int id = intArg(t, 2, "statement ID");
        Stmt st = s.statements.get(id);
        if (st == null) {
            throw new EngineError("Invalid statement ID " + id + " for session " + t.get(1));
        }
        return st;
    }

    private static String patternArg(List<String> t, int index) {
        return t.size() > index ? CatalogQueries.unquote(t.get(index)) : "%";
    }

    // ------------------------------------------------------------------ dispatch

    private void dispatch(String word, String line) throws IOException, EngineError {
        List<String> t = tokens(line);
        switch (word) {
            case "GETPUBLICKEY": row(state.publicKey()); break;
            case "GETHOSTINFO": row(hostInfo()); break;
            case "DISPLAY": display(t); break;
            case "LOGONDB": row(String.valueOf(logon(t))); break;
            case "LOGOFFDB":
                if (connections.remove(intArg(t, 1, "connection ID")) == null) {
                    throw new EngineError("Invalid database connection ID " + t.get(1));
                }
                ok("Logged off");
                break;
            case "ALLOSTMT": {
                DbConn c = conn(intArg(t, 1, "connection ID"));
                int id = state.nextId();
                c.statements.put(id, new Stmt());
                row(String.valueOf(id));
                break;
            }
            case "FREESTMT":
                stmt(t);
                conn(intArg(t, 1, "connection ID")).statements.remove(intArg(t, 2, "statement ID"));
                ok("Statement freed");
                break;
            case "CLOSECUR": stmt(t).load(new ArrayList<>()); ok("Cursor closed"); break;
            case "GETSERVERINFO": stmt(t); row(serverInfo(conn(intArg(t, 1, "connection ID")).server)); break;
            case "LISTCATALOGS": list(t, Arrays.asList("TABLE_CAT"), (s, c, sc, tb) -> CatalogQueries.catalogs(s)); break;
            case "LISTSCHEMAS": list(t, CatalogQueries.SCHEMA_COLUMNS, (s, c, sc, tb) -> CatalogQueries.schemas(s, c, sc)); break;
            case "LISTTABS": list(t, CatalogQueries.TABLE_COLUMNS, CatalogQueries::tables); break;
            case "LISTCOLS": tableList(t, CatalogQueries.COLUMN_COLUMNS, CatalogQueries::columns); break;
            case "LISTKEYS": tableList(t, CatalogQueries.KEY_COLUMNS, CatalogQueries::keys); break;
            case "LISTINDX": tableList(t, CatalogQueries.INDEX_COLUMNS, CatalogQueries::indexes); break;
            case "GETAS400TABSDESC": as400Tables(t); break;
            case "RUNSQL": {
                Stmt s = stmt(t);
                CatalogQueries.Result result;
                synchronized (state) {
                    result = CatalogQueries.runSql(server(t), rest(line, 3));
                }
                s.load(result.rows);
                header(result.columns);
                break;
            }
            case "FETCH": fetch(stmt(t), intArg(t, 3, "row count")); break;
            case "SESSIONFETCH": fetch(srStmt(t), intArg(t, 3, "row count")); break;
            case "CREATETOPIC": stmt(t); createTopic(server(t), arg(t, 3, "topic name"), null); ok("Topic created"); break;
            case "CREATETOPICS": stmt(t); createTopics(server(t), rest(line, 3)); break;
            case "CREATETABLE": throw new EngineError("CREATETABLE is not supported by this engine");
            case "SRCHKSERVER": registry(options(t)); ok("Schema registry reachable"); break;
            case "SRCREATESESSION": {
                SrSession s = new SrSession();
                s.registry = registry(options(t));
                int id = state.nextId();
                srSessions.put(id, s);
                row(String.valueOf(id));
                break;
            }
            case "SRDELETESESSION":
                if (srSessions.remove(intArg(t, 1, "session ID")) == null) {
                    throw new EngineError("Invalid schema registry session ID " + t.get(1));
                }
                ok("Session deleted");
                break;
            case "SRALLOCSTMTSESSION": {
                SrSession s = srSession(intArg(t, 1, "session ID"));
                int id = state.nextId();
                s.statements.put(id, new Stmt());
                row(String.valueOf(id));
                break;
            }
            case "SRFREESTMTSESSION":
                srStmt(t);
                srSession(intArg(t, 1, "session ID")).statements.remove(intArg(t, 2, "statement ID"));
                ok("Statement freed");
                break;
            case "SRGETSUBJECTS_V2": srSubjects(t); break;
            case "SRGETSCHEMAS_V2": srSchemas(t); break;
            case "SRCREATESCHEMABULK": srCreateSchemas(line); break;
            case "MODELVERSION": modelVersion(t); break;
            case "LISTMODELS": listModels(t); break;
            case "NEWMODEL": {
                String projectId = options(t).get("projectid");
                state.newModel(arg(t, 1, "model name"), intArg(t, 2, "version"), projectId);
                ok("Model " + t.get(1) + " version " + t.get(2) + " created");
                break;
            }
            case "DELETEMODEL": state.deleteModel(arg(t, 1, "model name")); ok("Model " + t.get(1) + " deleted"); break;
            case "KERNELSTATE": row(state.model(arg(t, 1, "model name")).kernelRunning ? "RUNNING" : "STOPPED"); break;
            case "REFRESHMODEL": ok(state.refreshModel(arg(t, 1, "model name"))); break;
            case "FILEPUT": filePut(t); break;
            case "FILEREMOVE": {
                Path p = storedFile(state.xmlDir(), arg(t, 1, "file name"));
                if (!Files.deleteIfExists(p)) {
                    throw new EngineError("File " + t.get(1) + " does not exist");
                }
                ok("File removed");
                break;
            }
            case "GETFILEBINARY": fileBinary(rest(line, 1)); break;
            case "GETLOGMETADATA": logMetadata(rest(line, 1)); break;
            case "METABASE": metabase(t); break;
            case "SOURCEDB":
                try {
                    sourceDb(t);
                } catch (EngineError e) {
                    // callers sort the answers by "Error"
                    throw new EngineError("Error: " + e.getMessage());
                }
                break;
            case "LISTDMXCDCOBJECTS": captureObjects(t); break;
            case "CRTAS400CFGFILES": as400Config(t); break;
            case "OS400SESS": os400Session(t); break;
            case "OS400CMD": os400Command(t); break;
            case "SETJDBCASPGRP": setAspGroup(t); break;
            case "LISTTMPDIR": listTmpDir(t); break;
            case "DELETETMPDIR": deleteTmpDir(t); break;
            case "VERIFYREMOTEFILECONNECTION": verifyRemoteFile(t); break;
            case "CONNECT": kernelConnect(t); break;
            case "REGISTERREQUEST": capture(t, true); break;
            case "DEREGISTERREQUEST": capture(t, false); break;
            case "STARTREQUEST": request(t, "STARTED"); break;
            case "STOPREQUEST": request(t, "STOPPED"); break;
            case "STATISTICS": statistics(t); break;
            case "ALERTCOLLECT": alertCollect(t); break;
            case "SHUTDOWN": shutdown(); break;
            default:
                // GETIBMIMETADATA, GETIBMIFILE and the rest: no IBM i host or other data behind them
                throw new EngineError("Command " + word + " is not supported by this engine");
        }
    }

    // ------------------------------------------------------------------ host

    private String productVersion() {
        String v = text(state.catalog().path("host"), "productVersion");
        if (v == null) {
            v = CdcEngine.class.getPackage().getImplementationVersion();
        }
        return v == null ? "1.0.0-SNAPSHOT" : v;
    }

    private String hostInfo() {
        String jar = "";
        try {
            jar = new File(CdcEngine.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        } catch (Exception e) {
            state.log(Level.FINE, "no code source: " + e.getMessage());
        }
        int gmtOffsetHours = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3_600_000;
        boolean charForBit = state.catalog().path("host").path("charForBit").asBoolean(false);
        return "OSName:'" + System.getProperty("os.name") + "' OSVersion:'" + System.getProperty("os.version")
                + "' JVMVersion:'" + System.getProperty("java.version") + "' GMTOffset:'" + gmtOffsetHours
                + "' user.dir:'" + System.getProperty("user.dir") + "' path.separator:'" + File.pathSeparator
                + "' file.separator:'" + File.separator + "' omni.jar:'" + jar + "' tr4j.jar:'' ProductVersion:'"
                + productVersion() + "' CharForBit:'" + charForBit + "'";
    }

    /** DISPLAY answers one line only: the settings (the kernel's in a kernel session), or what the one given option changed. */
    private void display(List<String> t) throws IOException, EngineError {
        EngineState.Display d = connectedModel == null ? state.listener : kernelModel();
        if (t.size() == 1) {
            write("+ROW " + state.displaySettings(d));
            return;
        }
        String answer = null;
        for (String token : t.subList(1, t.size())) {
            String changed = state.applyDisplayToken(d, token);
            if (changed == null) {
                write("-ERR Unknown DISPLAY option " + token);
                return;
            }
            answer = changed;
        }
        write("+ROW " + (t.size() == 2 ? answer : state.displaySettings(d)));
    }

    // ------------------------------------------------------------------ database sessions

    private int logon(List<String> t) throws EngineError {
        String keyword = arg(t, 1, "database type");
        Map<String, String> options = options(t);
        ObjectNode found = null;
        String user;
        String password;
        String where;
        synchronized (state) {
            if ("kafka".equalsIgnoreCase(keyword)) {
                String brokers = arg(t, 2, "broker list");
                where = brokers;
                user = null;
                password = null;
                for (ObjectNode s : state.servers()) {
                    if (keyword.equalsIgnoreCase(text(s, "type")) && brokers.equalsIgnoreCase(text(s, "host"))) {
                        found = s;
                    }
                }
            } else if (options.containsKey("url")) {
                where = options.get("url");
                user = options.get("user");
                password = options.get("pwd");
                for (ObjectNode s : state.servers()) {
                    if (keyword.equalsIgnoreCase(text(s, "type")) && where.equalsIgnoreCase(text(s, "url"))) {
                        found = s;
                    }
                }
            } else {
                String host = arg(t, 2, "host");
                String port = arg(t, 3, "port");
                String serverName = arg(t, 4, "server");
                user = arg(t, 5, "user");
                password = arg(t, 6, "password");
                where = host + ":" + port + "/" + serverName;
                for (ObjectNode s : state.servers()) {
                    if (keyword.equalsIgnoreCase(text(s, "type")) && host.equalsIgnoreCase(text(s, "host"))
                            && (!s.has("port") || port.equals(text(s, "port")))
                            && (!s.has("server") || serverName.equalsIgnoreCase(text(s, "server")))) {
                        found = s;
                    }
                }
            }
        }
        if (found == null) {
            throw new EngineError("Unable to connect to " + keyword + " database at " + where + ": no such server");
        }
        if ((found.has("user") && !text(found, "user").equals(user))
                || (found.has("password") && !text(found, "password").equals(password))) {
            throw new EngineError("Login failed for user '" + user + "' on " + where);
        }
        DbConn c = new DbConn();
        c.server = found;
        c.type = keyword;
        int id = state.nextId();
        connections.put(id, c);
        return id;
    }

    private ObjectNode server(List<String> t) throws EngineError {
        return conn(intArg(t, 1, "connection ID")).server;
    }

    private String serverInfo(ObjectNode server) {
        return "SrvVersion:'" + CatalogQueries.clean(String.valueOf(text(server, "version"))) + "' SrvDriver:'"
                + CatalogQueries.clean(String.valueOf(text(server, "driver"))) + "' SrvMaxSessions:'"
                + server.path("maxSessions").asInt(0) + "' SrvMaxStmts:'" + server.path("maxStatements").asInt(0) + "'";
    }

    private interface TableQuery {
        List<String[]> rows(ObjectNode server, String catalog, String schema, String table);
    }

    /** LISTCATALOGS, LISTSCHEMAS and LISTTABS: patterns in words 3 to 5, "%" when left out. */
    private void list(List<String> t, List<String> columns, TableQuery query) throws IOException, EngineError {
        Stmt s = stmt(t);
        List<String[]> rows;
        synchronized (state) {
            rows = query.rows(server(t), patternArg(t, 3), patternArg(t, 4), patternArg(t, 5));
        }
        s.load(rows);
        header(columns);
    }

    /** LISTCOLS, LISTKEYS and LISTINDX: a named table that the catalog lacks is an error. */
    private void tableList(List<String> t, List<String> columns, TableQuery query) throws IOException, EngineError {
        Stmt s = stmt(t);
        ObjectNode server = server(t);
        String catalog = patternArg(t, 3);
        String schema = patternArg(t, 4);
        String table = patternArg(t, 5);
        List<String[]> rows;
        synchronized (state) {
            if (!table.contains("%")
                    && CatalogQueries.findTables(server, catalog, schema, table).isEmpty()) {
                throw new EngineError("Table " + (schema.equals("%") ? "" : schema + ".") + table + " does not exist");
            }
            rows = query.rows(server, catalog, schema, table);
        }
        s.load(rows);
        header(columns);
    }

    private void fetch(Stmt s, int count) throws IOException {
        if (s.position >= s.rows.size()) {
            error("SQL_NO_DATA_FOUND");
            return;
        }
        int end = Math.min(s.rows.size(), s.position + Math.max(count, 1));
        List<String> lines = new ArrayList<>();
        for (int i = s.position; i < end; i++) {
            lines.add(String.join("\t", s.rows.get(i)));
        }
        s.position = end;
        rows(lines);
    }

    private void as400Tables(List<String> t) throws IOException, EngineError {
        Stmt s = stmt(t);
        String library = CatalogQueries.unquote(arg(t, 3, "library"));
        ArrayNode tables = JSON.createArrayNode();
        synchronized (state) {
            for (CatalogQueries.TableRef ref : CatalogQueries.findTables(server(t), "%", library, "%")) {
                ObjectNode n = tables.addObject();
                n.put("catalog", ref.catalog);
                n.put("schema", ref.schema);
                n.put("tableName", ref.name());
            }
        }
        s.load(new ArrayList<>());
        row(Base64.getEncoder().encodeToString(JSON.writeValueAsBytes(tables)));
    }

    // ------------------------------------------------------------------ kafka and schema registry

    private String createTopic(ObjectNode server, String name, JsonNode config) throws EngineError {
        synchronized (state) {
            if (!CatalogQueries.isKafka(server)) {
                throw new EngineError("Connection is not a Kafka cluster");
            }
            ArrayNode topics = EngineState.array(server, "topics");
            for (JsonNode topic : topics) {
                if (name.equals(topic.isObject() ? text(topic, "name") : topic.asText())) {
                    throw new EngineError("Topic '" + name + "' already exists.");
                }
            }
            ObjectNode topic = topics.addObject();
            topic.put("name", name);
            topic.put("partitions", config == null ? 1 : config.path("partitions").asInt(1));
            topic.put("replicationFactor", config == null ? 1 : config.path("replicationFactor").asInt(1));
        }
        return "Topic '" + name + "' created.";
    }

    private void createTopics(ObjectNode server, String json) throws IOException, EngineError {
        JsonNode configs = JSON.readTree(json.trim());
        ArrayNode answers = JSON.createArrayNode();
        for (JsonNode config : configs) {
            String name = text(config, "name");
            ObjectNode answer = answers.addObject();
            answer.put("topicName", name);
            try {
                answer.put("message", createTopic(server, name, config));
                answer.put("success", true);
            } catch (EngineError e) {
                answer.put("message", e.getMessage());
                answer.put("success", false);
            }
        }
        row(JSON.writeValueAsString(answers));
    }

    private ObjectNode registry(Map<String, String> options) throws EngineError {
        String url = options.get("url");
        String vendor = options.get("vendor");
        synchronized (state) {
            for (ObjectNode r : objects(state.catalog(), "schemaRegistries")) {
                if (url != null && url.equalsIgnoreCase(text(r, "url"))
                        && (vendor == null || !r.has("vendor") || vendor.equalsIgnoreCase(text(r, "vendor")))) {
                    return r;
                }
            }
        }
        throw new EngineError("Unable to reach schema registry at " + url);
    }

    private void srSubjects(List<String> t) throws IOException, EngineError {
        Stmt s = srStmt(t);
        ObjectNode registry = srSession(intArg(t, 1, "session ID")).registry;
        String subset = t.size() > 3 ? t.get(3) : "";
        List<String[]> rows = new ArrayList<>();
        synchronized (state) {
            for (ObjectNode subject : objects(registry, "subjects")) {
                String name = text(subject, "name");
                if (subset.isEmpty() || name.contains(subset)) {
                    rows.add(new String[] {String.valueOf(rows.size() + 1), CatalogQueries.clean(name)});
                }
            }
        }
        if (rows.isEmpty()) {
            throw new EngineError("Subjects list is empty");
        }
        s.load(rows);
        header(Arrays.asList("INDEX", "SUBJECT"));
    }

    private void srSchemas(List<String> t) throws IOException, EngineError {
        Stmt s = srStmt(t);
        ObjectNode registry = srSession(intArg(t, 1, "session ID")).registry;
        String subjectName = arg(t, 3, "subject");
        List<String[]> rows = new ArrayList<>();
        synchronized (state) {
            ObjectNode subject = null;
            for (ObjectNode candidate : objects(registry, "subjects")) {
                if (subjectName.equals(text(candidate, "name"))) {
                    subject = candidate;
                }
            }
            if (subject == null) {
                throw new EngineError("Subject '" + subjectName + "' not found.");
            }
            for (ObjectNode schema : objects(subject, "schemas")) {
                rows.add(new String[] {CatalogQueries.value(schema, "version"), CatalogQueries.value(schema, "id"),
                    CatalogQueries.value(schema, "compatibility"), CatalogQueries.value(schema, "type"),
                    CatalogQueries.value(schema, "schema")});
            }
        }
        s.load(rows);
        header(Arrays.asList("VERSION", "ID", "COMPATIBILITY", "TYPE", "SCHEMA"));
    }

    /** Registers each schema under its subject, reusing the id of an identical schema. */
    private void srCreateSchemas(String line) throws IOException, EngineError {
        int sessionAt = line.indexOf("--sessionId=");
        int listAt = line.indexOf("--schemaList=");
        if (sessionAt < 0 || listAt < 0) {
            throw new EngineError("SRCREATESCHEMABULK needs --sessionId and --schemaList");
        }
        String sessionId = line.substring(sessionAt + "--sessionId=".length()).split(" ", 2)[0];
        SrSession session;
        try {
            session = srSession(Integer.parseInt(sessionId));
        } catch (NumberFormatException e) {
            throw new EngineError("Invalid schema registry session ID " + sessionId);
        }
        JsonNode configs = JSON.readTree(line.substring(listAt + "--schemaList=".length()));
        ArrayNode answers = JSON.createArrayNode();
        synchronized (state) {
            for (JsonNode config : configs) {
                ObjectNode answer = answers.addObject();
                answer.set("id", config.get("id"));
                String subjectName = text(config, "subject");
                JsonNode srSchema = config.path("schema");
                if (subjectName == null) {
                    subjectName = text(srSchema, "name") + ("true".equalsIgnoreCase(text(config, "key")) ? "-key" : "-value");
                }
                answer.put("subject", subjectName);
                ObjectNode avro = JSON.createObjectNode();
                avro.put("type", text(srSchema, "type") == null ? "record" : text(srSchema, "type"));
                avro.put("name", text(srSchema, "name"));
                ArrayNode fields = avro.putArray("fields");
                for (JsonNode f : srSchema.path("fields")) {
                    ObjectNode field = fields.addObject();
                    field.put("name", text(f, "name"));
                    field.set("type", f.get("type"));
                    if (f.hasNonNull("defaultVal")) {
                        field.set("default", f.get("defaultVal"));
                    }
                }
                String schemaText = JSON.writeValueAsString(avro);
                ObjectNode subject = null;
                for (ObjectNode candidate : objects(session.registry, "subjects")) {
                    if (subjectName.equals(text(candidate, "name"))) {
                        subject = candidate;
                    }
                }
                if (subject == null) {
                    subject = EngineState.array(session.registry, "subjects").addObject();
                    subject.put("name", subjectName);
                }
                ArrayNode versions = EngineState.array(subject, "schemas");
                ObjectNode existing = null;
                for (ObjectNode v : objects(subject, "schemas")) {
                    if (schemaText.equals(text(v, "schema"))) {
                        existing = v;
                    }
                }
                if (existing == null) {
                    existing = versions.addObject();
                    existing.put("version", versions.size());
                    existing.put("id", nextSchemaId(session.registry));
                    existing.put("compatibility", text(session.registry, "compatibility") == null
                            ? "BACKWARD" : text(session.registry, "compatibility"));
                    existing.put("type", "AVRO");
                    existing.put("schema", schemaText);
                }
                answer.put("version", existing.path("version").asInt());
                answer.put("status", true);
                answer.put("message", existing.path("id").asText());
            }
        }
        row(JSON.writeValueAsString(answers));
    }

    private static int nextSchemaId(ObjectNode registry) {
        int max = 0;
        for (ObjectNode subject : objects(registry, "subjects")) {
            for (ObjectNode v : objects(subject, "schemas")) {
                max = Math.max(max, v.path("id").asInt(0));
            }
        }
        return max + 1;
    }

    // ------------------------------------------------------------------ models and files

    private void modelVersion(List<String> t) throws IOException, EngineError {
        EngineState.Model m = state.model(arg(t, 1, "model name"));
        boolean withProject = "true".equalsIgnoreCase(options(t).get("includeprojectid"));
        synchronized (state) {
            row("Version:" + m.currentVersion + "\tNewerVersion:" + m.newerVersion
                    + (withProject ? "\tProjectId:" + (m.projectId == null ? "" : m.projectId) : ""));
        }
    }

    private void listModels(List<String> t) throws IOException {
        boolean withProject = "true".equalsIgnoreCase(options(t).get("includeprojectid"));
        List<String> lines = new ArrayList<>();
        synchronized (state) {
            for (EngineState.Model m : state.models()) {
                lines.add("Model:\"" + m.name + "\" Version:" + m.currentVersion + " NewerVersion:" + m.newerVersion
                        + (withProject && m.projectId != null ? " ProjectId:" + m.projectId : ""));
            }
        }
        rows(lines);
    }

    private static Path storedFile(Path dir, String name) throws EngineError {
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.equals("..") || name.equals(".")) {
            throw new EngineError("Invalid file name '" + name + "'");
        }
        return dir.resolve(name);
    }

    /** FILEPUT type "name": acknowledged, then +ROW lines up to +END, stored, acknowledged again. */
    private void filePut(List<String> t) throws IOException, EngineError {
        String type = arg(t, 1, "file type");
        Path dir;
        if ("xmlv".equalsIgnoreCase(type) || "xml".equalsIgnoreCase(type)) {
            dir = state.xmlDir();
        } else if ("text".equalsIgnoreCase(type)) {
            dir = state.configDir();
        } else {
            throw new EngineError("Unknown file type " + type);
        }
        Path target = storedFile(dir, arg(t, 2, "file name"));
        ok("Send file content");
        out.flush();
        StringBuilder content = new StringBuilder();
        int lines = 0;
        String line;
        while (true) {
            line = in.readLine();
            if (line == null) {
                throw new EOFException("Connection closed during FILEPUT of " + target.getFileName());
            }
            if (line.equals("+END")) {
                break;
            }
            if (line.isEmpty()) {
                continue;
            }
            content.append(line.startsWith("+ROW") ? line.substring(4) : line).append('\n');
            lines++;
        }
        Files.writeString(target, content.toString(), StandardCharsets.UTF_8);
        state.log(Level.INFO, "Stored " + target + " (" + lines + " lines)");
        ok("File " + target.getFileName() + " stored, " + lines + " lines");
    }

    /** Stored files and log files only: relative names are looked up in the engine's folders. */
    private Path servedFile(String requested) {
        String name = requested.trim();
        if (name.length() >= 2 && name.startsWith("\"") && name.endsWith("\"")) {
            name = name.substring(1, name.length() - 1);
        }
        Path p = Paths.get(name);
        if (!p.isAbsolute()) {
            Path found = null;
            for (Path dir : Arrays.asList(state.xmlDir(), state.configDir(), state.logDir(), state.tmpDir(),
                    state.getWorkDir())) {
                if (found == null && Files.isRegularFile(dir.resolve(name))) {
                    found = dir.resolve(name);
                }
            }
            p = found == null ? state.getWorkDir().resolve(name) : found;
        }
        return p.toAbsolutePath().normalize();
    }

    private void fileBinary(String requested) throws IOException {
        Path p = servedFile(requested);
        if (!p.startsWith(state.getWorkDir()) || !Files.isRegularFile(p)) {
            String message = "File " + requested.trim() + " not found";
            out.write("+ERR" + String.format("%04d", message.length()) + message);
            return;
        }
        String content = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
        int at = 0;
        while (at < content.length()) {
            int end = Math.min(content.length(), at + MAX_CHUNK);
            if (end < content.length() && Character.isHighSurrogate(content.charAt(end - 1))) {
                end--;
            }
            out.write(String.format("%04d", end - at));
            out.write(content, at, end - at);
            at = end;
        }
        out.write("+EOF");
        state.log(Level.FINE, "Sent " + p + " (" + content.length() + " characters)");
    }

    private void logMetadata(String escapedJson) throws IOException, EngineError {
        JsonNode params = JSON.readTree(escapedJson.trim().replace("\\\"", "\""));
        ArrayNode results = JSON.createArrayNode();
        for (JsonNode param : params.path("fileMetadataParamList")) {
            String type = String.valueOf(text(param, "logType"));
            String project = text(param, "projectName");
            String xmlType = text(param, "xmlType");
            int limit = param.path("numLogs").asInt(0);
            Path dir;
            String prefix;
            String suffix;
            switch (type) {
                case "LISTENER": dir = state.logDir(); prefix = "listener"; suffix = ".log"; break;
                case "KERNEL":
                    if (project == null) {
                        throw new EngineError("Kernel logs need a project name");
                    }
                    dir = state.logDir(); prefix = "kernel_" + project; suffix = ".log"; break;
                case "XML":
                    if (project == null) {
                        throw new EngineError("XML files need a project name");
                    }
                    dir = state.xmlDir(); prefix = project + "-"; suffix = ".xml"; break;
                default: throw new EngineError("Unknown log type " + type);
            }
            List<Path> files;
            try (Stream<Path> listing = Files.list(dir)) {
                files = listing.filter(f -> {
                    String n = f.getFileName().toString();
                    return Files.isRegularFile(f) && n.startsWith(prefix) && n.endsWith(suffix)
                            && (xmlType == null || n.contains(xmlType));
                }).sorted(Comparator.comparing((Path f) -> f.toFile().lastModified()).reversed())
                        .collect(Collectors.toList());
            }
            if (limit > 0 && files.size() > limit) {
                files = files.subList(0, limit);
            }
            ObjectNode result = results.addObject();
            result.put("fileType", type);
            result.put("directory", dir.toString());
            ArrayNode infos = JSON.createArrayNode();
            long total = 0;
            for (Path f : files) {
                ObjectNode info = infos.addObject();
                info.put("fileName", f.getFileName().toString());
                info.put("fileSize", Files.size(f));
                total += Files.size(f);
            }
            result.put("totalSize", total);
            result.set("fileMetadataInfoList", infos);
        }
        ObjectNode answer = JSON.createObjectNode();
        answer.set("fileMetadataResultsList", results);
        row(JSON.writeValueAsString(answer));
    }

    // ------------------------------------------------------------------ metabase and source databases

    private ObjectNode findServer(Map<String, String> o) throws EngineError {
        String type = o.get("jdbctype");
        synchronized (state) {
            for (ObjectNode s : state.servers()) {
                if (type != null && type.equalsIgnoreCase(text(s, "type"))
                        && (o.get("host") == null || o.get("host").equalsIgnoreCase(text(s, "host")))
                        && (o.get("port") == null || !s.has("port") || o.get("port").equals(text(s, "port")))
                        && (o.get("server") == null || !s.has("server") || o.get("server").equalsIgnoreCase(text(s, "server")))) {
                    return s;
                }
            }
        }
        throw new EngineError("No " + type + " database server at " + o.get("host")
                + (o.get("port") == null ? "" : ":" + o.get("port")));
    }

    private static void checkAdmin(ObjectNode server, Map<String, String> o) throws EngineError {
        String user = server.has("adminUser") ? text(server, "adminUser") : text(server, "user");
        String password = server.has("adminPassword") ? text(server, "adminPassword") : text(server, "password");
        if (o.containsKey("adminuser") && ((user != null && !user.equals(o.get("adminuser")))
                || (password != null && !password.equals(o.get("adminpass"))))) {
            throw new EngineError("Login failed for administrator '" + o.get("adminuser") + "'");
        }
    }

    private String availableMetabaseVersion(ObjectNode server) {
        String v = server == null ? null : text(server, "metabaseVersion");
        if (v == null) {
            v = text(state.catalog(), "metabaseVersion");
        }
        return v == null ? productVersion() : v;
    }

    private void metabase(List<String> t) throws IOException, EngineError {
        String op = arg(t, 1, "operation");
        Map<String, String> o = options(t);
        if (o.get("jdbctype") == null) {
            throw new EngineError("METABASE " + op + " needs --jdbctype");
        }
        if ("Version".equalsIgnoreCase(op) && o.get("host") == null) {
            String version = null;
            synchronized (state) {
                for (ObjectNode s : state.servers()) {
                    if (o.get("jdbctype").equalsIgnoreCase(text(s, "type")) && version == null) {
                        version = availableMetabaseVersion(s);
                    }
                }
            }
            row("Available metabase version: " + (version == null ? availableMetabaseVersion(null) : version));
            return;
        }
        ObjectNode server = findServer(o);
        checkAdmin(server, o);
        String key = String.join("|", o.get("jdbctype").toLowerCase(Locale.ROOT), String.valueOf(text(server, "host")),
                String.valueOf(text(server, "port")), String.valueOf(text(server, "server")),
                String.valueOf(o.get("meta_database")), String.valueOf(o.get("install_lib")));
        String available = availableMetabaseVersion(server);
        String installed = state.metabaseVersion(key);
        String owner = o.get("repuser") == null ? "" : " for user " + o.get("repuser");
        switch (op.toLowerCase(Locale.ROOT)) {
            case "install":
                if (installed != null) {
                    throw new EngineError("Metabase version " + installed + " is already installed" + owner);
                }
                state.setMetabaseVersion(key, available);
                rows(Arrays.asList("Metabase installed" + owner, "Installed metabase version: " + available));
                break;
            case "remove":
                if (installed == null) {
                    throw new EngineError("Metabase is NOT INSTALLED" + owner);
                }
                state.setMetabaseVersion(key, null);
                row("Metabase version " + installed + " removed" + owner);
                break;
            case "upgrade":
                if (installed == null) {
                    throw new EngineError("Metabase is NOT INSTALLED" + owner);
                }
                state.setMetabaseVersion(key, available);
                row("Metabase upgraded from version " + installed + " to " + available + owner);
                break;
            case "version":
                row(installed == null ? "Metabase NOT INSTALLED" : "Installed metabase version: " + installed);
                break;
            default:
                throw new EngineError("Unknown METABASE operation " + op);
        }
    }

    private void sourceDb(List<String> t) throws IOException, EngineError {
        if (!"PREPARE".equalsIgnoreCase(arg(t, 1, "operation"))) {
            throw new EngineError("Unknown SOURCEDB operation " + t.get(1));
        }
        Map<String, String> o = options(t);
        ObjectNode server = findServer(o);
        checkAdmin(server, o);
        String database = o.get("dbname");
        boolean exists = false;
        synchronized (state) {
            for (ObjectNode c : EngineState.catalogsOf(server)) {
                exists |= EngineState.catalogName(server, c).equals(database);
            }
        }
        if (!exists) {
            throw new EngineError("Database '" + database + "' does not exist");
        }
        String key = String.join("|", o.get("jdbctype").toLowerCase(Locale.ROOT), String.valueOf(text(server, "host")),
                String.valueOf(text(server, "port")), database);
        String mode = o.containsKey("enable_cdc") ? "cdc" : "plain";
        String before = state.prepared(key);
        state.setPrepared(key, mode);
        row("Database " + database + (before == null ? " prepared" : " prepared again")
                + (mode.equals("cdc") ? " with change data capture enabled" : ""));
    }

    private void captureObjects(List<String> t) throws IOException, EngineError {
        String kind = arg(t, 1, "object kind").toUpperCase(Locale.ROOT);
        String host = arg(t, 2, "capture server");
        String port = arg(t, 3, "capture port");
        ObjectNode captureServer = null;
        synchronized (state) {
            for (ObjectNode c : objects(state.catalog(), "captureServers")) {
                if (host.equalsIgnoreCase(text(c, "server")) && (!c.has("port") || port.equals(text(c, "port")))) {
                    captureServer = c;
                }
            }
        }
        if (captureServer == null) {
            throw new EngineError("Unable to connect to capture server " + host + ":" + port);
        }
        ArrayNode answer = JSON.createArrayNode();
        if ("AGENT".equals(kind)) {
            for (ObjectNode agent : objects(captureServer, "agents")) {
                ObjectNode copy = agent.deepCopy();
                copy.remove("sources");
                answer.add(copy);
            }
        } else if ("AGENTSOURCE".equals(kind)) {
            String agentName = arg(t, 4, "agent");
            ObjectNode agent = null;
            for (ObjectNode a : objects(captureServer, "agents")) {
                if (agentName.equals(text(a, "agentName"))) {
                    agent = a;
                }
            }
            if (agent == null) {
                throw new EngineError("Capture agent " + agentName + " not found on " + host + ":" + port);
            }
            answer.addAll(objects(agent, "sources"));
        } else {
            throw new EngineError("Unknown capture object kind " + kind);
        }
        row(JSON.writeValueAsString(answer));
    }

    private void as400Config(List<String> t) throws IOException, EngineError {
        stmt(t);
        DbConn c = conn(intArg(t, 1, "connection ID"));
        String type = String.valueOf(text(c.server, "type"));
        if (!type.equalsIgnoreCase("JT400offbox") && !type.equalsIgnoreCase("JTOpen400") && !type.toUpperCase(Locale.ROOT).contains("DB2I")) {
            throw new EngineError("CRTAS400CFGFILES needs an IBM i connection, not " + type);
        }
        String json = new String(Base64.getDecoder().decode(arg(t, 3, "configuration")), StandardCharsets.UTF_8);
        JsonNode config = JSON.readTree(json);
        String name = text(config, "configFileName");
        if (name == null) {
            name = "as400-config-" + state.nextId() + ".json";
        }
        Path target = storedFile(state.configDir(), name);
        Files.writeString(target, json, StandardCharsets.UTF_8);
        ok("Configuration " + name + " created");
    }

    private ObjectNode ibmiServer(String host) {
        synchronized (state) {
            for (ObjectNode s : state.servers()) {
                String type = String.valueOf(text(s, "type"));
                if ((type.equalsIgnoreCase("JT400offbox") || type.equalsIgnoreCase("JTOpen400"))
                        && (host.equalsIgnoreCase(text(s, "server")) || host.equalsIgnoreCase(text(s, "host")))) {
                    return s;
                }
            }
        }
        return null;
    }

    private void os400Login(String user, String password, String host) throws EngineError {
        ObjectNode s = ibmiServer(host);
        if (s == null) {
            throw new EngineError("OS400SESS connect failed: no IBM i system " + host);
        }
        if ((s.has("user") && !text(s, "user").equals(user)) || (s.has("password") && !text(s, "password").equals(password))) {
            throw new EngineError("OS400SESS connect failed: login failed for user " + user);
        }
        os400Server = s;
    }

    private void os400Session(List<String> t) throws IOException, EngineError {
        String action = arg(t, 1, "action");
        Map<String, String> o = options(t);
        if ("login".equalsIgnoreCase(action)) {
            os400Login(o.get("user"), o.get("pass"), String.valueOf(o.get("host")));
            row("OS400SESS connect successful to " + o.get("host"));
        } else if ("logoff".equalsIgnoreCase(action)) {
            os400Server = null;
            ok("OS400SESS logged off");
        } else if ("alljrnlist".equalsIgnoreCase(action)) {
            if (os400Server == null) {
                throw new EngineError("No OS400 session");
            }
            List<String> journals = new ArrayList<>();
            for (JsonNode j : os400Server.path("journals")) {
                journals.add(CatalogQueries.clean(j.asText()));
            }
            if (journals.isEmpty()) {
                throw new EngineError("No journals found");
            }
            rows(journals);
        } else if (o.containsKey("cmd")) {
            setAsp(os400Server, o.get("cmd"));
        } else {
            throw new EngineError("Unknown OS400SESS action " + action);
        }
    }

    private void os400Command(List<String> t) throws IOException, EngineError {
        List<String> inner = tokens(arg(t, 1, "command"));
        if (!inner.isEmpty() && "login".equalsIgnoreCase(inner.get(0))) {
            os400Login(arg(inner, 1, "user"), arg(inner, 2, "password"), arg(inner, 3, "system"));
            ok("Logged in");
        } else {
            setAsp(os400Server, arg(t, 1, "command"));
        }
    }

    private void setAsp(ObjectNode server, String command) throws IOException, EngineError {
        List<String> c = tokens(command);
        if (server == null) {
            throw new EngineError("No OS400 session");
        }
        if (c.size() < 2 || !"SETASPGRP".equalsIgnoreCase(c.get(0))) {
            throw new EngineError("Unknown OS400 command " + command);
        }
        aspCheck(server, c.get(1));
        ok("ASP group set to " + c.get(1));
    }

    private static void aspCheck(ObjectNode server, String asp) throws EngineError {
        for (JsonNode a : server.path("iasps")) {
            if (a.asText().equalsIgnoreCase(asp)) {
                return;
            }
        }
        throw new EngineError("ASP group " + asp + " not found");
    }

    private void setAspGroup(List<String> t) throws IOException, EngineError {
        DbConn c = conn(intArg(t, 1, "connection ID"));
        aspCheck(c.server, arg(t, 2, "ASP group"));
        ok("ASP group set to " + t.get(2));
    }

    private Path tmpSubDir(List<String> t) throws EngineError {
        return storedFile(state.tmpDir(), arg(t, 1, "directory"));
    }

    private void listTmpDir(List<String> t) throws IOException, EngineError {
        Path dir = tmpSubDir(t);
        if (!Files.isDirectory(dir)) {
            throw new EngineError("Directory " + t.get(1) + " does not exist");
        }
        ArrayNode names = JSON.createArrayNode();
        try (Stream<Path> listing = Files.list(dir)) {
            listing.map(p -> p.getFileName().toString()).sorted().forEach(names::add);
        }
        ObjectNode answer = JSON.createObjectNode();
        answer.set("stringList", names);
        row(JSON.writeValueAsString(answer));
    }

    private void deleteTmpDir(List<String> t) throws IOException, EngineError {
        Path dir = tmpSubDir(t);
        if (!Files.isDirectory(dir)) {
            throw new EngineError("Directory " + t.get(1) + " does not exist");
        }
        try (Stream<Path> walk = Files.walk(dir)) {
            for (Path p : walk.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                Files.delete(p);
            }
        }
        ok("Directory deleted");
    }

    private void verifyRemoteFile(List<String> t) throws IOException, EngineError {
        String kind = arg(t, 1, "storage kind");
        Map<String, String> o = options(t);
        String url = o.containsKey("bucketurl") ? o.get("bucketurl") : o.get("azureurl");
        synchronized (state) {
            for (ObjectNode r : objects(state.catalog(), "remoteStorage")) {
                if (kind.equalsIgnoreCase(text(r, "type")) && url != null && url.equalsIgnoreCase(text(r, "url"))) {
                    ok("Connection verified");
                    return;
                }
            }
        }
        throw new EngineError("Unable to reach " + kind + " storage at " + url);
    }

    // ------------------------------------------------------------------ kernel

    private void kernelConnect(List<String> t) throws IOException, EngineError {
        String model = arg(t, 1, "model name");
        EngineState.Model m = state.model(model);
        synchronized (state) {
            m.kernelRunning = true;
        }
        connectedModel = model;
        String host = options(t).getOrDefault("hl", InetAddress.getLoopbackAddress().getHostName());
        write("+CONNECTED " + model + " on " + host);
    }

    private EngineState.Model kernelModel() throws EngineError {
        if (connectedModel == null) {
            throw new EngineError("Not connected to a kernel; send CONNECT first");
        }
        return state.model(connectedModel);
    }

    /** STARTREQUEST --copy copies first, --copy=only just copies; with no rows to move, at once. */
    private void request(List<String> t, String newState) throws IOException, EngineError {
        EngineState.Model m = kernelModel();
        String request = arg(t, 1, "request name");
        String copy = options(t).get("copy");
        String done = "only".equals(copy) ? "COMPLETED" : newState;
        synchronized (state) {
            m.request(request).state = done;
            m.request(request).copied |= copy != null;
        }
        state.kernelLog(m.name, "Request " + request + " " + done.toLowerCase(Locale.ROOT));
        ok("Request " + request + " " + done.toLowerCase(Locale.ROOT));
    }

    /** (DE)REGISTERREQUEST: the tables named after the request, else all. */
    private void capture(List<String> t, boolean on) throws IOException, EngineError {
        EngineState.Model m = kernelModel();
        String request = arg(t, 1, "request name");
        List<String> tables = t.size() > 2 ? t.subList(2, t.size()) : Arrays.asList("*");
        synchronized (state) {
            Set<String> captured = m.request(request).captured;
            if (on) {
                captured.addAll(tables);
            } else if (t.size() > 2) {
                captured.removeAll(tables);
            } else {
                captured.clear();
            }
        }
        String done = "Request " + request + (on ? " registered " : " deregistered ") + tables;
        state.kernelLog(m.name, done);
        ok(done);
    }

    private void statistics(List<String> t) throws IOException, EngineError {
        EngineState.Model m = kernelModel();
        String request = arg(t, 1, "request name");
        synchronized (state) {
            EngineState.Request r = m.requests.getOrDefault(request, new EngineState.Request());
            row("Request:" + request + "\tState:" + r.state + "\tCopied:" + r.copied + "\tCapture:" + String.join(",", r.captured));
        }
    }

    private void alertCollect(List<String> t) throws IOException, EngineError {
        EngineState.Model m = kernelModel();
        String action = t.size() > 1 ? t.get(1).toUpperCase(Locale.ROOT) : "";
        if (!action.matches("START|STOP|")) {
            throw new EngineError("ALERTCOLLECT takes START, STOP or nothing");
        }
        boolean on;
        synchronized (state) {
            on = action.isEmpty() ? m.alertCollect : (m.alertCollect = action.equals("START"));
        }
        ok("Alert collection " + (on ? "started" : "stopped"));
    }

    private void shutdown() throws IOException, EngineError {
        EngineState.Model m = kernelModel();
        synchronized (state) {
            m.kernelRunning = false;
            m.alertCollect = false;
            m.requests.values().forEach(r -> r.state = "STOPPED");
        }
        state.kernelLog(m.name, "Kernel shut down");
        connectedModel = null;
        ok("Kernel of model " + m.name + " shut down");
    }
}
