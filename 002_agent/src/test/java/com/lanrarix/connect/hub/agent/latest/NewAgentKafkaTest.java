/*
 * Runs the agent in its newagent profile against a local Kafka broker and a CdcEngine, both
 * started on loopback before the Spring context. The broker's address is handed to the agent
 * through a dynamic property, and the topic names are read from the same profile file the agent
 * uses. Tests post command envelopes to the request topic and read the agent's messages from the
 * reply topic through await, which rereads the topic from its start. A SmartLifecycle in the
 * lowest phase closes the engine and the broker only after the agent's own Kafka clients have
 * stopped.
 */
package com.lanrarix.connect.hub.agent.latest;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.lanrarix.connect.common.model.dto.BuildInfo;
import com.lanrarix.stubs.cdcengine.CdcEngine;
import com.lanrarix.stubs.kafka.KafkaBroker;

import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.Properties;
import java.util.function.Predicate;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.YamlPropertiesFactoryBean;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.SmartLifecycle;
import org.springframework.context.annotation.Bean;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The agent in its new-agent profile against the real broker (KRaft, loopback) and the engine
 * stand-in: commands in on the consumer topic, replies and monitoring out on the producer topic.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ActiveProfiles("newagent")
@DirtiesContext
class NewAgentKafkaTest {

    /**
     * One mapper builds the request envelopes and parses every reply.
     */
    private static final ObjectMapper JSON = new ObjectMapper();
    private static KafkaBroker broker;
    private static CdcEngine engine;
    private static String requestTopic;
    private static String replyTopic;

    @Autowired
    private KafkaTemplate<String, String> kafkaTemplate;
    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private BuildInfo buildInfo;

    /**
     * Must run before the context starts, so the broker is up and its address known when the
     * agent's Kafka clients are created.
     */
    @DynamicPropertySource
    static void startBroker(DynamicPropertyRegistry registry) throws Exception {
        // The profile file is read directly, so the test uses exactly the topic names the agent is
        // configured with.
        YamlPropertiesFactoryBean profile = new YamlPropertiesFactoryBean();
        profile.setResources(new ClassPathResource("application-newagent.yml"));
        Properties settings = profile.getObject();
        requestTopic = settings.getProperty("precisely.connect.agent.module.consumerTopic");
        replyTopic = settings.getProperty("precisely.connect.agent.module.producerTopic");
        // Port 0 and a fresh temporary log directory; both topics are created at start, so neither
        // side has to create them.
        broker = KafkaBroker.start(0, Files.createTempDirectory("kafka-"), requestTopic, replyTopic);
        engine = CdcEngine.start(0, "../stubs/cdc-engine/catalog.json");
        // Registered as a supplier, so the bootstrap address is read when the property is
        // resolved.
        registry.add("precisely.connect.kafka.bootstrapServers", broker::getBootstrapServers);
    }

    /** Stops the engine and the broker once the agent's Kafka clients have stopped (lowest phase, last). */
    @TestConfiguration
    static class StopServersLast {
        /**
         * Spring only stops lifecycles that report running, and those with lower phases stop
         * later, so this bean is stopped after the agent's Kafka clients.
         */
        @Bean
        SmartLifecycle loopbackServers() {
            return new SmartLifecycle() {
                // Starts true so that Spring calls stop on shutdown, although start does nothing.
                private boolean running = true;

                // The servers are already running, started in startBroker.
                public void start() {
                }

                public void stop() {
                    running = false;
                    try {
                        // An IOException from the engine is caught so that the broker is still
                        // closed.
                        engine.close();
                    } catch (IOException ignore) {
                        // the broker still has to stop
                    }
                    broker.close();
                }

                public boolean isRunning() {
                    return running;
                }

                public int getPhase() {
                    return Integer.MIN_VALUE;
                }
            };
        }
    }

