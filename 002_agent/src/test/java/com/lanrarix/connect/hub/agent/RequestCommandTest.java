/*
 * Drives the agent's REST command endpoint end to end. The application starts on a random port,
 * and a CdcEngine is started on loopback from an example catalog before any test. send builds a
 * CommandRequest from option/value pairs. run adds the engine's runtime-server options and
 * requires HTTP 200 with return code OK, while expectFailure requires HTTP 500 with a FAILED
 * status. Within one test the engine keeps state between commands, so later assertions there rely
 * on earlier commands, such as creating a topic before listing it or installing the metabase
 * before reading its version.
 */
package com.lanrarix.connect.hub.agent;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.lanrarix.connect.common.model.command.CommandParameter;
import com.lanrarix.connect.common.model.command.CommandRequest;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.command.CompatibilityInfo;
import com.lanrarix.stubs.cdcengine.CdcEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.ResponseEntity;

/**
 * The agent's REST command jobs: POST /requests/commands with a CommandRequest, run against the
 * CDC engine stand-in on loopback, answered from its example catalog.
 */
@SpringBootTest(classes = ConnectAgentApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class RequestCommandTest {

    static CdcEngine engine;

    @Autowired
    TestRestTemplate rest;

    @BeforeAll
    static void startEngine() throws Exception {
        // Port 0 lets the engine pick its port; run reads the actual port back through getPort.
        engine = CdcEngine.start(0, "../stubs/cdc-engine/catalog.json");
    }

    @AfterAll
    static void stopEngine() throws Exception {
        // Closes the engine once all tests in the class have run.
        engine.close();
    }

    /** Sends a command; options and values alternate in {@code args}. */
    ResponseEntity<JsonNode> send(CompatibilityInfo compatibility, CommandType type, Object... args) {
        // args must have an even length, since each option at an even index is paired with the
        // value after it; an odd count fails on args[i + 1].
        List<CommandParameter> parameters = new ArrayList<>();
        for (int i = 0; i < args.length; i += 2) {
            parameters.add(new CommandParameter((String) args[i], args[i + 1]));
        }
        CommandRequest request = new CommandRequest();
        // Only the type and parameters of the command are filled in; everything else in the
        // request keeps its defaults.
        request.getCommand().setType(type);
        request.getCommand().setParameters(parameters);
        request.setCompatibilityInfo(compatibility);
        // The body is read as a JSON tree, so tests can navigate it with JSON pointers whether the
        // call succeeded or failed.
        return rest.postForEntity("/requests/commands", request, JsonNode.class);
    }

    /** Sends a command to the engine's runtime server and expects it to succeed. */
    JsonNode run(CommandType type, Object... args) {
        // Six slots come first for the three runtime-server option/value pairs, which every engine
        // command needs.
        Object[] all = new Object[args.length + 6];
        System.arraycopy(new String[] {"runtime-server-name", "rs1", "runtime-server-host", "127.0.0.1",
                "runtime-server-port", String.valueOf(engine.getPort())}, 0, all, 0, 6);
        System.arraycopy(args, 0, all, 6, args.length);
        ResponseEntity<JsonNode> answer = send(new CompatibilityInfo(), type, all);
        // The description carries the command type and response body, so a failure shows what the
        // agent answered.
        assertThat(answer.getStatusCodeValue()).as(type + ": " + answer.getBody()).isEqualTo(200);
        assertThat(answer.getBody().at("/status/returnCode").asText()).isEqualTo("OK");
        // Only the response part is returned; the status was already checked.
        return answer.getBody().get("response");
    }

    /**
     * Connection options shared by the Oracle database commands; oracle appends the rest.
     */
    static final String[] ORACLE = {"db-type", "Oracle12c", "db-host", "127.0.0.1", "db-port", "1521",
        "db-server", "ORCL"};

    /**
     * Concatenates ORACLE and the extra pairs into one array, in that order.
     */
    static String[] oracle(String... more) {
        String[] all = new String[ORACLE.length + more.length];
        System.arraycopy(ORACLE, 0, all, 0, ORACLE.length);
        System.arraycopy(more, 0, all, ORACLE.length, more.length);
        return all;
    }

    @Test
    void localCommands() {
        // HELP with no command name answers with the description of every command, keyed by
        // command name.
        ResponseEntity<JsonNode> help = send(new CompatibilityInfo(), CommandType.HELP);
        assertThat(help.getStatusCodeValue()).isEqualTo(200);
        assertThat(help.getBody().at("/response/help/LISTDATABASECOLUMNS").asText()).isEqualTo("List Database table columns");

        // BUILDINFO is answered by the agent itself, without runtime-server options.
        JsonNode build = send(new CompatibilityInfo(), CommandType.BUILDINFO).getBody();
        assertThat(build.at("/response/version").asText()).isEqualTo("0.1.3");
        assertThat(build.at("/status/context").asText()).isEqualTo("connect-agent");
    }

    @Test
    void runtimeServerAndCatalogBrowsing() {
        // GETRUNTIMESERVERINFO needs only the runtime-server options that run adds.
        assertThat(run(CommandType.GETRUNTIMESERVERINFO).get("productVersion").asText()).isEqualTo("9.6.1");

        String[] login = oracle("db-user-name", "scott", "db-password", "tiger");
        // The schemas come back in the catalog's order, which containsExactly also checks.
        assertThat(run(CommandType.LISTDATABASESCHEMAS, login).findValuesAsText("schema")).containsExactly("SALES", "HR");
        String[] sales = oracle("db-user-name", "scott", "db-password", "tiger", "schema-pattern", "SALES");
        // Adding a schema pattern narrows the listing to the tables of SALES.
        assertThat(run(CommandType.LISTDATABASETABLES, sales).findValuesAsText("table")).containsExactly("ORDERS", "CUSTOMERS");
        String[] orders = oracle("db-user-name", "scott", "db-password", "tiger", "schema-pattern", "SALES",
                "table-pattern", "ORDERS");
        // Adding a table pattern as well lists the columns of ORDERS.
        JsonNode columns = run(CommandType.LISTDATABASECOLUMNS, orders).get("columns");
        assertThat(columns.findValuesAsText("columnName")).containsExactly("ORDER_ID", "CUSTOMER_ID", "STATUS", "SHIP_TO");
        // Lengths are read as text; SHIP_TO reports a length of 0.
        assertThat(columns.findValuesAsText("length")).containsExactly("10", "10", "20", "0");
    }

    @Test
    void kafkaTopicsMetabaseAndDebugSetting() {
        String[] brokers = {"kafka-brokers", "127.0.0.1:9092"};
        // The topic is created first, so the listing below must contain it next to the catalog's
        // own orders topic.
        run(CommandType.CREATEKAFKATOPIC, "kafka-brokers", "127.0.0.1:9092", "topic-name", "invoices");
        assertThat(run(CommandType.LISTKAFKATOPICS, brokers).findValuesAsText("topicName")).contains("orders", "invoices");

        String[] admin = oracle("db-admin-user", "system", "db-admin-pass", "manager", "db-rep-user", "scott");
        // The version check needs the admin login and replication user only, and reports NOT
        // INSTALLED before any install.
        assertThat(run(CommandType.GETINSTALLEDORACLEMETABASEVERSION, admin).get("operationResponse").asText())
                .contains("NOT INSTALLED");
        // The install also needs the replication user's password.
        run(CommandType.INSTALLORACLEMETABASE, oracle("db-admin-user", "system", "db-admin-pass", "manager",
                "db-rep-user", "scott", "db-rep-user-pass", "tiger"));
        // After the install, the same check reports the installed version instead.
        assertThat(run(CommandType.GETINSTALLEDORACLEMETABASEVERSION, admin).get("operationResponse").asText())
                .isEqualTo("Installed metabase version: 9.6.1");

        // The schema is given as a map and serialised into the request; its ID field has the type
        // list ["long"].
        Map<String, Object> schema = Map.of("name", "invoices", "type", "record",
                "fields", List.of(Map.of("name", "ID", "type", List.of("long"))));
        // The configuration flags the schema as a key, and it is then read back below under the
        // subject invoices-key.
        run(CommandType.CREATESRSCHEMAS, "db-type", "CONFLUENT", "db-connection-url", "http://127.0.0.1:8081",
                "sr-schema-configuration-list", List.of(Map.of("id", "1", "key", "TRUE", "schema", schema)));
        assertThat(run(CommandType.LISTSCHEMAREGISTRYSUBJECT, "db-type", "CONFLUENT", "db-connection-url",
                "http://127.0.0.1:8081", "subject-name", "invoices-key").toString())
                .contains("\"type\":\"AVRO\"", "{\\\"name\\\":\\\"ID\\\",\\\"type\\\":[\\\"long\\\"]}");
        // Each listed database lands in either successMap or failureMap, so one unknown database
        // does not fail the whole command.
        JsonNode prepared = run(CommandType.PREPAREUSERDB, "db-type", "MSSS2005", "db-host", "127.0.0.1", "db-port", "1433",
                "db-admin-user", "sa", "db-admin-pass", "secret", "db-list", List.of("inventory", "nosuch"));
        assertThat(prepared.get("successMap").fieldNames()).toIterable().containsExactly("inventory");
        assertThat(prepared.get("failureMap").fieldNames()).toIterable().containsExactly("nosuch");
        // The CDC option is spelled as the agent expects it, and with it the known database still
        // succeeds.
        JsonNode preparedWithCdc = run(CommandType.PREPAREUSERDB, "db-type", "MSSS2005", "db-host", "127.0.0.1", "db-port", "1433",
                "db-admin-user", "sa", "db-admin-pass", "secret", "db-list", List.of("inventory"), "sqlsever-enable-cdc", "true");
        assertThat(preparedWithCdc.get("successMap").fieldNames()).toIterable().containsExactly("inventory");

        // Without an option DEBUGSETTING only reports the engine level; with
        // ENABLE_RUNTIME_ENGINE_DEBUG it changes the level to DEBUG.
        assertThat(run(CommandType.DEBUGSETTING).at("/engine/level").asText()).isEqualTo("INFO");
        assertThat(run(CommandType.DEBUGSETTING, "debug-setting", "ENABLE_RUNTIME_ENGINE_DEBUG").at("/engine/level").asText())
                .isEqualTo("DEBUG");
    }

    @Test
    void parserAndCompatibilityErrors() {
        CompatibilityInfo compatible = new CompatibilityInfo();
        // A command name that HELP does not know is reported in the error title.
        JsonNode unknown = expectFailure(send(compatible, CommandType.HELP, "command-name", "NOSUCH"));
        assertThat(unknown.get("error").asText()).isEqualTo("Unknown command name: NOSUCH");

        // Every missing required option is listed in the detail, one line each, after a line
        // naming the command.
        JsonNode missing = expectFailure(send(compatible, CommandType.GETRUNTIMESERVERINFO, "runtime-server-name", "rs1"));
        assertThat(missing.get("detail").asText()).isEqualTo("Error parsing command GETRUNTIMESERVERINFO\n"
                + "Missing required argument: runtime-server-host\nMissing required argument: runtime-server-port");

        // An option restricted to a set of values rejects any other value, and the detail lists
        // the valid values.
        JsonNode invalid = expectFailure(send(compatible, CommandType.GETRUNTIMESERVERINFO, "runtime-server-name", "rs1",
                "runtime-server-host", "127.0.0.1", "runtime-server-port", "1", "runtime-server-type", "CLOUD"));
        assertThat(invalid.get("detail").asText())
                .contains("Invalid value CLOUD for option runtime-server-type; valid values: [");

        // The action type of PROCESSCHANGESELECTOR is checked the same way, so restart is refused.
        JsonNode badAction = expectFailure(send(compatible, CommandType.PROCESSCHANGESELECTOR, "project-id", "p1",
                "runtime-server-name", "IBMI", "change-selector-action-type", "restart"));
        assertThat(badAction.get("detail").asText())
                .contains("Invalid value restart for option change-selector-action-type; valid values: [");

        // The first compatibility info is accepted, while the one below is refused with a message
        // naming the agent's version.
        assertThat(send(new CompatibilityInfo("1.0", "5.8.04"), CommandType.BUILDINFO).getStatusCodeValue()).isEqualTo(200);
        JsonNode refused = expectFailure(send(new CompatibilityInfo("0.0.9", "5.8.04"), CommandType.BUILDINFO));
        assertThat(refused.get("error").asText()).isEqualTo("The request is not compatible with agent version 0.1.3");
    }

    /**
     * Failures come back as HTTP 500 with a null response and a FAILED status; the status node is
     * returned so the error and detail can be checked.
     */
    static JsonNode expectFailure(ResponseEntity<JsonNode> answer) {
        assertThat(answer.getStatusCodeValue()).isEqualTo(500);
        assertThat(answer.getBody().get("response").isNull()).isTrue();
        JsonNode status = answer.getBody().get("status");
        assertThat(status.get("returnCode").asText()).isEqualTo("FAILED");
        return status;
    }
}
