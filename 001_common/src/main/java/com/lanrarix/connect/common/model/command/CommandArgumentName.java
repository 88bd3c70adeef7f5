/*
 * Maps the text keys of command arguments, such as "db-host", to enum constants and back. Each
 * constant holds one fixed key string, which getValue returns when a command is built. getEnumType
 * reverses this: on every call it fills a local text-to-constant map, looks the input up by exact
 * string match, and falls back to UNKNOWN_ARGUMENT when no key matches. The only state is each
 * constant's final key, so the two methods need no call order and share nothing mutable.
 */
package com.lanrarix.connect.common.model.command;

import java.util.HashMap;
import java.util.Map;

/**
 * This class defines commands arguments name
 *
 */
public enum CommandArgumentName {
    /**
     * Fallback that getEnumType returns for any text it does not know, including null and
     * wrong-case input. It is never put into the lookup map, yet its own text "unknown-argument"
     * still resolves to it through the getOrDefault default.
     */
    UNKNOWN_ARGUMENT("unknown-argument"),
    /**
     * getEnumType matches the string in parentheses, not the constant name:
     * getEnumType("data-connection-name") returns DATA_CONNECTION_NAME, whereas
     * getEnumType("DATA_CONNECTION_NAME") returns UNKNOWN_ARGUMENT. The built-in valueOf does the
     * opposite: it accepts only the constant name and throws on anything else.
     */
    DATA_CONNECTION_NAME("data-connection-name"),
    /**
     * Keys in this block use the short "db-" prefix while the constant names say DATABASE, so a
     * key cannot be formed mechanically from its name and must be copied from the parentheses.
     */
    DATABASE_CERT("db-cert"),
    DATABASE_CONNECTION_URL("db-connection-url"),
    DATABASE_HOST("db-host"),
    DATABASE_IASP("db-iasp"),
    DATABASE_JDBC_ENCRYPTION("db-jdbc-encryption"),
    /**
     * The key here is "db-database" rather than a form of the constant name, so
     * getEnumType("db-database") gives DATABASE_NAME and getEnumType("db-name") gives
     * UNKNOWN_ARGUMENT.
     */
    DATABASE_NAME("db-database"),
    DATABASE_PASSWORD("db-password"),
    DATABASE_PORT("db-port"),
    /**
     * The annotation only silences a spelling check in the IDE. javac ignores suppression keys it
     * does not recognise, so it has no effect at run time or on the key.
     */
    @SuppressWarnings("SpellCheckingInspection")
    DATABASE_RDB("db-rdb"),
    DATABASE_SERVER("db-server"),
    /**
     * Matching is case-sensitive, so this key is found only as "db-trustStore" with the capital S.
     * "db-truststore" resolves to UNKNOWN_ARGUMENT, even though the two keys that follow are all
     * lower case.
     */
    DATABASE_TRUSTSTORE("db-trustStore"),
    DATABASE_TRUSTSTORE_PASSWORD("db-truststore-password"),
    DATABASE_TRUSTSTORE_TYPE("db-truststore-type"),
    DATABASE_TYPE("db-type"),
    @SuppressWarnings("SpellCheckingInspection")
    DATABASE_USER_NAME("db-user-name"),
    /**
     * Several action-type keys coexist: this one, the runtime-server, change-selector and table
     * variants, and the plain ACTION_TYPE near the end. They are whole, distinct strings, so
     * getEnumType resolves each to its own constant and never one to another.
     */
    DATAFLOW_ACTION_TYPE("dataflow-action-type"),
    DATAFLOW_NAME("dataflow-name"),
    DATAFLOW_ID("dataflow-id"),
    DATAFLOW_VERSION("dataflow-version"),
    DATAFLOW_RESUME_FLAG("dataflow-resume-flag"),
    DATAFLOW_CLEAR_QUEUE_FLAG("dataflow-clear-queue-flag"),
    CATALOG_PATTERN("catalog-pattern"),
    CATALOG_NAME("catalog-name"),
    COMMAND_NAME("command-name"),
    KAFKA_AUTHENTICATION_TYPE("kafka-auth-type"),
    KAFKA_BROKER_LIST("kafka-brokers"),
    LIMIT("limit"),
    CONFIG_FILE("config-file"),
    KAFKA_CONFIG_FILE("kafka-config-file"),
    /**
     * The two kerberos keys carry none of the prefix their constant names start with, so callers
     * must send "kerberos-keytab" and "kerberos-principal" exactly as written here.
     */
    KAFKA_KERBEROS_KEYTAB("kerberos-keytab"),
    KAFKA_KERBEROS_PRINCIPAL("kerberos-principal"),
    PROCESS_TABLES_LIST("process-tables-list"),
    PROCESS_TABLES_MAP("process-tables-map"),
    /**
     * AGENT_ID and AGENT_NAME are separate keys. Sending "agent-name" where "agent-id" was meant
     * still resolves, but to the other constant, not to UNKNOWN_ARGUMENT.
     */
    AGENT_ID("agent-id"),
    AGENT_NAME("agent-name"),
    /**
     * Payload keys only name an argument. getEnumType sees the key text alone, never the payload
     * content that travels with it, so nothing in this enum parses or checks that content.
     */
    PIPELINES_PAYLOAD("pipelines-payload"),
    PROJECT_ID("project-id"),
    PROJECT_NAME("project-name"),
    PROJECT_VERSION("project-version"),
    PROJECT_PAYLOAD("project-payload"),
    PROJECT_DETAILS_PAYLOAD("project-details-payload"),
    PROJECT_NETWORK_PAYLOAD("project-network-payload"),
    PROJECT_DATAFLOW_PAYLOAD("project-dataflow-payload"),
    PROJECT_CONFIG_FILES("project-config-files"),
    RUNTIME_SERVER_ALT_IP("runtime-server-alt-ip"),
    RUNTIME_SERVER_HOST("runtime-server-host"),
    RUNTIME_SERVER_NAME("runtime-server-name"),
    RUNTIME_SERVER_PRIVATE_KEY("runtime-server-private-key"),
    RUNTIME_SERVER_PORT("runtime-server-port"),
    RUNTIME_SERVER_TYPE("runtime-server-type"),
    /**
     * The SSLA and SSLE keys differ only in their final letter, so a one-character slip in the
     * text resolves to the other constant rather than falling back to UNKNOWN_ARGUMENT.
     */
    RUNTIME_SERVER_USE_SSLA("runtime-server-use-ssla"),
    RUNTIME_SERVER_USE_SSLE("runtime-server-use-ssle"),
    RUNTIME_SERVER_ACTION_TYPE("runtime-server-action-type"),
    /**
     * The plural key is compared as a whole string, so "runtime-servers" resolves only to
     * RUNTIME_SERVERS and never to any of the runtime-server-* constants above it.
     */
    RUNTIME_SERVERS("runtime-servers"),
    SERVER_CAPTURE_INFO("server-capture-info"),
    CHANGE_SELECTOR_ACTION_TYPE("change-selector-action-type"),
    SCHEMA_PATTERN("schema-pattern"),
    COLUMN_PATTERN("column-pattern"),
    TABLE_ACTION_TYPE("table-action-type"),
    TABLE_PATTERN("table-pattern"),
    TABLE_NAME("table-name"),
    INDEX_NAME("index-name"),
    TOPIC_NAME("topic-name"),
    TOPIC_CONFIGURATIONS_LIST("topic-configurations-list"),
    /**
     * The three timeout keys name arguments only. No unit or range is attached here, and
     * getEnumType resolves the key whatever value is sent with it.
     */
    UPDATE_PROJECT_QUEUE_TIMEOUT("update-project-queue-timeout"),
    UPDATE_PROJECT_STOP_REQUEST_TIMEOUT("update-project-stop-request-timeout"),
    UPDATE_PROJECT_TABLE_CAPTURE_TIMEOUT("update-project-table-capture-timeout"),
    UPDATE_PROJECT_FORCE_DEPLOY("update-project-force-deploy"),
    CHANGE_SELECTOR_NAME("change-selector-name"),
    CHANGE_SELECTOR_WARM_START("change-selector-warm-start"),
    CHANGE_SELECTOR_RECEIVER("change-selector-receiver"),
    CHANGE_SELECTOR_SEQUENCE("change-selector-sequence"),
    CHANGE_SELECTOR_LOG_ENTRIES("change-selector-log-entries"),
    LOG_METADATA_LIST("log-metadata-list"),
    TASK_NAME("task-name"),
    BUNDLE_NAME("bundle-name"),
    AUTHOR("author"),
    DESCRIPTION("description"),
    SUBJECT_NAME("subject-name"),

