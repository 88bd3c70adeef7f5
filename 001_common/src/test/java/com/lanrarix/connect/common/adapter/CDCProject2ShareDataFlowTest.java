package com.lanrarix.connect.common.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanrarix.connect.common.exceptions.CommitException;
import com.lanrarix.connect.common.model.dataconnection.ConnectionType;
import com.lanrarix.connect.common.model.dataconnection.DataConnection;
import com.lanrarix.connect.common.model.dataconnection.DataConnectionParameters;
import com.lanrarix.connect.common.model.dto.ColumnInfo;
import com.lanrarix.connect.common.model.dto.DatabaseIndexInfo;
import com.lanrarix.connect.common.model.dto.TableDetailsInfo;
import com.lanrarix.connect.common.model.dto.TableKeyInfo;
import com.lanrarix.connect.common.model.project.CDCDataFlow;
import com.lanrarix.connect.common.model.project.CDCDataFlowTargetParameters;
import com.lanrarix.connect.common.model.project.CDCDataFlowTypeParameters;
import com.lanrarix.connect.common.model.project.CDCRowMetadata;
import com.lanrarix.connect.common.model.project.ColumnMapping;
import com.lanrarix.connect.common.model.project.ColumnMappingAction;
import com.lanrarix.connect.common.model.project.DataFlowType;
import com.lanrarix.connect.common.model.project.Metabase;
import com.lanrarix.connect.common.model.project.MetabaseParameters;
import com.lanrarix.connect.common.model.project.OmniProject;
import com.lanrarix.connect.common.model.project.Project;
import com.lanrarix.connect.common.model.project.SelectedTables;
import com.lanrarix.connect.common.model.project.TableAndKeys;
import com.lanrarix.connect.common.model.project.TableMapping;
import com.lanrarix.connect.common.model.server.JobExecutionServer;
import com.lanrarix.connect.common.service.ProjectClient;
import com.melrotra.cdclistener.client.DbServerInfo;
import com.melrotra.cdclistener.client.HostInfo;
import com.melrotra.cdclistener.client.SqlServerIndexInfos;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import omnienterprise.meta2.dataflow.generated.ColMap;
import omnienterprise.meta2.dataflow.generated.DistribDef;
import omnienterprise.meta2.dataflow.generated.RepRequest;
import omnienterprise.meta2.network.generated.DbmsServer;
import omnienterprise.meta2.network.generated.Host;
import omnienterprise.metadata.model.CDCColumnDescription;
import omnienterprise.metadata.model.CDCIndexDescription;
import omnienterprise.metadata.model.CDCKeyDescription;

import org.junit.jupiter.api.Test;

class CDCProject2ShareDataFlowTest {

    /** Answers from the test's own data: one host, every connection verified as version 19. */
    static class TestProjectClient implements ProjectClient {
        final List<String> hostsAsked = new ArrayList<>();

        public HostInfo retrieveHostInfos(JobExecutionServer server) {
            hostsAsked.add(server.getName());
            HostInfo info = new HostInfo();
            info.setOsName("Linux");
            info.setOsVersion("6.1");
            return info;
        }
        public DbServerInfo verifyConnection(DataConnection dataConnection) {
            DbServerInfo info = new DbServerInfo();
            info.setSrvVersion(dataConnection.getConnectionType() == ConnectionType.ORACLE ? "19.0" : "3.1");
            info.setSrvMaxStmts(50);
            return info;
        }
        public Boolean isRAC(DataConnection dataConnection) { return true; }
        public Boolean isMaxStringSizeExtended(DataConnection dataConnection) { return false; }
        public Boolean isUtf16CharsetUsed(DataConnection dataConnection) { return false; }
        public List<CDCKeyDescription> getKeys(DataConnection d, String c, String s, String t) { return new ArrayList<>(); }
        public List<CDCColumnDescription> getColumns(DataConnection d, String c, String s, String t) { return new ArrayList<>(); }
        public List<String> getSchemas(DataConnection d, String c, boolean u) { return Collections.singletonList("SALES"); }
        public List<CDCIndexDescription> getIndexes(DataConnection d, String c, String s, String t) { return new ArrayList<>(); }
        public SqlServerIndexInfos getClusteredSegmentNameInfos(DataConnection d, String db, String s, String o) { return null; }
        public void disconnectAllClients() { }
    }

    private final TestProjectClient client = new TestProjectClient();

