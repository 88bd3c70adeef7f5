package com.lanrarix.connect.hub.jobcontroller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.connect.common.model.dataconnection.ConnectionType;
import com.lanrarix.connect.common.model.dataconnection.DataConnection;
import com.lanrarix.connect.common.model.dataconnection.DataConnectionParameters;
import com.lanrarix.connect.common.model.dto.ColumnInfo;
import com.lanrarix.connect.common.model.dto.DatabaseIndexInfo;
import com.lanrarix.connect.common.model.dto.TableDetailsInfo;
import com.lanrarix.connect.common.model.dto.TableKeyInfo;
import com.lanrarix.connect.common.model.project.AS400Properties;
import com.lanrarix.connect.common.model.project.CDCDataFlow;
import com.lanrarix.connect.common.model.project.CDCDataFlowSourceParameters;
import com.lanrarix.connect.common.model.project.CDCDataFlowTargetParameters;
import com.lanrarix.connect.common.model.project.CDCDataFlowTypeParameters;
import com.lanrarix.connect.common.model.project.CDCRowMetadata;
import com.lanrarix.connect.common.model.project.ColumnMapping;
import com.lanrarix.connect.common.model.project.ColumnMappingAction;
import com.lanrarix.connect.common.model.project.DataFlowType;
import com.lanrarix.connect.common.model.project.LogReader;
import com.lanrarix.connect.common.model.project.Metabase;
import com.lanrarix.connect.common.model.project.MetabaseParameters;
import com.lanrarix.connect.common.model.project.Project;
import com.lanrarix.connect.common.model.project.ProjectTool;
import com.lanrarix.connect.common.model.project.SelectedTables;
import com.lanrarix.connect.common.model.project.TableAndKeys;
import com.lanrarix.connect.common.model.project.TableMapping;
import com.lanrarix.connect.common.model.server.JobExecutionServer;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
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
    static final List<String> ALERTS = Collections.synchronizedList(new ArrayList<>());
    static final List<String> STATUSES = Collections.synchronizedList(new ArrayList<>());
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
            ENGINE = CdcEngine.start(0, "../stubs/cdc-engine/catalog.json");
            SERVICES = ServicesStub.start(0);
            AGENT = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            Path agentLogs = Files.createDirectories(STORAGE.resolve("agentlogs"));
            Files.writeString(agentLogs.resolve("agent.log"), "agent started\n");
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
                    answer = "id-" + JSON.readTree(body).get("bundleName").asText();
                    BUNDLES.put(answer, body);
                } else if (path.contains("/update-package/")) {
                    String id = path.substring(path.lastIndexOf('/') + 1);
                    try {
                        if (id.equals("id-held") && !gate.await(20, TimeUnit.SECONDS)) {
                            throw new IOException("gate never opened");
                        }
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    BUNDLES.put(id, body);
                }
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "text/plain");
                exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
            AGENT.setExecutor(Executors.newCachedThreadPool());
            AGENT.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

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

    ResponseEntity<String> call(HttpMethod method, String url, Object body) {
        return rest.exchange(url, method, new HttpEntity<>(body), String.class);
    }

    /**
     * The commit request of a project on the engine stand-in: an Oracle and an IBM i table to
     * Kafka, the IBM i one read by log reader LR1 from journal JRNLIB/QSQJRN.
     */
    static Map<String, String> commitDto(Project project) throws IOException {
        LogReader reader = new LogReader();
        reader.setName("LR1");
        reader.setLogReaderId(1);
        reader.setJournalName("JRNLIB/QSQJRN");
        reader.getParameters().put(AS400Properties.DEDICATED_QUEUE, "N");
        reader.setDataConnection(project.getCdcDataFlows().get(1).getSourceDataConnection());
        ProjectTool tool = new ProjectTool();
        tool.setIncompleteDataflows(new ArrayList<>());
        tool.setLogReaderByDataConnectionList(Map.of("dc-ibmi", new HashMap<>(Map.of("LR1", reader))));
        tool.setJournalMap(Map.of("IBMI", "JRNLIB/QSQJRN"));
        tool.setConfigFileList(new ArrayList<>());
        tool.setRuntimeServers(new HashSet<>(Collections.singletonList("rs1")));
        tool.setMappingDelimiter(".");
        return Map.of("project", StringUtils.compressAndEncode(JSON.writeValueAsString(project)),
                "projectTool", StringUtils.compressAndEncode(JSON.writeValueAsString(tool)));
    }

    static Project project(String id, String name) {
        JobExecutionServer server = new JobExecutionServer();
        server.setId("srv-1");
        server.setName("rs1");
        server.setHostID("h1");
        server.setHostname("127.0.0.1");
        server.setPort(ENGINE.getPort());

        DataConnection oracle = connection("dc-ora", "ORA", ConnectionType.ORACLE, "127.0.0.1", "1", server, "scott", "tiger");
        oracle.setPort(1521);
        oracle.getParameters().put(DataConnectionParameters.ORACLE_JDBC_DRIVER_VERSION.name(), "ORACLE19");
        oracle.getParameters().put(DataConnectionParameters.ORACLE_JDBC_INSTANCE_NAME.name(), "ORCL");
        oracle.getParameters().put(DataConnectionParameters.ORACLE_JDBC_SUPPORT_PLUGGABLE.name(), "false");
        DataConnection ibmi = connection("dc-ibmi", "IBMI", ConnectionType.DB2I, "IBMI1", "3", server, "QSECOFR", "secret");
        ibmi.getParameters().put(DataConnectionParameters.DB2_I_ENABLE_IASP.name(), "NO");
        DataConnection kafka = connection("dc-kafka", "KAFKA", ConnectionType.KAFKA, "127.0.0.1:9092", "2", server, null, null);

        Project project = new Project();
        project.setId(id);
        project.setName(name);
        project.getCdcDataFlows().add(flow("orders", oracle, kafka, "SALES", "ORDERS", "ORDER_ID NUMBER", "STATUS VARCHAR2", "1"));
        project.getCdcDataFlows().add(flow("customers", ibmi, kafka, "APPLIB", "CUSTMAST", "CUSNO DECIMAL", "CUSNAM CHAR", "2"));
        project.getCdcDataFlows().get(1).getProperties().put(CDCDataFlowSourceParameters.IBMI_LOG_READER_NAME.name(), "LR1");
        for (DataConnection source : Arrays.asList(oracle, ibmi)) {
            Metabase metabase = new Metabase("CDCMETA");
            metabase.getParameters().put(MetabaseParameters.REPLICATION_USER_ID.name(), source.getUsername());
            metabase.getParameters().put(MetabaseParameters.REPLICATION_USER_PASSWORD.name(), source.getPassword());
            project.addMetabase(source.getId(), metabase);
        }
        return project;
    }

    /** A replication of one table, whose first column ("name type") is its key, to a Kafka topic. */
    private static CDCDataFlow flow(String name, DataConnection source, DataConnection kafka, String schema, String table,
                                    String keyColumn, String otherColumn, String tableId) {
        String[] key = keyColumn.split(" ");
        String[] column = otherColumn.split(" ");
        CDCDataFlow flow = new CDCDataFlow(name, "tester");
        flow.setId("df-" + tableId);
        flow.setDataFlowType(DataFlowType.REPLICATE);
        flow.setSourceDataConnection(source);
        flow.setTargetDataConnection(kafka);
        flow.getProperties().put(CDCDataFlowTypeParameters.REPLICATION_TRANSACTION_ERROR_MODE.name(), "IGNORE_DELETE_CONTINUE");
        Map<String, String> target = flow.getTargetParameters();
        target.put(CDCDataFlowTargetParameters.PARTITION_MESSAGES_BY.name(), "TABLE_NAME");
        target.put(CDCDataFlowTargetParameters.MESSAGE_FORMAT.name(), "JSON");
        target.put(CDCDataFlowTargetParameters.INCLUDE_IMAGE_OPTION.name(), "NONE");
        for (CDCRowMetadata metadata : CDCRowMetadata.values()) {
            flow.getTargetCDCRowMetadatas().put(metadata.name(), "EXCLUDE");
        }
        SelectedTables selected = new SelectedTables();
        selected.setTableAndKeys(Collections.singletonList(new TableAndKeys(table, new HashSet<>())));
        flow.getSelectedTables().put(schema, selected);
        TableMapping mapping = new TableMapping();
        mapping.setKey(schema + "." + table);
        mapping.setValue(name);
        mapping.setSourceTableId(tableId);
        mapping.setTargetTableId("10" + tableId);
        mapping.setColumnMappings(Arrays.asList(new ColumnMapping(key[0], key[0], key[1], key[1], true, ColumnMappingAction.Copy, false),
                new ColumnMapping(column[0], column[0], column[1], column[1], false, ColumnMappingAction.Copy, false)));
        flow.setTableMapping(new ArrayList<>(Collections.singletonList(mapping)));
        DatabaseIndexInfo index = new DatabaseIndexInfo();
        index.setIndexName("PK_" + table);
        index.setColumnName(key[0]);
        index.setUnique("1");
        flow.getSourceTableDefinitionMetadata().put(schema + "." + table, new TableDetailsInfo(
                new ArrayList<>(Arrays.asList(new ColumnInfo(schema, table, key[0], key[1], 10, "0", false, null, 1, null),
                        new ColumnInfo(schema, table, column[0], column[1], 20, "", true, null, 2, null))),
                new ArrayList<>(Collections.singletonList(new TableKeyInfo(null, schema, table, key[0], true, "1"))),
                new ArrayList<>(Collections.singletonList(index))));
        return flow;
    }

    private static DataConnection connection(String id, String name, ConnectionType type, String database,
                                             String serverId, JobExecutionServer server, String user, String password) {
        DataConnection connection = new DataConnection(name, "tester");
        connection.setUsername(user);
        connection.setPassword(password);
        connection.setId(id);
        connection.setConnectionType(type);
        connection.setDatabase(database);
        connection.setServerID(serverId);
        connection.setAccessFromServer(server);
        return connection;
    }
}