    //Metabase command specific arguments
    @SuppressWarnings("SpellCheckingInspection")
    DATABASE_ADMIN_USER("db-admin-user"),
    /**
     * Password keys in this group end in "-pass", not "-password" as DATABASE_PASSWORD's
     * "db-password" does. Because lookup compares whole strings, "db-admin-password" resolves to
     * UNKNOWN_ARGUMENT.
     */
    @SuppressWarnings("SpellCheckingInspection")
    DATABASE_ADMIN_PASSWORD("db-admin-pass"),
    @SuppressWarnings("SpellCheckingInspection")
    DATABASE_REP_USER("db-rep-user"),
    @SuppressWarnings("SpellCheckingInspection")
    DATABASE_REP_USER_PASSWORD("db-rep-user-pass"),
    /**
     * This key is listed with the metabase keys but uses the "db-" prefix, so a constant's
     * position in the list gives no guide to its text.
     */
    DATABASE_METABASE_NAME("db-metabase-name"),
    METABASE_TARGET_ONLY("metabase-target-only"),
    METABASE_REINSTALL_INDEX_PROC("metabase-reinstall-index-proc"),
    METABASE_ORACLE_ROOT_REP_USER("metabase-oracle-root-rep-user"),
    METABASE_ORACLE_ROOT_REP_USER_PASSWORD("metabase-oracle-root-rep-user-pass"),
    METABASE_ORACLE_TABLESPACE_NAME("metabase-oracle-tablespace-name"),
    METABASE_ORACLE_TABLESPACE_SIZE("metabase-oracle-tablespace-size"),
    METABASE_ORACLE_TABLESPACE_FILE("metabase-oracle-tablespace-file"),
    /**
     * This key has an underscore between "tablespace" and "size", where the temp-tablespace key at
     * the end of the group has a hyphen. Exact matching means the all-hyphen spelling of this key
     * resolves to UNKNOWN_ARGUMENT.
     */
    METABASE_ORACLE_TABLESPACE_SIZE_INCREMENT("metabase-oracle-tablespace_size-increment"),
    METABASE_ORACLE_TEMP_TABLESPACE_NAME("metabase-oracle-temp-tablespace-name"),
    METABASE_ORACLE_TEMP_TABLESPACE_SIZE("metabase-oracle-temp-tablespace-size"),
    METABASE_ORACLE_TEMP_TABLESPACE_FILE("metabase-oracle-temp-tablespace-file"),
    METABASE_ORACLE_TEMP_TABLESPACE_SIZE_INCREMENT("metabase-oracle-temp-tablespace-size-increment"),
    METABASE_DROP_REP_USER("metabase-drop-rep-user"),
    METABASE_DROP_ROOT_REP_USER("metabase-drop-root-rep-user"),
    METABASE_DROP_TABLESPACE("metabase-drop-tablespace"),
    METABASE_DROP_TEMP_TABLESPACE("metabase-drop-temp-tablespace"),
    @SuppressWarnings("SpellCheckingInspection")
    METABASE_DB2I_INSTALL_LIBRARY("metabase-db2i-install-library"),
    @SuppressWarnings("SpellCheckingInspection")
    METABASE_DB2I_IASP("metabase-db2i-iasp"),
    @SuppressWarnings("SpellCheckingInspection")
    METABASE_DB2I_RDB("metabase-db2i-rdb"),
    @SuppressWarnings("SpellCheckingInspection")
    METABASE_DB2I_SYSBAS("metabase-db2i-sysbas"),
    METABASE_DATA_LOGICAL_NAME("metabase-data-logical-name"),
    METABASE_DATA_PHYSICAL_NAME("metabase-data-physical-name"),
    METABASE_DATA_SIZE_MB("metabase-data-size-mb"),
    METABASE_LOG_LOGICAL_NAME("metabase-log-logical-name"),
    METABASE_LOG_PHYSICAL_NAME("metabase-log-physical-name"),
    METABASE_LOG_SIZE_MB("metabase-log-size-mb"),
    METABASE_ENABLE_CDC("metabase-enable-cdc"),

