/*
 * Declares the operations a client performs through the listener: connecting to its host, opening
 * database sessions, reading database metadata, creating topics, tables and schema registry
 * schemas, committing and querying models, and fetching logs and files. Many operations come in
 * overload pairs, one taking a CDCDatabaseConnection with full connection details and one taking
 * an int session id of the kind logOnDB and createServerSession return. Every method declares
 * CDCListenerException for failures.
 */
package com.melrotra.cdclistener.client;

import com.melrotra.cdclistener.client.error.CDCListenerException;
import com.melrotra.cdclistener.client.logs.CDCLogMetadata;
import com.melrotra.cdclistener.client.metabase.CDCListenerMetabase;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import omnienterprise.gdbc.SRSchemaConfiguration;
import omnienterprise.metadata.model.As400ServerInfo;
import omnienterprise.metadata.model.CDCColumnDescription;
import omnienterprise.metadata.model.CDCIndexDescription;
import omnienterprise.metadata.model.CDCKeyDescription;
import omnienterprise.metadata.model.CDCSRSchemaInfo;
import omnienterprise.metadata.model.CreateTablesMessage;
import omnienterprise.metadata.model.CreateTopicMessage;
import omnienterprise.metadata.model.FileMetadataParametersList;
import omnienterprise.metadata.model.FileMetadataResultsList;
import omnienterprise.metadata.model.KafkaTopicConfiguration;
import omnienterprise.metadata.model.SRCreateSchemaMessage;
import omnienterprise.oe.CDCTable;
import omnienterprise.oe.CDCWareHouse;
import omnienterprise.oe.DMXCDCAgentInfo;
import omnienterprise.oe.DMXCDCSourceInfo;

/**
 * CDCListenerFactory.getCDCListenerClient returns a new CDCListenerClientImpl bound to one
 * CDCListener host on each call.
 */
public interface CDCListenerClient {
    /**
     * Both connect and disconnect return a boolean result and may also throw, so callers must
     * handle both outcomes.
     */
    boolean connect() throws CDCListenerException;

    boolean disconnect() throws CDCListenerException;

    String getListenersPublicKey() throws CDCListenerException;

    /**
     * Returns an int session id; the overloads below that take sessionId accept such an id instead
     * of repeating the connection details.
     */
    int logOnDB(CDCDatabaseConnection dbConnection) throws CDCListenerException;

    /**
     * Takes the int id that logOnDB returned; createServerSession and deleteServerSession form the
     * same kind of pair.
     */
    void logOffDB(int sessionId) throws CDCListenerException;

    int createServerSession(CDCDatabaseConnection dbConnection) throws CDCListenerException;

    void deleteServerSession(int sessionId) throws CDCListenerException;

    /**
     * Builds a configuration file at cfgFilePath from the connection; CDCDatabaseConnection
     * documents that a ldbid.cfg file is required for DB2i connections, whose types isDb2i
     * matches.
     */
    void createAS400ConfigFile(CDCDatabaseConnection dbConnection, String cfgFilePath) throws CDCListenerException;

    /**
     * Unlike the AS400 variant, the LUW file content comes from the caller's stream rather than
     * from connection fields.
     */
    void createLUWConfigFile(String cfgFilePath, InputStream file) throws CDCListenerException;

    boolean verifyHostConnection() throws CDCListenerException;

    boolean verifyDBConnection(CDCDatabaseConnection connection) throws CDCListenerException;

    HostInfo getHostInformation() throws CDCListenerException;

    HostInfo getConnectedHostInformation() throws CDCListenerException;

    DbServerInfo getDbServerInformation(CDCDatabaseConnection connection) throws CDCListenerException;

    /**
     * Needs only the id, like the Oracle and SQL Server checks further down.
     */
    DbServerInfo getDbServerInformation(int sessionId) throws CDCListenerException;

    List<String> listCatalogs(CDCDatabaseConnection connection) throws CDCListenerException;

    /**
     * This session overload, like those for schemas, tables, columns, keys and indexes, takes both
     * the id and the connection.
     */
    List<String> listCatalogs(int sessionId, CDCDatabaseConnection connection) throws CDCListenerException;

    List<String> listSchemas(CDCDatabaseConnection connection) throws CDCListenerException;

    List<String> listSchemas(CDCDatabaseConnection connection, String table, boolean b) throws CDCListenerException;

    /**
     * The overloads differ in which of table, view and session id they take; the shortest takes
     * the connection alone.
     */
    List<String> listSchemas(int sessionId, CDCDatabaseConnection connection, String table, String view, boolean b) throws CDCListenerException;

    List<String> listSchemas(CDCDatabaseConnection connection, String table, String view, boolean b) throws CDCListenerException;