    @Test
    void convertsProjectToNetworkAndDataflow() throws Exception {
        Project project = project();
        CDCProject2ShareDataFlow converter = new CDCProject2ShareDataFlow(project, null, new HashMap<>());
        OmniProject omni = converter.convertProjectToOmniProject(new ArrayList<>(), ".", client);

        // Network: the one runtime server as a host, holding the Oracle source and the Kafka target.
        assertEquals(Collections.singletonList("rs1"), client.hostsAsked);
        Host host = omni.getNetwork().getHost().get(0);
        assertEquals("rs1", host.getLabel());
        assertEquals("2626", host.getListener());
        assertEquals("Linux", host.getOs());
        List<DbmsServer> servers = host.getDbmsServer();
        assertEquals(Arrays.asList("ORA", "KAFKA"), Arrays.asList(servers.get(0).getDbmsLabel(), servers.get(1).getDbmsLabel()));
        assertEquals("19.0", servers.get(0).getDbmsVersion());
        assertEquals("1", servers.get(0).getIsRAC());
        assertEquals("ORCL", servers.get(0).getDbmsURL().getDbmsSID());
        assertEquals("localhost:9092", servers.get(1).getBrokers());
        assertEquals("rs1", converter.getHostSet().get(0).getName());

        // Dataflow: a replication request with one TTM per mapped table, source and target table
        // definitions, and a column map for each table.
        DistribDef distribution = omni.getDataflow().getDistribDef().get(0);
        assertEquals("orders-to-kafka", distribution.getLabel());
        RepRequest request = (RepRequest) distribution.getRepRequestOrCopyRequestOrSyncRequest().get(0);
        assertEquals("1", request.getReqID());
        assertEquals("ignore", request.getErrorMode());
        assertEquals(2, distribution.getTtmRefDef().size());
        assertEquals(4, omni.getDataflow().getTableDef().size());
        List<ColMap> colMaps = omni.getDataflow().getColMap();
        assertEquals(2, colMaps.size());
        ColMap orders = colMaps.stream().filter(m -> m.getColRelation().stream()
                .anyMatch(r -> r.getName().equals("ORDER_ID"))).findFirst().get();
        assertEquals("ID", orders.getColRelation().get(0).getExpression().getvalue());
        assertEquals("ORDER_ID", orders.getDistKey().get(0).getName());
        assertTrue(colMaps.stream().allMatch(m -> m.getLabel().matches("CM1_[12]")));
        assertTrue(converter.getValidationMessages().isEmpty());
    }

    @Test
    void databaseTargetBecomesTheDataflowsTargetServer() throws Exception {
        Project project = project();
        CDCDataFlow flow = project.getCdcDataFlows().get(0);
        DataConnection source = flow.getSourceDataConnection();
        DataConnection target = connection("dc-ora2", "ORA2", ConnectionType.ORACLE, "localhost", "3", source.getAccessFromServer());
        target.getParameters().putAll(source.getParameters());
        flow.setTargetDataConnection(target);
        project.addMetabase(target.getId(), project.getMetabases().get(source.getId()));
        OmniProject omni = new CDCProject2ShareDataFlow(project, null, new HashMap<>())
                .convertProjectToOmniProject(new ArrayList<>(), ".", client);
        assertEquals("ORA2", omni.getNetwork().getHost().get(0).getDbmsServer().get(1).getDbmsLabel());
    }

    @Test
    void dataflowWithoutTargetConnectionIsRefused() {
        Project project = project();
        project.getCdcDataFlows().get(0).setTargetDataConnection(null);
        CDCProject2ShareDataFlow converter = new CDCProject2ShareDataFlow(project, null, new HashMap<>());
        CommitException e = assertThrows(CommitException.class,
                () -> converter.convertProjectToOmniProject(new ArrayList<>(), ".", client));
        assertEquals("The target data connection of dataflow orders-to-kafka was not found.", e.getMessage());
    }

    @Test
    void tableWithoutValidTableIdIsRefused() {
        Project project = project();
        project.getCdcDataFlows().get(0).getTableMapping().get(0).setSourceTableId("x7");
        CDCProject2ShareDataFlow converter = new CDCProject2ShareDataFlow(project, null, new HashMap<>());
        CommitException e = assertThrows(CommitException.class,
                () -> converter.convertProjectToOmniProject(new ArrayList<>(), ".", client));
        assertEquals("Table id x7 of table SALES.ORDERS is not a positive integer.", e.getMessage());
    }

