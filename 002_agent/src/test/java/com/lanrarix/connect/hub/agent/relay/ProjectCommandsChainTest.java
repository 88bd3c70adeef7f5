/*
 * Takes one project, p-chain, through its whole life: from the agent's REST endpoint, through the
 * job controller process, to a CdcEngine stub. The steps are commit, model update, runtime server
 * and data flow commands, change-selector commands, debug settings, log listing, bundle packaging,
 * cancel and delete, then stopping and deleting the project. Each step depends on state left on
 * the engine and job controller by the earlier ones, so they run in one method in this order.
 * Effects that happen later are checked by polling the portal's alerts and bundles. A final
 * command on the deleted project must fail with the job controller's 404.
 */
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
import com.lanrarix.connect.common.model.command.StopRuntimeServerCommandBuilder;
import com.lanrarix.connect.common.model.command.UpdateProjectCommandBuilder;
import com.lanrarix.connect.common.model.dto.LogMetadataList;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.common.model.dto.RuntimeServerType;
import com.lanrarix.connect.common.utils.StringUtils;
import com.lanrarix.stubs.cdcengine.CdcEngine;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The project commands: through the agent's REST endpoint and the job controller (its jar) to the
 * engine stand-in, each answered with what the job controller says.
 */
class ProjectCommandsChainTest {

    /**
     * Its port is written into the example project and into rs1, so both the commit and the later
     * commands reach this engine.
     */
    static CdcEngine engine;

    @BeforeAll
    static void start() throws Exception {
        // The catalog path is relative to the module's working directory, as are the example files
        // read by example().
        engine = CdcEngine.start(0, "../stubs/cdc-engine/catalog.json");
        Chains.startJobController();
    }

    @AfterAll
    static void stop() throws Exception {
        // Only the engine is stopped here. The agent and the job controller stay up for the other
        // test classes.
        engine.close();
    }

    /** Runs a command that must succeed and returns its response. */
    static JsonNode ok(CommandInfo command) throws Exception {
        JsonNode answer = Chains.command(command);
        // The message includes the command type, so a failure in this long chain shows which step
        // broke.
        assertEquals("OK", answer.at("/status/returnCode").asText(), command.getType() + ": " + answer);
        return answer.get("response");
    }

    static String text(CommandInfo command) throws Exception {
        // Most commands answer with a nested response whose text is the result, such as success or
        // a bundle name.
        return ok(command).get("response").asText();
    }

