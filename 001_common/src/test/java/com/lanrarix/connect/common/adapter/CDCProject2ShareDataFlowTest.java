/*
 * Tests the conversion of a committed project into a network description and a dataflow
 * description. Before each test the example project and tool JSON are read from disk and
 * compressed and encoded into a commit. Each test then decodes a fresh Project, may change it, and
 * passes it through convert. TestProjectClient answers the host and connection queries from fixed
 * data. The assertions cover the host built from the runtime server, the order of its DBMS
 * servers, the replication requests and column maps, and the refusal of a bad table id.
 */
package com.lanrarix.connect.common.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanrarix.connect.common.exceptions.CommitException;
import com.lanrarix.connect.common.model.dataconnection.ConnectionType;
import com.lanrarix.connect.common.model.dataconnection.DataConnection;
import com.lanrarix.connect.common.model.dto.ShareProjectCommitDto;
import com.lanrarix.connect.common.model.project.OmniProject;
import com.lanrarix.connect.common.model.project.Project;
import com.lanrarix.connect.common.model.project.ProjectTool;
import com.lanrarix.connect.common.model.server.JobExecutionServer;
import com.lanrarix.connect.common.service.ProjectClient;
import com.lanrarix.connect.common.utils.StringUtils;
import com.melrotra.cdclistener.client.DbServerInfo;
import com.melrotra.cdclistener.client.HostInfo;
import com.melrotra.cdclistener.client.SqlServerIndexInfos;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import omnienterprise.meta2.dataflow.generated.ColMap;
import omnienterprise.meta2.dataflow.generated.DistribDef;
import omnienterprise.meta2.dataflow.generated.RepRequest;
import omnienterprise.meta2.network.generated.DbmsServer;
import omnienterprise.meta2.network.generated.Host;
import omnienterprise.metadata.model.CDCColumnDescription;
import omnienterprise.metadata.model.CDCIndexDescription;
import omnienterprise.metadata.model.CDCKeyDescription;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CDCProject2ShareDataFlowTest {

    /** Answers from the test's own data: one host, every connection verified as version 19. */
    static class TestProjectClient implements ProjectClient {
        /**
         * Records the server name of each retrieveHostInfos call in call order, so a test can
         * assert which runtime servers the converter asked about and how often.
         */
        final List<String> hostsAsked = new ArrayList<>();

        /**
         * Every host reports the same OS, which the first test reads back as Host.getOs "Linux".
         */
        public HostInfo retrieveHostInfos(JobExecutionServer server) {
            hostsAsked.add(server.getName());
            HostInfo info = new HostInfo();
            info.setOsName("Linux");
            info.setOsVersion("6.1");
            return info;
        }
        public DbServerInfo verifyConnection(DataConnection dataConnection) {
            DbServerInfo info = new DbServerInfo();
            // ORACLE connections report version 19.0 and any other type reports 3.1, so only the
            // Oracle server's version is asserted.
            info.setSrvVersion(dataConnection.getConnectionType() == ConnectionType.ORACLE ? "19.0" : "3.1");
            info.setSrvMaxStmts(50);
            return info;
        }
        /**
         * Always true, which reaches the network as isRAC "1" on the Oracle server.
         */
        public Boolean isRAC(DataConnection dataConnection) { return true; }
        public Boolean isMaxStringSizeExtended(DataConnection dataConnection) { return false; }
        public Boolean isUtf16CharsetUsed(DataConnection dataConnection) { return false; }
        /**
         * Keys, columns and indexes come back empty, so the ORDER_ID column relation and
         * distribution key checked in the first test cannot come from this client.
         */
        public List<CDCKeyDescription> getKeys(DataConnection d, String c, String s, String t) { return new ArrayList<>(); }
        public List<CDCColumnDescription> getColumns(DataConnection d, String c, String s, String t) { return new ArrayList<>(); }
        /**
         * Every connection lists the single schema SALES.
         */
        public List<String> getSchemas(DataConnection d, String c, boolean u) { return Collections.singletonList("SALES"); }
        public List<CDCIndexDescription> getIndexes(DataConnection d, String c, String s, String t) { return new ArrayList<>(); }
        public SqlServerIndexInfos getClusteredSegmentNameInfos(DataConnection d, String db, String s, String o) { return null; }
        public void disconnectAllClients() { }
    }

    /**
     * JUnit builds a new test instance per test method by default, so hostsAsked starts empty in
     * each test.
     */
    private final TestProjectClient client = new TestProjectClient();
    /** The example project (examples/project) as the job controller decodes it from a commit. */
    private final ShareProjectCommitDto commit = new ShareProjectCommitDto();
    /**
     * Set by convert, so a test can read the host set and validation messages after converting.
     */
    private CDCProject2ShareDataFlow converter;

    @BeforeEach
    void readExample() throws Exception {
        // The path is relative to the working directory, so the tests must run from the module
        // directory for ../examples to resolve.
        commit.setProject(StringUtils.compressAndEncode(Files.readString(Path.of("../examples/project/project.json"))));
        commit.setProjectTool(StringUtils.compressAndEncode(Files.readString(Path.of("../examples/project/tool.json"))));
    }

    /**
     * Takes the Project as a parameter so a test can change it before converting; the tool is
     * decoded from the commit on each call.
     */
    private OmniProject convert(Project project) throws Exception {
        ProjectTool tool = commit.decodeAndExpandProjectToolString();
        // The tool supplies the log readers per data connection; they end up as processes on the
        // matching DBMS server.
        converter = new CDCProject2ShareDataFlow(project, null, tool.getLogReaderByDataConnectionList());
        return converter.convertProjectToOmniProject(tool.getIncompleteDataflows(), tool.getMappingDelimiter(), client);
    }

    /**
     * Keeps the host's server order, so assertions on the list also check the order in which the
     * converter added servers.
     */
    private static List<String> labels(Host host) {
        return host.getDbmsServer().stream().map(DbmsServer::getDbmsLabel).collect(Collectors.toList());
    }

    @Test
    void convertsProjectToNetworkAndDataflow() throws Exception {
        // Converts the example project as decoded, with no changes.
        OmniProject omni = convert(commit.decodeAndExpandProjectString());

        // Network: the one runtime server as a host, holding the Oracle and IBM i sources, the
        // log reader of the IBM i one, and the Kafka target.
        assertEquals(Collections.singletonList("rs1"), client.hostsAsked);
        // The network has the single runtime server as its host.
        Host host = omni.getNetwork().getHost().get(0);
        assertEquals("rs1", host.getLabel());
        assertEquals("2222", host.getListener());
        assertEquals("Linux", host.getOs());
        // Here the Kafka target comes before the IBM i source; the second test shows a database
        // target placed right after its source instead.
        assertEquals(Arrays.asList("ORA", "KAFKA", "IBMI"), labels(host));
        List<DbmsServer> servers = host.getDbmsServer();
        assertEquals("19.0", servers.get(0).getDbmsVersion());
        // "1" is how the true answer of isRAC appears in the network.
        assertEquals("1", servers.get(0).getIsRAC());
        assertEquals("ORCL", servers.get(0).getDbmsURL().getDbmsSID());
        assertEquals("127.0.0.1:9092", servers.get(1).getBrokers());
        // Index 2 is the IBMI server; its log reader LR1 is attached as its first DBMS process.
        assertEquals("LR1", servers.get(2).getDbmsProcess().get(0).getName());
        // The converter also keeps the job execution servers it used, in order.
        assertEquals("rs1", converter.getHostSet().get(0).getName());

        // Dataflow: a replication request per dataflow with its TTM, source and target table
        // definitions, and a column map for each table.
        DistribDef distribution = omni.getDataflow().getDistribDef().get(0);
        assertEquals("orders", distribution.getLabel());
        // The request list mixes request kinds, so the first entry is cast to the RepRequest the
        // first dataflow produces.
        RepRequest request = (RepRequest) distribution.getRepRequestOrCopyRequestOrSyncRequest().get(0);
        assertEquals("1", request.getReqID());
        assertEquals("ignore", request.getErrorMode());
        assertEquals(1, distribution.getTtmRefDef().size());
        // The second dataflow's AS400 change selector refers to the IBMI server by its label.
        assertEquals("IBMI", omni.getDataflow().getDistribDef().get(1).getAs400CS().get(0).getServer());
        assertEquals(4, omni.getDataflow().getTableDef().size());
        List<ColMap> colMaps = omni.getDataflow().getColMap();
        // Column maps are labelled as they stand in the converter's output; only these two exist
        // for the example.
        assertEquals(Arrays.asList("CM1_1", "CM3_2"), colMaps.stream().map(ColMap::getLabel).collect(Collectors.toList()));
        assertEquals("ORDER_ID", colMaps.get(0).getColRelation().get(0).getExpression().getvalue());
        assertEquals("ORDER_ID", colMaps.get(0).getDistKey().get(0).getName());
        // A clean conversion leaves no validation messages.
        assertTrue(converter.getValidationMessages().isEmpty());
    }

    @Test
    void databaseTargetBecomesTheDataflowsTargetServer() throws Exception {
        Project project = commit.decodeAndExpandProjectString();
        // Decoding a second time gives a connection object separate from the project's own source,
        // so renaming it leaves the source untouched.
        DataConnection target = commit.decodeAndExpandProjectString().getCdcDataFlows().get(0).getSourceDataConnection();
        target.setId("dc-ora2");
        target.setName("ORA2");
        target.setServerID("4");
        project.getCdcDataFlows().get(0).setTargetDataConnection(target);
        // The new target needs a metabase under its own id; the Oracle source's metabase is reused
        // for it.
        project.addMetabase(target.getId(), project.getMetabases().get("dc-ora"));
        // With a database target, ORA2 follows ORA and precedes IBMI, and KAFKA moves to the end.
        assertEquals(Arrays.asList("ORA", "ORA2", "IBMI", "KAFKA"), labels(convert(project).getNetwork().getHost().get(0)));
    }

    @Test
    void tableWithoutValidTableIdIsRefused() throws Exception {
        Project project = commit.decodeAndExpandProjectString();
        // A non-numeric id makes the conversion fail, and the error message names the id and the
        // schema-qualified table.
        project.getCdcDataFlows().get(0).getTableMapping().get(0).setSourceTableId("x7");
        CommitException e = assertThrows(CommitException.class, () -> convert(project));
        assertEquals("Table id x7 of table SALES.ORDERS is not a positive integer.", e.getMessage());
    }
}