    private Project project() {
        JobExecutionServer server = new JobExecutionServer();
        server.setId("srv-1");
        server.setName("rs1");
        server.setHostID("h1");
        server.setHostname("localhost");
        server.setPort(2626);

        DataConnection oracle = connection("dc-ora", "ORA", ConnectionType.ORACLE, "localhost", "1", server);
        oracle.setPort(1521);
        oracle.getParameters().put(DataConnectionParameters.ORACLE_JDBC_DRIVER_VERSION.name(), "ORACLE19");
        oracle.getParameters().put(DataConnectionParameters.ORACLE_JDBC_INSTANCE_NAME.name(), "ORCL");
        oracle.getParameters().put(DataConnectionParameters.ORACLE_JDBC_SUPPORT_PLUGGABLE.name(), "false");
        DataConnection kafka = connection("dc-kafka", "KAFKA", ConnectionType.KAFKA, "localhost:9092", "2", server);

        CDCDataFlow flow = new CDCDataFlow("orders-to-kafka", "tester");
        flow.setId("df-1");
        flow.setDataFlowType(DataFlowType.REPLICATE);
        flow.setSourceDataConnection(oracle);
        flow.setTargetDataConnection(kafka);
        flow.getProperties().put(CDCDataFlowTypeParameters.REPLICATION_TRANSACTION_ERROR_MODE.name(), "IGNORE_DELETE_CONTINUE");
        Map<String, String> target = flow.getTargetParameters();
        target.put(CDCDataFlowTargetParameters.PARTITION_MESSAGES_BY.name(), "TABLE_NAME");
        target.put(CDCDataFlowTargetParameters.MESSAGE_FORMAT.name(), "JSON");
        target.put(CDCDataFlowTargetParameters.INCLUDE_IMAGE_OPTION.name(), "NONE");
        for (CDCRowMetadata metadata : Arrays.asList(CDCRowMetadata.METADATA_ROW_MANIPULATION_TYPE,
                CDCRowMetadata.METADATA_TRANSACTION_ID, CDCRowMetadata.METADATA_TRANSACTION_ROW_SEQ,
                CDCRowMetadata.METADATA_SEND_TABLE_NAME, CDCRowMetadata.METADATA_SEND_DBMS_TYPE,
                CDCRowMetadata.METADATA_SEND_SERVER_NAME, CDCRowMetadata.METADATA_TRANSACTION_TIMESTAMP,
                CDCRowMetadata.METADATA_USER_ID, CDCRowMetadata.METADATA_ROW_TIMESTAMP)) {
            flow.getTargetCDCRowMetadatas().put(metadata.name(), "EXCLUDE");
        }

        SelectedTables selected = new SelectedTables();
        selected.setTableAndKeys(Arrays.asList(new TableAndKeys("ORDERS", new HashSet<>()),
                new TableAndKeys("CUSTOMERS", new HashSet<>())));
        flow.getSelectedTables().put("SALES", selected);
        TableMapping orders = mapping("SALES.ORDERS", "orders", "1", "101");
        orders.setColumnMappings(Arrays.asList(
                new ColumnMapping("ID", "ORDER_ID", "NUMBER", "NUMBER", true, ColumnMappingAction.Copy, false),
                new ColumnMapping("STATUS", "STATUS", "VARCHAR2", "VARCHAR2", false, ColumnMappingAction.Copy, false)));
        flow.setTableMapping(new ArrayList<>(Arrays.asList(orders, mapping("SALES.CUSTOMERS", "customers", "2", "102"))));
        flow.getSourceTableDefinitionMetadata().put("SALES.ORDERS", table("ORDERS", "ID", "STATUS"));
        flow.getSourceTableDefinitionMetadata().put("SALES.CUSTOMERS", table("CUSTOMERS", "ID", "NAME"));

        Metabase metabase = new Metabase("CDCMETA");
        metabase.getParameters().put(MetabaseParameters.REPLICATION_USER_ID.name(), "rpuser");
        metabase.getParameters().put(MetabaseParameters.REPLICATION_USER_PASSWORD.name(), "rppass");

        Project project = new Project();
        project.setId("p-1");
        project.setName("sales");
        project.addMetabase(oracle.getId(), metabase);
        project.getCdcDataFlows().add(flow);
        return project;
    }

    private static DataConnection connection(String id, String name, ConnectionType type, String database,
                                             String serverId, JobExecutionServer server) {
        DataConnection connection = new DataConnection(name, "tester");
        connection.setId(id);
        connection.setConnectionType(type);
        connection.setDatabase(database);
        connection.setServerID(serverId);
        connection.setAccessFromServer(server);
        return connection;
    }

    private static TableMapping mapping(String source, String topic, String sourceId, String targetId) {
        TableMapping mapping = new TableMapping();
        mapping.setKey(source);
        mapping.setValue(topic);
        mapping.setSourceTableId(sourceId);
        mapping.setTargetTableId(targetId);
        return mapping;
    }

    /** A table whose first column is its primary key; the second column is text. */
    private static TableDetailsInfo table(String name, String key, String other) {
        ColumnInfo id = new ColumnInfo("SALES", name, key, "NUMBER", 10, "0", false, null, 1, null);
        ColumnInfo second = new ColumnInfo("SALES", name, other, "VARCHAR2", 40, "", true, null, 2, null);
        DatabaseIndexInfo index = new DatabaseIndexInfo();
        index.setIndexName("PK_" + name);
        index.setColumnName(key);
        index.setUnique("1");
        TableKeyInfo pk = new TableKeyInfo(null, "SALES", name, key, true, "1");
        return new TableDetailsInfo(new ArrayList<>(Arrays.asList(id, second)), new ArrayList<>(Collections.singletonList(pk)),
                new ArrayList<>(Collections.singletonList(index)));
    }
}