    //SQLServer Agent
    SQLSERVER_PREPARE_USER_DB_LIST("db-list"),
    /**
     * The literal key is "sqlsever-enable-cdc", and getEnumType matches only that exact text. It
     * is separate from "metabase-enable-cdc", so the two flags never resolve to each other.
     */
    SQLSERVER_ENABLE_CDC("sqlsever-enable-cdc"),

    // Mainframe Capture Server
    MAINFRAME_CAPTURE_SERVER_HOST("mainframe-capture-server-host"),
    MAINFRAME_CAPTURE_SERVER_PORT("mainframe-capture-server-port"),
    MAINFRAME_CAPTURE_SERVER_KEY_PATH("mainframe-capture-server-key-path"),
    /**
     * Its key ends like AGENT_NAME's "agent-name", but whole-string comparison keeps the two
     * apart; only the full "mainframe-capture-agent-name" reaches this constant.
     */
    MAINFRAME_CAPTURE_AGENT_NAME("mainframe-capture-agent-name"),

    DEBUG_SETTING("debug-setting"),
    HOST_LABEL("host-label"),
    CDWH_PIPELINE_LIST("cdwh-pipeline-list"),
    /**
     * The key uses the singular "configuration", while the constant name and the
     * "topic-configurations-list" key use the plural. Only the singular text resolves to this
     * constant.
     */
    SR_SCHEMA_CONFIGURATIONS_LIST("sr-schema-configuration-list"),

    /**
     * Most SQD constants map to keys beginning "sqdata-", so the constant prefix is not the key
     * prefix.
     */
    SQD_PAYLOAD("sqdata-payload"),
    SQD_PAYLOAD_FORMAT("sqdata-payload-format"),
    SQD_ENTRYPOINT("sqdata-entrypoint"),
    SQD_SERVICE_ADDRESS("sqdata-service-address"),
    SQD_SCRIPT_VALIDATE("sqdata-script-validate"),
    SQD_PARAMETER_LIST("sqdata-parameter-list"),
    /**
     * The unprefixed "action-type" and "action-value" do not collide with the prefixed action-type
     * keys above, because the map compares entire strings and never prefixes.
     */
    ACTION_TYPE("action-type"),
    ACTION_VALUE("action-value"),
    LOG_OPTIONS("log-options"),
    SQD_INCLUDE_DAEMON("sqdata-include-daemon"),
    /**
     * From here the keys switch to the short "sqd-" prefix, so "sqdata-log-page-size-in-kb" would
     * resolve to UNKNOWN_ARGUMENT.
     */
    SQD_LOG_PAGE_SIZE_IN_KB("sqd-log-page-size-in-kb"),
    SQD_DAEMON_PAGE_NUM("sqd-daemon-page-num"),
    SQD_PIPELINE_PAGE_NUM("sqd-pipeline-page-num"),
    /**
     * The semicolon ends the constant list. A new constant must go before it and must also be put
     * into getEnumType's map, or its key will resolve to UNKNOWN_ARGUMENT.
     */
    AUTO_START_PIPELINE("auto-start-pipeline");