    @Test
    void projectCommandsReachTheJobControllerAndComeBackWithItsAnswers() throws Exception {
        // rs1 points at the engine on loopback and is reused by the debug, log listing and delete
        // commands below.
        RuntimeServer rs1 = new RuntimeServer();
        rs1.setType(RuntimeServerType.OPEN);
        rs1.setName("rs1");
        rs1.setHost("127.0.0.1");
        rs1.setPort(engine.getPort());
        String commit = text(new ProjectCommitDtoCommandBuilder().withRuntimeServer(rs1)
                .withCompressedProject(example("project.json")).withCompressedProjectTool(example("tool.json")).build());
        // The commit answer is encoded content. Decoded, it must read exactly as a null
        // projectValidation with committed true.
        assertEquals("{\"projectValidation\":null,\"committed\":true}", StringUtils.decodeContent(commit));
        // The commit must have written the data flow XML, with its orders label, into the engine's
        // work directory.
        assertTrue(Files.readString(engine.getWorkDir().resolve("xml/chain-dataflow.xml")).contains("<label>orders</label>"));

        assertEquals("success", text(new UpdateProjectCommandBuilder().withProjectId("p-chain").withUpdateProjectQueueTimeout("4")
                .withUpdateProjectStopRequestTimeout("4").withUpdateProjectTableCaptureTimeout("8").withUpdateProjectForceDeploy("false").build()));
        // The update answers success at once, but its effect shows up later as an alert. This
        // polls every 200 ms for up to 20 s, and the assert after the loop reports a timeout.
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
        // The expected text has RCV1 for the rcv1 that was sent, and a cold start for
        // withWarmStart("false").
        assertEquals("Started cold from receiver RCV1, sequence 42", ok(new ChangeSelectorGetLogsCommandBuilder().withProjectId("p-chain")
                .withServerName("IBMI").withCsName("LR1").withLogEntries("5").build()).at("/logEntries/0/description").asText());
        assertEquals("success", text(new ChangeSelectorStopProcessCommandBuilder().withProjectId("p-chain").withServerName("IBMI")
                .withCsName("LR1").build()));

        // The answer carries the engine's level. The debug switch itself is confirmed by the alert
        // awaited next.
        assertEquals("INFO", ok(new DebugSettingCommandBuilder().withRuntimeServer(rs1).withProjectId("p-chain")
                .withSetting(DebugSetting.ENABLE_RUNTIME_ENGINE_BOTH).build()).at("/engine/level").asText());
        for (long end = System.currentTimeMillis() + 10_000; !alerted("Debug on, SQL debug on") && System.currentTimeMillis() < end; ) {
            Thread.sleep(200);
        }
        assertTrue(alerted("Debug on, SQL debug on"));

        // Limit 0 is passed on unchanged. The listing must still hold a listener log named after
        // the engine port, for example listener_40123.log for port 40123.
        JsonNode listed = ok(new ListLogsDtoCommandBuilder().withProjectId("p-chain").withServers(List.of(rs1)).withLimit(0).build());
        JsonNode files = listed.get("logMetadataList");
        assertEquals("listener_" + engine.getPort() + ".log", files.at("/serverMetadataList/0/metadataList/0/metadataDetailsList/0/fileName").asText());
        // The listed metadata is converted back into a LogMetadataList and sent as the bundle's
        // contents. The answer is the bundle name.
        assertEquals("bundle1", text(new PackageLogsDtoCommandBuilder().withProjectId("p-chain").withProjectName("chain").withAgentId("a-1")
                .withAgentName("agent").withBundleName("bundle1").withDescription("d").withAuthor("me")
                .withLogsList(Chains.JSON.treeToValue(files, LogMetadataList.class)).build()));
        String task = null;
        // Waits up to 10 s for bundle1 to reach COMPLETED in the portal and takes its processName
        // as the task name. If nothing arrives, task stays null and the commands below are built
        // with null.
        for (long end = System.currentTimeMillis() + 10_000; task == null && System.currentTimeMillis() < end; Thread.sleep(200)) {
            for (JsonNode bundle : Chains.portal("bundles")) {
                if ("bundle1".equals(bundle.path("bundleName").asText()) && "COMPLETED".equals(bundle.path("status").asText())) {
                    task = bundle.get("processName").asText();
                }
            }
        }
        // Cancelling answers with the task name it was given.
        assertEquals(task, text(new CancelPackageLogsDtoCommandBuilder().withTaskName(task).build()));
        assertEquals("Bundle file bundle1 deleted", text(new DeleteLogsBundleDtoCommandBuilder().withTaskName(task).withBundleName("bundle1").build()));

        assertEquals("success", text(new StopRuntimeServerCommandBuilder().withProjectId("p-chain").withServerName("rs1").build()));
        assertEquals("success", text(new DeleteProjectCommandBuilder().withProjectId("p-chain").withProjectName("chain").withServers(List.of(rs1)).build()));
        // Deleting the project must remove the network XML from the engine's work directory.
        assertFalse(Files.exists(engine.getWorkDir().resolve("xml/chain-network.xml")));

        // After deletion the job controller no longer knows p-chain, and the agent passes its 404
        // text back in status.error. (?s) lets .* span line breaks in that text.
        JsonNode unknown = Chains.command(new StartRuntimeServerCommandBuilder().withProjectId("p-chain").withServerName("rs1").build());
        assertEquals("FAILED", unknown.at("/status/returnCode").asText(), unknown.toString());
        assertTrue(unknown.at("/status/error").asText().matches("(?s)404 NOT_FOUND .*Project id p-chain not found.*"), unknown.toString());
    }

    /**
     * A prefix match, so alerts whose message adds details after the text still count.
     */
    static boolean alerted(String message) throws Exception {
        for (JsonNode alert : Chains.portal("alerts")) {
            if ("p-chain".equals(alert.path("projectId").asText()) && alert.path("message").asText().startsWith(message)) {
                return true;
            }
        }
        return false;
    }

    /** A file of the example project (examples/project), its runtime server on the engine stand-in's port. */
    static String example(String file) throws Exception {
        // Replaces only the literal "port":2222 entry with the engine's port. Other spacing in the
        // file would leave it unchanged.
        return Files.readString(Path.of("../examples/project", file)).replace("\"port\":2222", "\"port\":" + engine.getPort());
    }
}