    @Test
    void commandsComeBackAsCompletedResponsesWithSourceAndTargetSwapped() throws Exception {
        // The runtime-server object is reused as the server of the table listing below.
        ObjectNode server = JSON.createObjectNode().put("type", "OPEN").put("name", "engine")
                .put("host", "127.0.0.1").put("port", engine.getPort());
        // All four requests are sent before any reply is read; replies are matched by request id,
        // so their arrival order does not matter.
        send("r-build", "BUILDINFO", JSON.createObjectNode());
        send("r-host", "GETRUNTIMESERVERINFO", server);
        ObjectNode oracle = JSON.createObjectNode().put("type", "ORACLE_12C").put("hostname", "127.0.0.1")
                .put("port", 1521).put("server", "ORCL").put("uid", "scott").put("pw", "tiger");
        // "%" matches every table of the SALES schema.
        ObjectNode tables = JSON.createObjectNode().put("schemaPattern", "SALES").put("tablePattern", "%");
        tables.set("runtimeServer", server);
        tables.set("dataConnection", oracle);
        send("r-tables", "LISTDATABASETABLES", tables);
        // This command takes its options as an option/value parameter list rather than structured
        // fields, plus the connection type.
        ObjectNode metabase = JSON.createObjectNode();
        metabase.putObject("databaseConnectionInfo").put("type", "ORACLE_12C");
        String[] options = {"runtime-server-name", "engine", "runtime-server-host", "127.0.0.1", "runtime-server-port",
            String.valueOf(engine.getPort()), "db-type", "Oracle12c", "db-host", "127.0.0.1", "db-port", "1521",
            "db-server", "ORCL", "db-admin-user", "system", "db-admin-pass", "manager", "db-rep-user", "scott"};
        // Turns the flat option array into one {option, value} object per pair.
        for (int i = 0; i < options.length; i += 2) {
            metabase.withArray("parameters").addObject().put("option", options[i]).put("value", options[i + 1]);
        }
        send("r-metabase", "GETINSTALLEDORACLEMETABASEVERSION", metabase);

        JsonNode build = completedReply("r-build");
        // The reply's version must equal the agent's own BuildInfo bean.
        assertThat(build.at("/payload/json/version").asText()).isEqualTo(buildInfo.getVersion());
        assertThat(completedReply("r-host").at("/payload/json/productVersion").asText()).isEqualTo("9.6.1");
        // In any order, unlike the REST test, since the tables arrive through a different path.
        assertThat(completedReply("r-tables").at("/payload/json/tables").findValuesAsText("table"))
                .containsExactlyInAnyOrder("ORDERS", "CUSTOMERS");
        // The metabase check still reports NOT INSTALLED here, because this engine instance has
        // not had an install.
        assertThat(completedReply("r-metabase").at("/payload/json/operationResponse").asText()).contains("NOT INSTALLED");
    }

    @Test
    void unreadableMessageAndUnknownCommandComeBackAsErrorReplies() throws Exception {
        // Sends raw text that is not JSON; get waits until the broker has accepted it.
        kafkaTemplate.send(requestTopic, "{not json").get();
        send("r-unknown", "NOSUCHCOMMAND", JSON.createObjectNode());

        // The reply to the unreadable message cannot carry a request id, so it is found by the
        // missing id and a text body.
        JsonNode unreadable = await(m -> m.at("/header/requestId").isMissingNode() && m.at("/payload/body").isTextual());
        assertThat(unreadable.at("/header/messageType").asText()).isEqualTo("RESPONSE");
        assertThat(unreadable.at("/payload/format").asText()).isEqualTo("String");
        // An unknown command type still gets a COMPLETED reply, but with a text body and no JSON
        // payload.
        JsonNode unknown = await(m -> "r-unknown".equals(m.at("/header/requestId").asText()));
        assertThat(unknown.at("/header/requestStatus").asText()).isEqualTo("COMPLETED");
        assertThat(unknown.at("/payload/format").asText()).isEqualTo("String");
        assertThat(unknown.at("/payload/json").isMissingNode()).isTrue();
        assertThat(unknown.at("/payload/body").asText()).isEqualTo("Unknown command type: NOSUCHCOMMAND");
    }