    /**
     * Shorter overloads drop schema and then catalog, always keeping the connection and
     * tableWildcard.
     */
    List<CDCTable> listTables(CDCDatabaseConnection connection, String catalog, String schema, String tableWildcard) throws CDCListenerException;

    List<CDCTable> listTables(int sessionId, CDCDatabaseConnection connection, String catalog, String schema, String tableWildcard) throws CDCListenerException;

    List<CDCTable> listTables(CDCDatabaseConnection connection, String catalog, String tableWildcard) throws CDCListenerException;

    List<CDCTable> listTables(CDCDatabaseConnection connection, String tableWildcard) throws CDCListenerException;

    /**
     * This shortest form names its last argument table, while the longer forms take tableWildcard.
     */
    List<CDCColumnDescription> listColumns(CDCDatabaseConnection connection, String catalog, String table) throws CDCListenerException;

    List<CDCColumnDescription> listColumns(CDCDatabaseConnection connection, String catalog, String schema, String tableWildcard) throws CDCListenerException;

    List<CDCColumnDescription> listColumns(int sessionId, CDCDatabaseConnection connection, String catalog, String schema, String tableWildcard) throws CDCListenerException;

    /**
     * Schema registry listing for one subject; isSchemaRegistry on the connection matches the
     * CONFLUENT and HORTONWORKS types.
     */
    List<CDCSRSchemaInfo> listSRSchemas(CDCDatabaseConnection connection, String subject) throws CDCListenerException;

    void createTopic(CDCDatabaseConnection connection, String topicName) throws CDCListenerException;

    void createTopic(int sessionId, String topicName) throws CDCListenerException;

    /**
     * The batch forms take KafkaTopicConfiguration entries and return a list of
     * CreateTopicMessage, while the single-topic forms return nothing.
     */
    List<CreateTopicMessage> createTopics(CDCDatabaseConnection connection, List<KafkaTopicConfiguration> topics) throws CDCListenerException;

    List<CreateTopicMessage> createTopics(int sessionId, List<KafkaTopicConfiguration> topics) throws CDCListenerException;

    /**
     * Needs both source and target connections; sourceTablesWithKeys maps each source table string
     * to a set of key strings, with targetCatalog and targetSchema naming the destination.
     */
    CreateTablesMessage createTables(CDCDatabaseConnection sourceConnection, CDCDatabaseConnection targetConnection, HashMap<String, Set<String>> sourceTablesWithKeys, String targetCatalog, String targetSchema) throws CDCListenerException;

    /**
     * Takes two ids, sessionId and sourceSessionId, matching the two connections of the form
     * above, but only one connection object.
     */
    CreateTablesMessage createTables(int sessionId, int sourceSessionId, CDCDatabaseConnection connection, HashMap<String, Set<String>> sourceTablesWithKeys, String targetCatalog, String targetSchema) throws CDCListenerException;

    /**
     * Keys and indexes each have three forms: catalog and table; catalog, schema and table; and a
     * session form that adds an id.
     */
    List<CDCKeyDescription> listKeys(CDCDatabaseConnection connection, String catalog, String table) throws CDCListenerException;

    List<CDCKeyDescription> listKeys(CDCDatabaseConnection connection, String catalog, String schema, String table) throws CDCListenerException;

    List<CDCKeyDescription> listKeys(int sessionId, CDCDatabaseConnection connection, String catalog, String schema, String table) throws CDCListenerException;

    List<CDCIndexDescription> listIndex(CDCDatabaseConnection connection, String catalog, String table) throws CDCListenerException;

    List<CDCIndexDescription> listIndex(CDCDatabaseConnection connection, String catalog, String schema, String table) throws CDCListenerException;

    List<CDCIndexDescription> listIndex(int sessionId, CDCDatabaseConnection connection, String catalog, String schema, String table) throws CDCListenerException;

    /**
     * Returns whether the database of the connection is a RAC database
     *
     * @param connection
     * @return true if the database is a RAC database
     * @throws CDCListenerException
     */
    boolean isDatabaseConnectionRAC(CDCDatabaseConnection connection) throws CDCListenerException;

    /**
     * Each Oracle and SQL Server check below pairs a connection form with a session form that
     * drops the connection.
     */
    boolean isDatabaseConnectionRAC(int sessionId) throws CDCListenerException;

    List<String> getRacAsmGroups(CDCDatabaseConnection connection) throws CDCListenerException;

    List<String> getRacAsmGroups(int sessionId) throws CDCListenerException;

    /**
     * The asmgroup argument is a string of the kind getRacAsmGroups returns.
     */
    String getOracleSRID(CDCDatabaseConnection connection, String asmgroup, String schema, String table) throws CDCListenerException;

    String getOracleSRID(int sessionId, String asmgroup, String schema, String table) throws CDCListenerException;

