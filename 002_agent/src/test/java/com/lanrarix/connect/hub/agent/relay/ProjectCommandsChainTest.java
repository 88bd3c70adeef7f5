package com.lanrarix.connect.hub.agent.relay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.lanrarix.connect.common.model.command.CancelPackageLogsDtoCommandBuilder;
import com.lanrarix.connect.common.model.command.ChangeSelectorGetLogsCommandBuilder;
import com.lanrarix.connect.common.model.command.ChangeSelectorStartProcessCommandBuilder;
import com.lanrarix.connect.common.model.command.ChangeSelectorStopProcessCommandBuilder;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.DebugSetting;
import com.lanrarix.connect.common.model.command.DebugSettingCommandBuilder;
import com.lanrarix.connect.common.model.command.DeleteLogsBundleDtoCommandBuilder;
import com.lanrarix.connect.common.model.command.DeleteProjectCommandBuilder;
import com.lanrarix.connect.common.model.command.ListLogsDtoCommandBuilder;
import com.lanrarix.connect.common.model.command.PackageLogsDtoCommandBuilder;
import com.lanrarix.connect.common.model.command.ProcessDataConnectionsCommandBuilder;
import com.lanrarix.connect.common.model.command.ProcessTablesCommandBuilder;
import com.lanrarix.connect.common.model.command.ProjectCommitDtoCommandBuilder;
import com.lanrarix.connect.common.model.command.StartDataFlowCommandBuilder;
import com.lanrarix.connect.common.model.command.StartRuntimeServerCommandBuilder;
import com.lanrarix.connect.common.model.command.StopDataFlowCommandBuilder;
import com.lanrarix.connect.common.model.command.UpdateProjectCommandBuilder;
import com.lanrarix.connect.common.model.dataconnection.ConnectionType;
import com.lanrarix.connect.common.model.dataconnection.DataConnection;
import com.lanrarix.connect.common.model.dataconnection.DataConnectionParameters;
import com.lanrarix.connect.common.model.dto.ColumnInfo;
import com.lanrarix.connect.common.model.dto.LogMetadataList;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.common.model.dto.RuntimeServerType;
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

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The project commands: through the agent's REST endpoint and the job controller (its jar) to the
 * engine stand-in, each answered with what the job controller says.
 */
class ProjectCommandsChainTest {

    static CdcEngine engine;

    @BeforeAll
    static void start() throws Exception {
        engine = CdcEngine.start(0, "../stubs/cdc-engine/catalog.json");
        Chains.startJobController();
    }

    @AfterAll
    static void stop() throws Exception {
        engine.close();
    }

    /** Runs a command that must succeed and returns its response. */
    static JsonNode ok(CommandInfo command) throws Exception {
        JsonNode answer = Chains.command(command);
        assertEquals("OK", answer.at("/status/returnCode").asText(), command.getType() + ": " + answer);
        return answer.get("response");
    }

    static String text(CommandInfo command) throws Exception {
        return ok(command).get("response").asText();
    }