    @Test
    void statusPushedByTheJobControllerArrivesAsMonitoringMessage() throws Exception {
        // A status the job controller posts to the agent's REST endpoint is forwarded to Kafka.
        ResponseEntity<String> posted = rest.postForEntity("/job-controller/import-status",
                JSON.readTree("[{\"projectId\":\"p-17\",\"name\":\"orders\"}]"), String.class);
        assertThat(posted.getStatusCode()).isEqualTo(HttpStatus.OK);

        // Matched by the project id inside the first monitoring status.
        JsonNode status = await(m -> "p-17".equals(
                m.at("/payload/json/projectMonitoringStatuses/0/projectId").asText()));
        assertThat(status.at("/payload/commandType").asText()).isEqualTo("STATUS");
        assertThat(status.at("/payload/json/messageType").asText()).isEqualTo("PROJECT_MONITORING_STATUS");
        // Monitoring messages carry an expiry of one minute in their header.
        assertThat(status.at("/header/timeToExpire").asText()).isEqualTo("1m");
    }

    @Test
    void readinessReportsTheTopics() {
        // Readiness answers OK once the agent is up.
        ResponseEntity<String> ready = rest.getForEntity("/readiness", String.class);
        assertThat(ready.getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(ready.getBody()).isEqualTo("OK");
    }

    /**
     * Builds the envelope the agent reads: header with request id and type, payload with format,
     * command type and JSON, source and target modules, and an empty time stamp.
     */
    private void send(String requestId, String commandType, JsonNode json) throws Exception {
        ObjectNode message = JSON.createObjectNode();
        message.putObject("header").put("requestId", requestId).put("messageType", "REQUEST");
        ObjectNode payload = message.putObject("payload").put("format", "json").put("commandType", commandType);
        payload.set("json", json);
        message.putObject("source").put("moduleName", "portal");
        message.putObject("target").put("moduleName", "connect");
        message.putObject("timeStamp");
        // get blocks until the message is on the topic, so a later await can find its reply.
        kafkaTemplate.send(requestTopic, JSON.writeValueAsString(message)).get();
    }

    /**
     * A reply swaps the request's source and target modules: it comes from connect and goes to
     * portal.
     */
    private JsonNode completedReply(String requestId) throws Exception {
        JsonNode reply = await(m -> requestId.equals(m.at("/header/requestId").asText()));
        assertThat(reply.at("/header/messageType").asText()).isEqualTo("RESPONSE");
        assertThat(reply.at("/header/requestStatus").asText()).isEqualTo("COMPLETED");
        assertThat(reply.at("/source/moduleName").asText()).isEqualTo("connect");
        assertThat(reply.at("/target/moduleName").asText()).isEqualTo("portal");
        // The description prints the whole reply if the format is not json, as it is for error
        // replies.
        assertThat(reply.at("/payload/format").asText()).as(reply.toString()).isEqualTo("json");
        return reply;
    }

    /** The first message on the producer topic that matches, reading from its start. */
    private JsonNode await(Predicate<JsonNode> match) throws Exception {
        // No group id is set; await assigns the partition itself and never commits offsets.
        Properties props = new Properties();
        props.put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, broker.getBootstrapServers());
        props.put(ConsumerConfig.KEY_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class);
        props.put(ConsumerConfig.VALUE_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class);
        // A new consumer per call reads from the beginning, so every reply ever sent stays
        // findable, including those earlier calls already matched.
        try (KafkaConsumer<String, String> consumer = new KafkaConsumer<>(props)) {
            // Only partition 0 is read.
            TopicPartition partition = new TopicPartition(replyTopic, 0);
            consumer.assign(Collections.singletonList(partition));
            consumer.seekToBeginning(Collections.singletonList(partition));
            // Polls for up to 60 seconds in 500-millisecond steps and returns the first matching
            // message.
            long deadline = System.currentTimeMillis() + 60_000;
            while (System.currentTimeMillis() < deadline) {
                for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofMillis(500))) {
                    JsonNode message = JSON.readTree(record.value());
                    if (match.test(message)) {
                        return message;
                    }
                }
            }
        }
        // Reached only when no matching message arrived before the deadline.
        throw new AssertionError("No matching message on " + replyTopic);
    }
}