    boolean isMaxStringSizeExtended(CDCDatabaseConnection connection) throws CDCListenerException;

    boolean isMaxStringSizeExtended(int sessionId) throws CDCListenerException;

    boolean isUtf16CharsetUsed(CDCDatabaseConnection sourceConnection) throws CDCListenerException;

    boolean isUtf16CharsetUsed(int sessionId) throws CDCListenerException;

    SqlServerIndexInfos getClusteredSegmentNameInfos(CDCDatabaseConnection connection, String catalog, String schema, String table) throws CDCListenerException;

    SqlServerIndexInfos getClusteredSegmentNameInfos(int sessionId, String catalog, String schema, String table) throws CDCListenerException;

    /**
     * Each commit has a form with and without a message string; incremental commits also take
     * baseversion and a metaMem stream.
     */
    boolean commitFullModel(String modelName, int version, String message, InputStream streamData, InputStream msmData) throws CDCListenerException;

    boolean commitFullModel(String modelName, int version, InputStream streamData, InputStream msmData) throws CDCListenerException;

    boolean deleteModel(String modelName) throws CDCListenerException;

    boolean commitIncrementally(String modelName, int version, int baseversion, String message, InputStream streamData, InputStream msmData, InputStream metaMem) throws CDCListenerException;

    boolean commitIncrementally(String modelName, int version, int baseversion, InputStream streamData, InputStream msmData, InputStream metaMem) throws CDCListenerException;

    /**
     * getProjectInfoList and getModelList return maps keyed by String, while the single-model
     * queries take a modelName.
     */
    Map<String, ProjectInfo> getProjectInfoList() throws CDCListenerException;

    ModelVersion getModelVersion(String modelName) throws CDCListenerException;

    ProjectInfo getProjectInfo(String modelName) throws CDCListenerException;

    Map<String, ModelVersion> getModelList() throws CDCListenerException;

    KernelState getKernelState(String modelName) throws CDCListenerException;

    String runMetabaseOperation(CDCListenerMetabase cdcOperationArgs) throws CDCListenerException;

    List<DMXCDCAgentInfo> getCaptureAgents(CDCZOSCaptureInfo captureInfo) throws CDCListenerException;

    /**
     * Takes one captureAgent string alongside the same CDCZOSCaptureInfo used to list agents.
     */
    List<DMXCDCSourceInfo> getCaptureAgentSources(CDCZOSCaptureInfo captureInfo, String captureAgent) throws CDCListenerException;

    String getSQLServerDataDirectory(CDCDatabaseConnection connection) throws CDCListenerException;

    String getSQLServerDataDirectory(int sessionId) throws CDCListenerException;

    /**
     * Prepares MS SQL Server user databases.
     *
     * @param dbConnection
     * @param sDatabases   List of databases to prepare
     * @param bEnableCDC   true to turn on Change Data Capture (CDC) on the databases specified, false to turn it off
     * @return results keyed by database
     * @throws CDCListenerException
     */
    Map<String, String> prepareUserDatabase(CDCDatabaseConnection dbConnection, List<String> sDatabases, boolean bEnableCDC) throws CDCListenerException;

    List<String> retrieveJournalList(CDCDatabaseConnection connection) throws CDCListenerException;

    List<CDCWareHouse> listWarehouses(CDCDatabaseConnection connection) throws CDCListenerException;

    /**
     * CDCDatabaseConnection.useLogOnDb is false for AMAZON_S3, MS_AZURE and GOOGLECLOUD, the types
     * whose S3, Azure and GCP credential fields that class holds.
     */
    boolean verifyRemoteFileConnection(CDCDatabaseConnection connection) throws CDCListenerException;

    LoggingInfo loggingLevel(String logLevel) throws CDCListenerException;

    FileMetadataResultsList getLogMetadata(FileMetadataParametersList param) throws CDCListenerException;

    /**
     * Returns a long, as do both getFileBinary variants; seqNumber is passed as a string.
     */
    long getIBMiFiles(As400ServerInfo ibmiConn, CDCLogMetadata logs, String seqNumber) throws CDCListenerException;

    long getFileBinary(String fileLocation, String dataLocation) throws CDCListenerException;

    /**
     * Same arguments as getFileBinary plus the dataOnTarget flag.
     */
    long getFileBinaryWithBooleanConnect(String fileLocation, String dataLocation, boolean dataOnTarget) throws CDCListenerException;

    List<String> retrieveSRSubjects(CDCDatabaseConnection connection) throws CDCListenerException;

    /**
     * Creation goes through a schema registry connection and returns one list of
     * SRCreateSchemaMessage for the given SRSchemaConfiguration list.
     */
    List<SRCreateSchemaMessage> createSRSchemas(CDCDatabaseConnection srConnection, List<SRSchemaConfiguration> srSchemas) throws CDCListenerException;
}