    @Test
    void projectCommandsReachTheJobControllerAndComeBackWithItsAnswers() throws Exception {
        RuntimeServer rs1 = new RuntimeServer();
        rs1.setType(RuntimeServerType.OPEN);
        rs1.setName("rs1");
        rs1.setHost("127.0.0.1");
        rs1.setPort(engine.getPort());
        String commit = text(new ProjectCommitDtoCommandBuilder().withRuntimeServer(rs1)
                .withCompressedProject(Chains.JSON.writeValueAsString(project()))
                .withCompressedProjectTool(Chains.JSON.writeValueAsString(tool())).build());
        assertEquals("{\"projectValidation\":null,\"committed\":true}", StringUtils.decodeContent(commit));
        assertTrue(Files.readString(engine.getWorkDir().resolve("xml/chain-dataflow.xml")).contains("<label>orders</label>"));

        assertEquals("success", text(new UpdateProjectCommandBuilder().withProjectId("p-chain").withUpdateProjectQueueTimeout("4")
                .withUpdateProjectStopRequestTimeout("4").withUpdateProjectTableCaptureTimeout("8").withUpdateProjectForceDeploy("false").build()));
        for (long end = System.currentTimeMillis() + 20_000; !alerted("Model successfully updated: 1") && System.currentTimeMillis() < end; ) {
            Thread.sleep(200);
        }
        assertTrue(alerted("Model successfully updated: 1"));

        assertEquals("success", text(new StartRuntimeServerCommandBuilder().withProjectId("p-chain").withServerName("rs1").build()));
        assertEquals("success", text(new StartDataFlowCommandBuilder().withProjectId("p-chain").withDataFlowName("orders").build()));
        assertEquals("success", text(new StopDataFlowCommandBuilder().withProjectId("p-chain").withDataFlowName("orders").build()));
        assertEquals("success", text(new ProcessTablesCommandBuilder().withProjectId("p-chain").withDataFlowName("orders")
                .withActionType("enable_capture").withDataConnectionName("ORA").withProcessTablesList(List.of("SALES.ORDERS")).build()));
        assertEquals("success", text(new ProcessDataConnectionsCommandBuilder().withProjectId("p-chain").withDataFlowName("orders")
                .withActionType("disable_capture").withDataConnectionList(List.of("ORA")).build()));

        assertEquals("success", text(new ChangeSelectorStartProcessCommandBuilder().withProjectId("p-chain").withServerName("IBMI")
                .withCsName("LR1").withWarmStart("false").withReceiver("rcv1").withSequence("42").build()));
        assertEquals("Started cold from receiver RCV1, sequence 42", ok(new ChangeSelectorGetLogsCommandBuilder().withProjectId("p-chain")
                .withServerName("IBMI").withCsName("LR1").withLogEntries("5").build()).at("/logEntries/0/description").asText());
        assertEquals("success", text(new ChangeSelectorStopProcessCommandBuilder().withProjectId("p-chain").withServerName("IBMI")
                .withCsName("LR1").build()));

        assertEquals("INFO", ok(new DebugSettingCommandBuilder().withRuntimeServer(rs1).withProjectId("p-chain")
                .withSetting(DebugSetting.ENABLE_RUNTIME_ENGINE_BOTH).build()).at("/engine/level").asText());
        for (long end = System.currentTimeMillis() + 10_000; !alerted("Debug on, SQL debug on") && System.currentTimeMillis() < end; ) {
            Thread.sleep(200);
        }
        assertTrue(alerted("Debug on, SQL debug on"));

        JsonNode listed = ok(new ListLogsDtoCommandBuilder().withProjectId("p-chain").withServers(List.of(rs1)).withLimit(0).build());
        JsonNode files = listed.get("logMetadataList");
        assertEquals("listener_" + engine.getPort() + ".log", files.at("/serverMetadataList/0/metadataList/0/metadataDetailsList/0/fileName").asText());
        assertEquals("bundle1", text(new PackageLogsDtoCommandBuilder().withProjectId("p-chain").withProjectName("chain").withAgentId("a-1")
                .withAgentName("agent").withBundleName("bundle1").withDescription("d").withAuthor("me")
                .withLogsList(Chains.JSON.treeToValue(files, LogMetadataList.class)).build()));
        String task = null;
        for (long end = System.currentTimeMillis() + 10_000; task == null && System.currentTimeMillis() < end; Thread.sleep(200)) {
            for (JsonNode bundle : Chains.portal("bundles")) {
                if ("bundle1".equals(bundle.path("bundleName").asText())) {
                    task = bundle.get("processName").asText();
                }
            }
        }
        assertEquals(task, text(new CancelPackageLogsDtoCommandBuilder().withTaskName(task).build()));
        assertEquals("Bundle file bundle1 deleted", text(new DeleteLogsBundleDtoCommandBuilder().withTaskName(task).withBundleName("bundle1").build()));

        assertEquals("success", text(new DeleteProjectCommandBuilder().withProjectId("p-chain").withProjectName("chain").withServers(List.of(rs1)).build()));
        assertFalse(Files.exists(engine.getWorkDir().resolve("xml/chain-network.xml")));

        JsonNode unknown = Chains.command(new StartRuntimeServerCommandBuilder().withProjectId("p-chain").withServerName("rs1").build());
        assertEquals("FAILED", unknown.at("/status/returnCode").asText(), unknown.toString());
        assertTrue(unknown.at("/status/error").asText().matches("(?s)404 NOT_FOUND .*Project id p-chain not found.*"), unknown.toString());
    }

    static boolean alerted(String message) throws Exception {
        for (JsonNode alert : Chains.portal("alerts")) {
            if ("p-chain".equals(alert.path("projectId").asText()) && alert.path("message").asText().startsWith(message)) {
                return true;
            }
        }
        return false;
    }

    /** An Oracle and an IBM i table to Kafka on the engine stand-in; log reader LR1 reads the IBM i one. */
    static Project project() {
        JobExecutionServer server = new JobExecutionServer();
        server.setId("srv-1");
        server.setName("rs1");
        server.setHostID("h1");
        server.setHostname("127.0.0.1");
        server.setPort(engine.getPort());
        DataConnection oracle = connection("dc-ora", "ORA", ConnectionType.ORACLE, "127.0.0.1", "1", server, "scott", "tiger");
        oracle.setPort(1521);
        oracle.getParameters().put(DataConnectionParameters.ORACLE_JDBC_DRIVER_VERSION.name(), "ORACLE19");
        oracle.getParameters().put(DataConnectionParameters.ORACLE_JDBC_INSTANCE_NAME.name(), "ORCL");
        oracle.getParameters().put(DataConnectionParameters.ORACLE_JDBC_SUPPORT_PLUGGABLE.name(), "false");
        DataConnection ibmi = connection("dc-ibmi", "IBMI", ConnectionType.DB2I, "IBMI1", "3", server, "QSECOFR", "secret");
        ibmi.getParameters().put(DataConnectionParameters.DB2_I_ENABLE_IASP.name(), "NO");
        DataConnection kafka = connection("dc-kafka", "KAFKA", ConnectionType.KAFKA, "127.0.0.1:9092", "2", server, null, null);
        Project project = new Project();
        project.setId("p-chain");
        project.setName("chain");
        project.getCdcDataFlows().add(flow("orders", oracle, kafka, "SALES.ORDERS", "ORDER_ID NUMBER", "STATUS VARCHAR2", "1"));
        project.getCdcDataFlows().add(flow("customers", ibmi, kafka, "APPLIB.CUSTMAST", "CUSNO DECIMAL", "CUSNAM CHAR", "2"));
        project.getCdcDataFlows().get(1).getProperties().put(CDCDataFlowSourceParameters.IBMI_LOG_READER_NAME.name(), "LR1");
        for (DataConnection source : Arrays.asList(oracle, ibmi)) {
            Metabase metabase = new Metabase("CDCMETA");
            metabase.getParameters().put(MetabaseParameters.REPLICATION_USER_ID.name(), source.getUsername());
            metabase.getParameters().put(MetabaseParameters.REPLICATION_USER_PASSWORD.name(), source.getPassword());
            project.addMetabase(source.getId(), metabase);
        }
        return project;
    }