    /**
     * Set once by the constructor and final, so each constant's key never changes. getEnumType
     * uses these strings as its map keys, and getValue hands them to callers.
     */
    private final String value;

    /**
     * Enum constructors are implicitly private, so the only keys that exist are the ones declared
     * above; nothing can add one at run time.
     */
    CommandArgumentName(String value) {
        this.value = value;
    }

    /**
     * Returns the key text, the inverse of getEnumType for every registered constant. For example,
     * getEnumType(TABLE_NAME.getValue()) yields TABLE_NAME because "table-name" is put into the
     * map.
     */
    public String getValue() {
        return value;
    }

    /**
     * @param value command-parameter name
     * @return enum associated with the name
     */
    public static CommandArgumentName getEnumType(String value) {
        // A new map is built on each call and dropped on return, with nothing cached. The result
        // therefore depends only on the argument and the puts below, and concurrent callers each
        // work on their own map.
        Map<String, CommandArgumentName> textToEnumMap = new HashMap<>();
        // Every constant except UNKNOWN_ARGUMENT is put here under its getValue text. The order of
        // puts does not matter while keys stay unique, but if two constants ever shared a text,
        // the later put would silently replace the earlier one.
        textToEnumMap.put(CommandArgumentName.CATALOG_PATTERN.getValue(), CommandArgumentName.CATALOG_PATTERN);
        textToEnumMap.put(CommandArgumentName.CATALOG_NAME.getValue(), CommandArgumentName.CATALOG_NAME);
        textToEnumMap.put(CommandArgumentName.DATA_CONNECTION_NAME.getValue(), CommandArgumentName.DATA_CONNECTION_NAME);
        textToEnumMap.put(CommandArgumentName.DATABASE_ADMIN_PASSWORD.getValue(), CommandArgumentName.DATABASE_ADMIN_PASSWORD);
        textToEnumMap.put(CommandArgumentName.DATABASE_ADMIN_USER.getValue(), CommandArgumentName.DATABASE_ADMIN_USER);
        textToEnumMap.put(CommandArgumentName.DATABASE_CERT.getValue(), CommandArgumentName.DATABASE_CERT);
        textToEnumMap.put(CommandArgumentName.DATABASE_CONNECTION_URL.getValue(), CommandArgumentName.DATABASE_CONNECTION_URL);
        textToEnumMap.put(CommandArgumentName.DATABASE_HOST.getValue(), CommandArgumentName.DATABASE_HOST);
        textToEnumMap.put(CommandArgumentName.DATABASE_IASP.getValue(), CommandArgumentName.DATABASE_IASP);
        textToEnumMap.put(CommandArgumentName.DATABASE_JDBC_ENCRYPTION.getValue(), CommandArgumentName.DATABASE_JDBC_ENCRYPTION);
        textToEnumMap.put(CommandArgumentName.DATABASE_METABASE_NAME.getValue(), CommandArgumentName.DATABASE_METABASE_NAME);
        textToEnumMap.put(CommandArgumentName.DATABASE_NAME.getValue(), CommandArgumentName.DATABASE_NAME);
        textToEnumMap.put(CommandArgumentName.DATABASE_PASSWORD.getValue(), CommandArgumentName.DATABASE_PASSWORD);
        textToEnumMap.put(CommandArgumentName.DATABASE_PORT.getValue(), CommandArgumentName.DATABASE_PORT);
        textToEnumMap.put(CommandArgumentName.DATABASE_RDB.getValue(), CommandArgumentName.DATABASE_RDB);
        textToEnumMap.put(CommandArgumentName.DATABASE_REP_USER.getValue(), CommandArgumentName.DATABASE_REP_USER);
        textToEnumMap.put(CommandArgumentName.DATABASE_REP_USER_PASSWORD.getValue(), CommandArgumentName.DATABASE_REP_USER_PASSWORD);
        textToEnumMap.put(CommandArgumentName.DATABASE_SERVER.getValue(), CommandArgumentName.DATABASE_SERVER);
        textToEnumMap.put(CommandArgumentName.DATABASE_TRUSTSTORE.getValue(), CommandArgumentName.DATABASE_TRUSTSTORE);
        textToEnumMap.put(CommandArgumentName.DATABASE_TRUSTSTORE_PASSWORD.getValue(), CommandArgumentName.DATABASE_TRUSTSTORE_PASSWORD);
        textToEnumMap.put(CommandArgumentName.DATABASE_TRUSTSTORE_TYPE.getValue(), CommandArgumentName.DATABASE_TRUSTSTORE_TYPE);
        textToEnumMap.put(CommandArgumentName.DATABASE_TYPE.getValue(), CommandArgumentName.DATABASE_TYPE);
        textToEnumMap.put(CommandArgumentName.DATABASE_USER_NAME.getValue(), CommandArgumentName.DATABASE_USER_NAME);
        textToEnumMap.put(CommandArgumentName.DATAFLOW_ACTION_TYPE.getValue(), CommandArgumentName.DATAFLOW_ACTION_TYPE);
        textToEnumMap.put(CommandArgumentName.DATAFLOW_NAME.getValue(), CommandArgumentName.DATAFLOW_NAME);
        textToEnumMap.put(CommandArgumentName.DATAFLOW_ID.getValue(), CommandArgumentName.DATAFLOW_ID);
        textToEnumMap.put(CommandArgumentName.DATAFLOW_VERSION.getValue(), CommandArgumentName.DATAFLOW_VERSION);
        textToEnumMap.put(CommandArgumentName.DATAFLOW_RESUME_FLAG.getValue(), CommandArgumentName.DATAFLOW_RESUME_FLAG);
        textToEnumMap.put(CommandArgumentName.DATAFLOW_CLEAR_QUEUE_FLAG.getValue(), CommandArgumentName.DATAFLOW_CLEAR_QUEUE_FLAG);
        textToEnumMap.put(CommandArgumentName.COMMAND_NAME.getValue(), CommandArgumentName.COMMAND_NAME);
        textToEnumMap.put(CommandArgumentName.KAFKA_AUTHENTICATION_TYPE.getValue(), CommandArgumentName.KAFKA_AUTHENTICATION_TYPE);
        textToEnumMap.put(CommandArgumentName.KAFKA_BROKER_LIST.getValue(), CommandArgumentName.KAFKA_BROKER_LIST);
        textToEnumMap.put(CommandArgumentName.LIMIT.getValue(), CommandArgumentName.LIMIT);
        textToEnumMap.put(CommandArgumentName.CONFIG_FILE.getValue(), CommandArgumentName.CONFIG_FILE);
        textToEnumMap.put(CommandArgumentName.KAFKA_CONFIG_FILE.getValue(), CommandArgumentName.KAFKA_CONFIG_FILE);
        textToEnumMap.put(CommandArgumentName.KAFKA_KERBEROS_KEYTAB.getValue(), CommandArgumentName.KAFKA_KERBEROS_KEYTAB);
        textToEnumMap.put(CommandArgumentName.KAFKA_KERBEROS_PRINCIPAL.getValue(), CommandArgumentName.KAFKA_KERBEROS_PRINCIPAL);
        textToEnumMap.put(CommandArgumentName.METABASE_REINSTALL_INDEX_PROC.getValue(), CommandArgumentName.METABASE_REINSTALL_INDEX_PROC);
        textToEnumMap.put(CommandArgumentName.METABASE_TARGET_ONLY.getValue(), CommandArgumentName.METABASE_TARGET_ONLY);
        textToEnumMap.put(CommandArgumentName.PROCESS_TABLES_LIST.getValue(), CommandArgumentName.PROCESS_TABLES_LIST);
        textToEnumMap.put(CommandArgumentName.PROCESS_TABLES_MAP.getValue(), CommandArgumentName.PROCESS_TABLES_MAP);
        textToEnumMap.put(CommandArgumentName.AGENT_ID.getValue(), CommandArgumentName.AGENT_ID);
        textToEnumMap.put(CommandArgumentName.AGENT_NAME.getValue(), CommandArgumentName.AGENT_NAME);
        textToEnumMap.put(CommandArgumentName.PIPELINES_PAYLOAD.getValue(), CommandArgumentName.PIPELINES_PAYLOAD);
        textToEnumMap.put(CommandArgumentName.PROJECT_ID.getValue(), CommandArgumentName.PROJECT_ID);
        textToEnumMap.put(CommandArgumentName.PROJECT_NAME.getValue(), CommandArgumentName.PROJECT_NAME);
        textToEnumMap.put(CommandArgumentName.PROJECT_VERSION.getValue(), CommandArgumentName.PROJECT_VERSION);
        textToEnumMap.put(CommandArgumentName.PROJECT_PAYLOAD.getValue(), CommandArgumentName.PROJECT_PAYLOAD);
        textToEnumMap.put(CommandArgumentName.PROJECT_DETAILS_PAYLOAD.getValue(), CommandArgumentName.PROJECT_DETAILS_PAYLOAD);
        textToEnumMap.put(CommandArgumentName.PROJECT_NETWORK_PAYLOAD.getValue(), CommandArgumentName.PROJECT_NETWORK_PAYLOAD);
        textToEnumMap.put(CommandArgumentName.PROJECT_DATAFLOW_PAYLOAD.getValue(), CommandArgumentName.PROJECT_DATAFLOW_PAYLOAD);
        textToEnumMap.put(CommandArgumentName.PROJECT_CONFIG_FILES.getValue(), CommandArgumentName.PROJECT_CONFIG_FILES);
        textToEnumMap.put(CommandArgumentName.RUNTIME_SERVER_ALT_IP.getValue(), CommandArgumentName.RUNTIME_SERVER_ALT_IP);
        textToEnumMap.put(CommandArgumentName.RUNTIME_SERVER_HOST.getValue(), CommandArgumentName.RUNTIME_SERVER_HOST);
        textToEnumMap.put(CommandArgumentName.RUNTIME_SERVER_NAME.getValue(), CommandArgumentName.RUNTIME_SERVER_NAME);
        textToEnumMap.put(CommandArgumentName.RUNTIME_SERVER_PORT.getValue(), CommandArgumentName.RUNTIME_SERVER_PORT);
        textToEnumMap.put(CommandArgumentName.RUNTIME_SERVER_TYPE.getValue(), CommandArgumentName.RUNTIME_SERVER_TYPE);
        textToEnumMap.put(CommandArgumentName.RUNTIME_SERVER_PRIVATE_KEY.getValue(), CommandArgumentName.RUNTIME_SERVER_PRIVATE_KEY);
        textToEnumMap.put(CommandArgumentName.RUNTIME_SERVER_USE_SSLA.getValue(), CommandArgumentName.RUNTIME_SERVER_USE_SSLA);
        textToEnumMap.put(CommandArgumentName.RUNTIME_SERVER_USE_SSLE.getValue(), CommandArgumentName.RUNTIME_SERVER_USE_SSLE);
        textToEnumMap.put(CommandArgumentName.RUNTIME_SERVER_ACTION_TYPE.getValue(), CommandArgumentName.RUNTIME_SERVER_ACTION_TYPE);
        textToEnumMap.put(CommandArgumentName.RUNTIME_SERVERS.getValue(), CommandArgumentName.RUNTIME_SERVERS);
        textToEnumMap.put(CommandArgumentName.CHANGE_SELECTOR_ACTION_TYPE.getValue(), CommandArgumentName.CHANGE_SELECTOR_ACTION_TYPE);
        textToEnumMap.put(CommandArgumentName.SCHEMA_PATTERN.getValue(), CommandArgumentName.SCHEMA_PATTERN);
        textToEnumMap.put(CommandArgumentName.SERVER_CAPTURE_INFO.getValue(), CommandArgumentName.SERVER_CAPTURE_INFO);
        textToEnumMap.put(CommandArgumentName.COLUMN_PATTERN.getValue(), CommandArgumentName.COLUMN_PATTERN);
        textToEnumMap.put(CommandArgumentName.TABLE_ACTION_TYPE.getValue(), CommandArgumentName.TABLE_ACTION_TYPE);
        textToEnumMap.put(CommandArgumentName.TABLE_PATTERN.getValue(), CommandArgumentName.TABLE_PATTERN);
        textToEnumMap.put(CommandArgumentName.TABLE_NAME.getValue(), CommandArgumentName.TABLE_NAME);
        textToEnumMap.put(CommandArgumentName.INDEX_NAME.getValue(), CommandArgumentName.INDEX_NAME);
        textToEnumMap.put(CommandArgumentName.TOPIC_NAME.getValue(), CommandArgumentName.TOPIC_NAME);
        textToEnumMap.put(CommandArgumentName.TOPIC_CONFIGURATIONS_LIST.getValue(), CommandArgumentName.TOPIC_CONFIGURATIONS_LIST);
        textToEnumMap.put(CommandArgumentName.UPDATE_PROJECT_QUEUE_TIMEOUT.getValue(), CommandArgumentName.UPDATE_PROJECT_QUEUE_TIMEOUT);
        textToEnumMap.put(CommandArgumentName.UPDATE_PROJECT_STOP_REQUEST_TIMEOUT.getValue(), CommandArgumentName.UPDATE_PROJECT_STOP_REQUEST_TIMEOUT);
        textToEnumMap.put(CommandArgumentName.UPDATE_PROJECT_TABLE_CAPTURE_TIMEOUT.getValue(), CommandArgumentName.UPDATE_PROJECT_TABLE_CAPTURE_TIMEOUT);
        textToEnumMap.put(CommandArgumentName.UPDATE_PROJECT_FORCE_DEPLOY.getValue(), CommandArgumentName.UPDATE_PROJECT_FORCE_DEPLOY);
        textToEnumMap.put(CommandArgumentName.CHANGE_SELECTOR_NAME.getValue(), CommandArgumentName.CHANGE_SELECTOR_NAME);
        textToEnumMap.put(CommandArgumentName.CHANGE_SELECTOR_WARM_START.getValue(), CommandArgumentName.CHANGE_SELECTOR_WARM_START);
        textToEnumMap.put(CommandArgumentName.CHANGE_SELECTOR_RECEIVER.getValue(), CommandArgumentName.CHANGE_SELECTOR_RECEIVER);
        textToEnumMap.put(CommandArgumentName.CHANGE_SELECTOR_SEQUENCE.getValue(), CommandArgumentName.CHANGE_SELECTOR_SEQUENCE);
        textToEnumMap.put(CommandArgumentName.CHANGE_SELECTOR_LOG_ENTRIES.getValue(), CommandArgumentName.CHANGE_SELECTOR_LOG_ENTRIES);
        textToEnumMap.put(CommandArgumentName.LOG_METADATA_LIST.getValue(), CommandArgumentName.LOG_METADATA_LIST);
        textToEnumMap.put(CommandArgumentName.TASK_NAME.getValue(), CommandArgumentName.TASK_NAME);
        textToEnumMap.put(CommandArgumentName.BUNDLE_NAME.getValue(), CommandArgumentName.BUNDLE_NAME);
        textToEnumMap.put(CommandArgumentName.AUTHOR.getValue(), CommandArgumentName.AUTHOR);
        textToEnumMap.put(CommandArgumentName.DESCRIPTION.getValue(), CommandArgumentName.DESCRIPTION);
        textToEnumMap.put(CommandArgumentName.METABASE_ORACLE_ROOT_REP_USER.getValue(), CommandArgumentName.METABASE_ORACLE_ROOT_REP_USER);
        textToEnumMap.put(CommandArgumentName.METABASE_ORACLE_ROOT_REP_USER_PASSWORD.getValue(), CommandArgumentName.METABASE_ORACLE_ROOT_REP_USER_PASSWORD);
        textToEnumMap.put(CommandArgumentName.METABASE_ORACLE_TABLESPACE_NAME.getValue(), CommandArgumentName.METABASE_ORACLE_TABLESPACE_NAME);
        textToEnumMap.put(CommandArgumentName.METABASE_ORACLE_TABLESPACE_SIZE.getValue(), CommandArgumentName.METABASE_ORACLE_TABLESPACE_SIZE);
        textToEnumMap.put(CommandArgumentName.METABASE_ORACLE_TABLESPACE_FILE.getValue(), CommandArgumentName.METABASE_ORACLE_TABLESPACE_FILE);
        textToEnumMap.put(CommandArgumentName.METABASE_ORACLE_TABLESPACE_SIZE_INCREMENT.getValue(), CommandArgumentName.METABASE_ORACLE_TABLESPACE_SIZE_INCREMENT);
        textToEnumMap.put(CommandArgumentName.METABASE_ORACLE_TEMP_TABLESPACE_NAME.getValue(), CommandArgumentName.METABASE_ORACLE_TEMP_TABLESPACE_NAME);
        textToEnumMap.put(CommandArgumentName.METABASE_ORACLE_TEMP_TABLESPACE_SIZE.getValue(), CommandArgumentName.METABASE_ORACLE_TEMP_TABLESPACE_SIZE);
        textToEnumMap.put(CommandArgumentName.METABASE_ORACLE_TEMP_TABLESPACE_FILE.getValue(), CommandArgumentName.METABASE_ORACLE_TEMP_TABLESPACE_FILE);
        textToEnumMap.put(CommandArgumentName.METABASE_ORACLE_TEMP_TABLESPACE_SIZE_INCREMENT.getValue(), CommandArgumentName.METABASE_ORACLE_TEMP_TABLESPACE_SIZE_INCREMENT);
        textToEnumMap.put(CommandArgumentName.METABASE_DROP_REP_USER.getValue(), CommandArgumentName.METABASE_DROP_REP_USER);
        textToEnumMap.put(CommandArgumentName.METABASE_DROP_ROOT_REP_USER.getValue(), CommandArgumentName.METABASE_DROP_ROOT_REP_USER);
        textToEnumMap.put(CommandArgumentName.METABASE_DROP_TABLESPACE.getValue(), CommandArgumentName.METABASE_DROP_TABLESPACE);
        textToEnumMap.put(CommandArgumentName.METABASE_DROP_TEMP_TABLESPACE.getValue(), CommandArgumentName.METABASE_DROP_TEMP_TABLESPACE);
        textToEnumMap.put(CommandArgumentName.METABASE_DB2I_INSTALL_LIBRARY.getValue(), CommandArgumentName.METABASE_DB2I_INSTALL_LIBRARY);
        textToEnumMap.put(CommandArgumentName.METABASE_DB2I_IASP.getValue(), CommandArgumentName.METABASE_DB2I_IASP);
        textToEnumMap.put(CommandArgumentName.METABASE_DB2I_RDB.getValue(), CommandArgumentName.METABASE_DB2I_RDB);
        textToEnumMap.put(CommandArgumentName.METABASE_DB2I_SYSBAS.getValue(), CommandArgumentName.METABASE_DB2I_SYSBAS);
        textToEnumMap.put(CommandArgumentName.MAINFRAME_CAPTURE_SERVER_HOST.getValue(), CommandArgumentName.MAINFRAME_CAPTURE_SERVER_HOST);
        textToEnumMap.put(CommandArgumentName.MAINFRAME_CAPTURE_SERVER_PORT.getValue(), CommandArgumentName.MAINFRAME_CAPTURE_SERVER_PORT);
        textToEnumMap.put(CommandArgumentName.MAINFRAME_CAPTURE_SERVER_KEY_PATH.getValue(), CommandArgumentName.MAINFRAME_CAPTURE_SERVER_KEY_PATH);
        textToEnumMap.put(CommandArgumentName.MAINFRAME_CAPTURE_AGENT_NAME.getValue(), CommandArgumentName.MAINFRAME_CAPTURE_AGENT_NAME);
        textToEnumMap.put(CommandArgumentName.METABASE_DATA_LOGICAL_NAME.getValue(), CommandArgumentName.METABASE_DATA_LOGICAL_NAME);
        textToEnumMap.put(CommandArgumentName.METABASE_DATA_PHYSICAL_NAME.getValue(), CommandArgumentName.METABASE_DATA_PHYSICAL_NAME);
        textToEnumMap.put(CommandArgumentName.METABASE_DATA_SIZE_MB.getValue(), CommandArgumentName.METABASE_DATA_SIZE_MB);
        textToEnumMap.put(CommandArgumentName.METABASE_LOG_LOGICAL_NAME.getValue(), CommandArgumentName.METABASE_LOG_LOGICAL_NAME);
        textToEnumMap.put(CommandArgumentName.METABASE_LOG_PHYSICAL_NAME.getValue(), CommandArgumentName.METABASE_LOG_PHYSICAL_NAME);
        textToEnumMap.put(CommandArgumentName.METABASE_LOG_SIZE_MB.getValue(), CommandArgumentName.METABASE_LOG_SIZE_MB);
        textToEnumMap.put(CommandArgumentName.METABASE_ENABLE_CDC.getValue(), CommandArgumentName.METABASE_ENABLE_CDC);
        textToEnumMap.put(CommandArgumentName.DEBUG_SETTING.getValue(), CommandArgumentName.DEBUG_SETTING);
        textToEnumMap.put(CommandArgumentName.HOST_LABEL.getValue(), CommandArgumentName.HOST_LABEL);
        textToEnumMap.put(CommandArgumentName.SUBJECT_NAME.getValue(), CommandArgumentName.SUBJECT_NAME);
        textToEnumMap.put(CommandArgumentName.SR_SCHEMA_CONFIGURATIONS_LIST.getValue(), CommandArgumentName.SR_SCHEMA_CONFIGURATIONS_LIST);
        // SQLServer Agent
        textToEnumMap.put(CommandArgumentName.SQLSERVER_PREPARE_USER_DB_LIST.getValue(), CommandArgumentName.SQLSERVER_PREPARE_USER_DB_LIST);
        textToEnumMap.put(CommandArgumentName.SQLSERVER_ENABLE_CDC.getValue(), CommandArgumentName.SQLSERVER_ENABLE_CDC);
        // SQData Command Related Params
        textToEnumMap.put(CommandArgumentName.SQD_PAYLOAD.getValue(), CommandArgumentName.SQD_PAYLOAD);
        textToEnumMap.put(CommandArgumentName.SQD_PAYLOAD_FORMAT.getValue(), CommandArgumentName.SQD_PAYLOAD_FORMAT);
        textToEnumMap.put(CommandArgumentName.SQD_ENTRYPOINT.getValue(), CommandArgumentName.SQD_ENTRYPOINT);
        textToEnumMap.put(CommandArgumentName.SQD_SERVICE_ADDRESS.getValue(), CommandArgumentName.SQD_SERVICE_ADDRESS);
        textToEnumMap.put(CommandArgumentName.SQD_SCRIPT_VALIDATE.getValue(), CommandArgumentName.SQD_SCRIPT_VALIDATE);
        textToEnumMap.put(CommandArgumentName.SQD_PARAMETER_LIST.getValue(), CommandArgumentName.SQD_PARAMETER_LIST);
        textToEnumMap.put(CommandArgumentName.ACTION_TYPE.getValue(), CommandArgumentName.ACTION_TYPE);
        textToEnumMap.put(CommandArgumentName.ACTION_VALUE.getValue(), CommandArgumentName.ACTION_VALUE);
        textToEnumMap.put(CommandArgumentName.LOG_OPTIONS.getValue(), CommandArgumentName.LOG_OPTIONS);
        textToEnumMap.put(CommandArgumentName.CDWH_PIPELINE_LIST.getValue(), CommandArgumentName.CDWH_PIPELINE_LIST);
        textToEnumMap.put(CommandArgumentName.SQD_INCLUDE_DAEMON.getValue(), CommandArgumentName.SQD_INCLUDE_DAEMON);
        textToEnumMap.put(CommandArgumentName.SQD_DAEMON_PAGE_NUM.getValue(), CommandArgumentName.SQD_DAEMON_PAGE_NUM);
        textToEnumMap.put(CommandArgumentName.SQD_PIPELINE_PAGE_NUM.getValue(), CommandArgumentName.SQD_PIPELINE_PAGE_NUM);
        textToEnumMap.put(CommandArgumentName.SQD_LOG_PAGE_SIZE_IN_KB.getValue(), CommandArgumentName.SQD_LOG_PAGE_SIZE_IN_KB);
        textToEnumMap.put(CommandArgumentName.AUTO_START_PIPELINE.getValue(), CommandArgumentName.AUTO_START_PIPELINE);
        // getOrDefault matches with String.equals, so matching is exact and case-sensitive with no
        // trimming: " db-host" and "DB-HOST" both return UNKNOWN_ARGUMENT. HashMap accepts a null
        // argument, and since no null key is ever put, null also returns UNKNOWN_ARGUMENT rather
        // than throwing.
        return textToEnumMap.getOrDefault(value, CommandArgumentName.UNKNOWN_ARGUMENT);
    }
}
