/*
 * Ordered integration test of one project, p-1 named sales, on the CdcEngine from the base class.
 * @Order runs the steps in sequence, and each step relies on the state the earlier ones leave:
 * committed, deployed, running, stopped, deleted. Results are read back from the engine's files
 * and model list, from the alerts and statuses recorded by the base class's agent, and from the
 * job controller's repository. status() runs the status generator once by hand and returns what it
 * pushed.
 */
package com.lanrarix.connect.hub.jobcontroller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.lanrarix.connect.common.utils.StringUtils;
import com.lanrarix.connect.hub.jobcontroller.clients.AgentClient;
import com.lanrarix.connect.hub.jobcontroller.clients.CloudApplierClient;
import com.lanrarix.connect.hub.jobcontroller.repository.ProjectFilesRepository;
import com.lanrarix.connect.hub.jobcontroller.runnables.ShareProjectStatusGenerator;
import com.lanrarix.connect.hub.onpremise.core.utils.CDCEngineCertificateUtil;
import com.melrotra.cdclistener.client.CDCListener;
import com.melrotra.cdclistener.client.CDCListenerClient;
import com.melrotra.cdclistener.client.CDCListenerFactory;
import com.melrotra.cdclistener.client.KernelState;
import com.melrotra.cdclistener.client.ModelVersion;
import com.melrotra.cdclistener.client.monitoring.util.CDCAlertConsumerType;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/**
 * One project through its life on the engine stand-in: commit, deploy, run, capture, change
 * selector, debug, the status the monitor makes of it, delete. What the job controller did is
 * read back from the engine, from the alerts and statuses it sends the agent, and from its files.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ShareProjectTest extends JobControllerTestBase {

    static final String PROJECT = "/projects/p-1";

    @Autowired
    ProjectFilesRepository repository;
    @Autowired
    AgentClient agentClient;
    @Autowired
    CloudApplierClient cloudApplierClient;
    @Autowired
    CDCEngineCertificateUtil certificateUtil;

    @Test
    @Order(1)
    void commitSendsTheModelToTheEngine() throws Exception {
        // The answer body is encoded; decoded, it reports the commit succeeded with no validation
        // result.
        ResponseEntity<String> answer = call(HttpMethod.POST, "/projects/add?action=commit", commitDto(project("p-1", "sales")));
        assertEquals("{\"projectValidation\":null,\"committed\":true}", StringUtils.decodeContent(answer.getBody()));
        // The commit writes network and dataflow XML named after the project name into the
        // engine's work folder.
        assertTrue(Files.readString(ENGINE.getWorkDir().resolve("xml/sales-network.xml")).contains("<projectId>p-1</projectId>"));
        assertTrue(Files.readString(ENGINE.getWorkDir().resolve("xml/sales-dataflow.xml")).contains("<label>orders</label>"));
        // After a commit the model has newerVersion 1; currentVersion becomes 1 only after the
        // deploy.
        assertEquals(1, engineModels().get("sales").getNewerVersion());
        // Until deployed, the repository keeps the server the project was committed to.
        assertEquals(ENGINE.getPort(), repository.getCommittedServerByProjectId("p-1").getPort());
    }

    @Test
    @Order(2)
    void updateDeploysTheModel() throws Exception {
        // The update deploys asynchronously, so the answer comes before the alerts.
        ResponseEntity<String> answer = call(HttpMethod.PUT, PROJECT + "/update", Map.of("queueTimeoutInMinutes", 4,
                "stopRequestTimeoutInMinutes", 4, "tableCaptureTimeoutInMinutes", 8));
        assertEquals("success", answer.getBody());
        // Polls up to 100 times, 100 ms apart, for the start alert before checking the success
        // alert.
        for (int i = 0; i < 100 && !alerted("Updating model sales"); i++) {
            Thread.sleep(100);
        }
        assertTrue(alerted("Model successfully updated: 1"));
        // A successful deploy clears the committed-server entry.
        assertNull(repository.getCommittedServerByProjectId("p-1"));
        assertEquals(1, status().at("/versions/0/deployedVersion").asInt());
        assertEquals(1, engineModels().get("sales").getCurrentVersion());
    }

    @Test
    @Order(3)
    void runtimeServerAndDataflowStartAndStop() throws Exception {
        // The runtime server starts before the dataflow; both then report OK.
        assertEquals("success", call(HttpMethod.PUT, PROJECT + "/runtime-servers/rs1?action=start", null).getBody());
        assertEquals("success", call(HttpMethod.PUT, PROJECT + "/dataflows/orders?action=start", null).getBody());
        JsonNode flow = status().at("/dataFlows/0");
        assertEquals("OK", flow.get("runtimeServerStatus").asText());
        assertEquals("OK", flow.get("replicationStatus").asText());
        assertTrue(alerted("Starting dataflow orders"));
        // The kernel state is read straight from the engine to confirm that replication is
        // running.
        assertEquals(KernelState.RUNNING, CDCListenerFactory.getCDCListenerClient(
                new CDCListener("127.0.0.1", ENGINE.getPort(), false, false, null)).getKernelState("sales"));
        // A new version is not deployed while the kernel runs, unless the deploy is forced.
        call(HttpMethod.POST, "/projects/add?action=commit", commitDto(project("p-1", "sales")));
        // The refusal comes back in the body; its status code is not checked.
        ResponseEntity<String> update = call(HttpMethod.PUT, PROJECT + "/update", Map.of("queueTimeoutInMinutes", 4,
                "stopRequestTimeoutInMinutes", 4, "tableCaptureTimeoutInMinutes", 8));
        assertTrue(update.getBody().contains("Project p-1 cannot be updated while its kernel is running"), update.getBody());

        assertEquals("success", call(HttpMethod.PUT, PROJECT + "/dataflows/orders?action=stop", null).getBody());
        assertEquals("STOPPED", status().at("/dataFlows/0/replicationStatus").asText());
        // forceDelete=true gives the "Force Deleting" alert.
        assertEquals("success", call(HttpMethod.PUT, PROJECT + "/dataflows/orders?action=delete_queue&forceDelete=true", null).getBody());
        assertTrue(alerted("Force Deleting the queue of dataflow orders"));
    }

    @Test
    @Order(4)
    void captureIsEnabledAndDisabledByTableDataConnectionAndDataflow() throws Exception {
        Map<String, Object> tables = Map.of("serverName", "ORA", "tableList", List.of("SALES.ORDERS"));
        String dataflow = PROJECT + "/dataflows/orders";
        // Capture is switched per table, then per data connection, then for the whole dataflow,
        // then per table again. Each change is read back through status().
        assertEquals("success", call(HttpMethod.PUT, dataflow + "/tables?action=enable_capture", tables).getBody());
        assertEquals("ENABLED", captureStatus());
        assertEquals("success", call(HttpMethod.PUT, dataflow + "/dataconnections?action=disable_capture",
                Map.of("dataConnectionList", List.of("ORA"))).getBody());
        assertEquals("DISABLED", captureStatus());
        assertEquals("success", call(HttpMethod.PUT, dataflow + "?action=enable_capture", null).getBody());
        assertEquals("ENABLED", captureStatus());
        assertEquals("success", call(HttpMethod.PUT, dataflow + "/tables?action=disable_capture", tables).getBody());
        assertEquals("DISABLED", captureStatus());
    }

    /**
     * Reads the capture status of the first mapping detail of the first table mapping of dataflow
     * 0.
     */
    String captureStatus() throws Exception {
        return status().at("/dataFlows/0/tableMappings/0/mappingDetails/0/captureStatus").asText();
    }

    @Test
    @Order(5)
    void changeSelectorStartsShowsItsLogAndStops() throws Exception {
        String selector = PROJECT + "/change-selectors/IBMI";
        // A cold start (csWarmStart false) from receiver rcv1 at sequence 42.
        assertEquals("success", call(HttpMethod.PUT, selector + "?action=start",
                Map.of("csName", "LR1", "csWarmStart", false, "csReceiver", "rcv1", "csSequence", "42")).getBody());
        JsonNode reader = status().at("/dataFlows/1/runtimeServers/0/dataConnections/0/logReaders/0");
        assertEquals("OK", reader.get("status").asText());
        // The receiver is reported in upper case (RCV1) although rcv1 was sent.
        assertEquals("RCV1", reader.get("journal").asText());
        // A GET with csName and logEntries reads the change selector log; the first entry
        // describes the cold start.
        JsonNode logs = JSON.readTree(call(HttpMethod.GET, selector + "?csName=LR1&logEntries=5", null).getBody());
        assertEquals("Started cold from receiver RCV1, sequence 42", logs.at("/logEntries/0/description").asText());
        // The action is accepted in upper case too (STOP).
        assertEquals("success", call(HttpMethod.PUT, selector + "?action=STOP", Map.of("csName", "LR1")).getBody());
        assertEquals("STOPPED", status().at("/dataFlows/1/logReaderStatus").asText());
    }

    @Test
    @Order(6)
    void debugSettingsReachTheKernel() throws Exception {
        // enable_both answers with JSON, and the kernel's change shows up as an alert.
        assertEquals("{\"response\":\"success\"}", call(HttpMethod.PUT, PROJECT + "/debug?setting=enable_both", null).getBody());
        assertTrue(alerted("Debug on, SQL debug on"));
        // Turns only SQL debug off, for host rs1, while debug stays on.
        call(HttpMethod.PUT, PROJECT + "/debug?setting=disable_sql_debug&host=rs1", null);
        assertTrue(alerted("Debug on, SQL debug off"));
    }

    @Test
    @Order(7)
    void stoppedRuntimeServerShowsInTheStatus() throws Exception {
        assertEquals("success", call(HttpMethod.PUT, PROJECT + "/runtime-servers/rs1?action=stop", null).getBody());
        JsonNode status = status();
        // The agentId comes from the agent's /agentId answer.
        assertEquals("agent-1", status.get("agentId").asText());
        assertEquals("STOPPED", status.at("/dataFlows/0/runtimeServerStatus").asText());
        // A run of the status generator also stores the project's status in the repository.
        assertEquals("p-1", repository.getProjectStatusByProjectId("p-1").getProjectId());
    }

    @Test
    @Order(8)
    void deleteRemovesTheModelAndTheProject() throws Exception {
        // The delete request names the servers to remove the model from.
        Map<String, Object> server = Map.of("type", "OPEN", "name", "rs1", "host", "127.0.0.1", "port", ENGINE.getPort());
        assertEquals("success", call(HttpMethod.DELETE, "/projects/delete",
                Map.of("projectId", "p-1", "projectName", "sales", "servers", List.of(server))).getBody());
        assertFalse(Files.exists(ENGINE.getWorkDir().resolve("xml/sales-network.xml")));
        assertNull(repository.getDeployedServerByProjectId("p-1"));
        // Deleting the project also removes p-1 from the servers.yml file in the storage folder.
        assertFalse(Files.readString(STORAGE.resolve("repository/servers.yml")).contains("p-1"));
        // Once deleted, p-1 is unknown and gives 404.
        assertEquals(404, call(HttpMethod.PUT, PROJECT + "/runtime-servers/rs1?action=start", null).getStatusCodeValue());
    }

    static boolean alerted(String message) {
        // Streaming a synchronized list needs its lock, or a concurrent add from the agent could
        // break the iteration.
        synchronized (ALERTS) {
            // Matches on the start of the message value, e.g. "Model successfully updated: 1"
            // matches whatever follows it.
            return ALERTS.stream().anyMatch(alert -> alert.contains("\"message\":\"" + message));
        }
    }

    static Map<String, ModelVersion> engineModels() throws Exception {
        // Each call connects, reads the model list and disconnects in finally, even if the read
        // fails.
        CDCListenerClient client = CDCListenerFactory.getCDCListenerClient(new CDCListener("127.0.0.1", ENGINE.getPort(), false, false, null));
        client.connect();
        try {
            return client.getModelList();
        } finally {
            client.disconnect();
        }
    }

    /** Runs the monitor's status generator once and returns the status it pushed for p-1. */
    JsonNode status() throws Exception {
        // Clearing first makes index 0 this run's push.
        STATUSES.clear();
        new ShareProjectStatusGenerator(STORAGE.toString(), CDCAlertConsumerType.HTTP_REST_CLIENT, agentClient, repository,
                certificateUtil, cloudApplierClient).run();
        // The pushed body is an array of project statuses; element 0 is p-1, the only project left
        // by the earlier steps.
        return JSON.readTree(STATUSES.get(0)).get(0);
    }
}