    static ProjectTool tool() {
        LogReader reader = new LogReader();
        reader.setName("LR1");
        reader.setLogReaderId(1);
        reader.setJournalName("JRNLIB/QSQJRN");
        reader.getParameters().put(AS400Properties.DEDICATED_QUEUE, "N");
        reader.setDataConnection(project().getCdcDataFlows().get(1).getSourceDataConnection());
        ProjectTool tool = new ProjectTool();
        tool.setIncompleteDataflows(new ArrayList<>());
        tool.setLogReaderByDataConnectionList(Map.of("dc-ibmi", new HashMap<>(Map.of("LR1", reader))));
        tool.setJournalMap(Map.of("IBMI", "JRNLIB/QSQJRN"));
        tool.setConfigFileList(new ArrayList<>());
        tool.setRuntimeServers(new HashSet<>(Collections.singletonList("rs1")));
        tool.setMappingDelimiter(".");
        return tool;
    }

    /** A replication of one table ("SCHEMA.TABLE"), whose first column ("name type") is its key, to a topic. */
    static CDCDataFlow flow(String name, DataConnection source, DataConnection kafka, String table, String keyColumn, String otherColumn, String id) {
        String[] key = keyColumn.split(" ");
        String[] column = otherColumn.split(" ");
        String[] schemaTable = table.split("\\.");
        CDCDataFlow flow = new CDCDataFlow(name, "tester");
        flow.setId("df-" + id);
        flow.setDataFlowType(DataFlowType.REPLICATE);
        flow.setSourceDataConnection(source);
        flow.setTargetDataConnection(kafka);
        flow.getProperties().put(CDCDataFlowTypeParameters.REPLICATION_TRANSACTION_ERROR_MODE.name(), "IGNORE_DELETE_CONTINUE");
        flow.getTargetParameters().put(CDCDataFlowTargetParameters.PARTITION_MESSAGES_BY.name(), "TABLE_NAME");
        flow.getTargetParameters().put(CDCDataFlowTargetParameters.MESSAGE_FORMAT.name(), "JSON");
        flow.getTargetParameters().put(CDCDataFlowTargetParameters.INCLUDE_IMAGE_OPTION.name(), "NONE");
        for (CDCRowMetadata metadata : CDCRowMetadata.values()) {
            flow.getTargetCDCRowMetadatas().put(metadata.name(), "EXCLUDE");
        }
        SelectedTables selected = new SelectedTables();
        selected.setTableAndKeys(Collections.singletonList(new TableAndKeys(schemaTable[1], new HashSet<>())));
        flow.getSelectedTables().put(schemaTable[0], selected);
        TableMapping mapping = new TableMapping();
        mapping.setKey(table);
        mapping.setValue(name);
        mapping.setSourceTableId(id);
        mapping.setTargetTableId("10" + id);
        mapping.setColumnMappings(Arrays.asList(new ColumnMapping(key[0], key[0], key[1], key[1], true, ColumnMappingAction.Copy, false),
                new ColumnMapping(column[0], column[0], column[1], column[1], false, ColumnMappingAction.Copy, false)));
        flow.setTableMapping(new ArrayList<>(Collections.singletonList(mapping)));
        flow.getSourceTableDefinitionMetadata().put(table, new TableDetailsInfo(
                new ArrayList<>(Arrays.asList(new ColumnInfo(schemaTable[0], schemaTable[1], key[0], key[1], 10, "0", false, null, 1, null),
                        new ColumnInfo(schemaTable[0], schemaTable[1], column[0], column[1], 20, "", true, null, 2, null))),
                new ArrayList<>(Collections.singletonList(new TableKeyInfo(null, schemaTable[0], schemaTable[1], key[0], true, "1"))),
                new ArrayList<>()));
        return flow;
    }

    static DataConnection connection(String id, String name, ConnectionType type, String database, String serverId, JobExecutionServer server, String user, String password) {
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
