/*
 * Drives the CDWH pipeline commands end to end. It commits a project and then starts, stops and
 * clears the queue of pipeline p1, posting each command to the agent's REST endpoint through
 * Chains.command. It then polls the portal's alert list for alerts of project cdwh-1, which reach
 * it only through the job controller's periodic Cloud Applier task relaying via the agent. The job
 * controller process must therefore be running first.
 */
package com.lanrarix.connect.hub.agent.relay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.lanrarix.connect.common.model.command.CDWHProjectCommitDtoCommandBuilder;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.DeleteCDWHQueueCommandBuilder;
import com.lanrarix.connect.common.model.command.StartCDWHPipelineCommandBuilder;
import com.lanrarix.connect.common.model.command.StopCDWHPipelineCommandBuilder;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * CDWH: pipeline commands through the agent and the job controller to the Cloud Applier
 * stand-in, and the job controller's Cloud Applier alert task relaying to the portal.
 */
class CdwhChainTest {

    @BeforeAll
    static void start() throws Exception {
        // Also starts the agent and the stub if they are not up yet. Repeat calls return early, so
        // several test classes share one set of processes.
        Chains.startJobController();
    }

    /** The Cloud Applier's status of the one pipeline the command was about. */
    private static String operation(CommandInfo command) throws Exception {
        // If the answer's returnCode is not OK, the test fails with the whole answer as its
        // message.
        JsonNode answer = Chains.command(command);
        assertEquals("OK", answer.at("/status/returnCode").asText(), answer.toString());
        // Reads only the first statusInfo entry. A missing path gives a missing node whose text is
        // empty, so the failure shows up as an assertion mismatch rather than an exception.
        return answer.at("/response/statusInfo/0/status").asText();
    }

    @Test
    void pipelineCommandsReachTheCloudApplierAndItsAlertsThePortal() throws Exception {
        // The commit is checked through its nested /response/response text, not the statusInfo
        // path that operation reads.
        assertEquals("success", Chains.command(new CDWHProjectCommitDtoCommandBuilder().withProjectId("cdwh-1").withProjectName("sales")
                .withPipelines("{\"pipelineList\":[{\"project\":\"sales\",\"userPipelineName\":\"p1\"}]}").build()).at("/response/response").asText());

        assertEquals("SUCCESS", operation(new StartCDWHPipelineCommandBuilder().withProjectId("cdwh-1").withPipelineName("p1").build()));
        assertEquals("SUCCESS", operation(new StopCDWHPipelineCommandBuilder().withProjectId("cdwh-1").withPipelineName("p1").build()));
        assertEquals("SUCCESS", operation(new DeleteCDWHQueueCommandBuilder().withProjectId("cdwh-1").withPipelineName("p1").build()));

        List<String> relayed = new ArrayList<>();
        // Polls every 500 ms for up to 20 s. The list is rebuilt on each pass so the same alerts
        // are not counted twice, and the loop stops early once three cdwh-1 alerts are present.
        for (long end = System.currentTimeMillis() + 20_000; relayed.size() < 3 && System.currentTimeMillis() < end; Thread.sleep(500)) {
            relayed.clear();
            for (JsonNode alert : Chains.portal("alerts")) {
                if ("cdwh-1".equals(alert.path("projectId").asText())) {
                    relayed.add(alert.get("level").asText() + " " + alert.get("message").asText());
                }
            }
        }
        // Only the queue-clear alert is required. On timeout, the message prints whatever was
        // relayed.
        assertTrue(relayed.contains("INFO Pipeline p1 cleared of its queue"), relayed.toString());
    }
}
