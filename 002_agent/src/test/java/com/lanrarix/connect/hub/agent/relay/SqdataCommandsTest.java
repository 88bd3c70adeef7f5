/*
 * Sends SQData commands for a mainframe runtime server through the agent's REST endpoint, with the
 * management service address set to the stub's /sqdata path. It checks the results that come back.
 * One test reads server info and the public key. Another takes pipeline orders of project sqd-1
 * through commit, validate, deploy, start, paged logs and log level. The last posts a mainframe
 * status to the agent and finds it in the portal.
 */
package com.lanrarix.connect.hub.agent.relay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.lanrarix.connect.common.model.SQDataDataflowAction;
import com.lanrarix.connect.common.model.SQDataLogsAction;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.command.GetServerPublicKeyCommandBuilder;
import com.lanrarix.connect.common.model.command.RuntimeServerCommandInfoBuilder;
import com.lanrarix.connect.common.model.command.SQDataLogProcessCommandBuilder;
import com.lanrarix.connect.common.model.command.SQDataPipelineProcessCommandBuilder;
import com.lanrarix.connect.common.model.dto.RuntimeServerType;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * SQData commands through the agent's REST endpoint to the SQData management stand-in, and the
 * mainframe status relay to the portal stand-in.
 */
class SqdataCommandsTest {

    @BeforeAll
    static void start() throws Exception {
        Chains.start();
    }

    /**
     * Fills the runtime server fields that every SQData command builder shares. The self-bounded T
     * returns the concrete builder type, so that builder's own with-methods can be chained after
     * it.
     */
    private static <T extends RuntimeServerCommandInfoBuilder<T>> T mainframe(T builder) {
        return builder.withRuntimeSeverName("mf1").withRuntimeServerType(RuntimeServerType.MAINFRAME).withRuntimeHost("127.0.0.1")
                .withRuntimePort(2626).withSQDHostServiceAddress(Chains.stub.url() + "/sqdata");
    }

    private static SQDataPipelineProcessCommandBuilder pipeline(SQDataDataflowAction action) {
        return mainframe(new SQDataPipelineProcessCommandBuilder()).withProjectId("sqd-1").withPipelineName("orders").withAction(action);
    }

    /** Runs the command and returns the management service's result; the command must succeed. */
    private static JsonNode ok(CommandInfo command) throws Exception {
        JsonNode answer = Chains.command(command);
        assertEquals("OK", answer.at("/status/returnCode").asText(), answer.toString());
        return answer.get("response");
    }

    @Test
    void mainframeServerInfoAndPublicKey() throws Exception {
        CommandInfo info = mainframe(new GetServerPublicKeyCommandBuilder()).build();
        // The public-key command is turned into a server info request by changing its type, and
        // the reply then holds an agents array.
        info.setType(CommandType.GETMAINFRAMERUNTIMESERVERINFO);
        assertTrue(ok(info).get("agents").isArray());
        assertFalse(ok(mainframe(new GetServerPublicKeyCommandBuilder()).build()).at("/result/publicKey").asText().isEmpty());
    }

    @Test
    void pipelineLogsAndLogLevel() throws Exception {
        // The four steps must succeed in this order. They produce the daemon and pipeline log
        // lines the LOGS call pages through.
        ok(pipeline(SQDataDataflowAction.COMMIT).withPayload("c3FkYXRh").withPayloadFormat("base64").withEntrypoint("orders.sqd")
                .withValidate(true).build());
        ok(pipeline(SQDataDataflowAction.SCRIPT_VALIDATE).withEntrypoint("orders.sqd").build());
        ok(pipeline(SQDataDataflowAction.DEPLOY).build());
        ok(pipeline(SQDataDataflowAction.START).build());

        // one line a page: the daemon's page 2 and the pipeline's page 4 each come from their own log
        JsonNode logs = ok(pipeline(SQDataDataflowAction.LOGS).withIncludeDaemon(true).withPageSize(1).withDaemonPageNum(2)
                .withPipelinePageNum(4).build()).get("result");
        // The page numbers must come back as requested: 2 for the daemon log, 4 for the pipeline
        // log.
        assertEquals(2, logs.get("daemonLogPageNum").asInt());
        assertEquals(4, logs.get("pipelineLogPageNum").asInt());
        assertTrue(logs.at("/daemonLogs/0").asText().endsWith("validated: valid"), logs.toString());
        assertTrue(logs.at("/pipelineLogs/0").asText().endsWith("started"), logs.toString());

        // GET_LOG_LEVEL is addressed by project and pipeline like the pipeline commands, and must
        // report INFO.
        assertEquals("INFO", ok(mainframe(new SQDataLogProcessCommandBuilder()).withAction(SQDataLogsAction.GET_LOG_LEVEL)
                .withProjectId("sqd-1").withPipelineName("orders").build()).at("/result/logLevel").asText());
    }

    @Test
    void mainframeStatusReachesThePortal() throws Exception {
        // Posted straight to the agent's sqd-management endpoint rather than as a command. The
        // portal is read once without polling, so the relay must have finished before post
        // returns.
        Chains.post(Chains.agentUrl + "/sqd-management/import-status", Map.of("projectId", "mf-project",
                "pipelines", List.of(Map.of("pipelineId", "p-1", "name", "orders"))));
        boolean found = false;
        for (JsonNode pipeline : Chains.portal("mainframe/pipelines")) {
            // |= keeps found true once any pipeline matches both the project and the name.
            found |= "mf-project".equals(pipeline.path("projectId").asText()) && "orders".equals(pipeline.path("name").asText());
        }
        assertTrue(found);
    }
}
