/*
 * Connects the hub's request and response types to a CDC listener client running on a runtime
 * server. Each remote operation turns a RuntimeServer into a CDCListener (host, port, SSL flags,
 * certificate file) and gets a client from CDCListenerFactory. It then makes one or a few calls on
 * that client, maps the library's results into the hub's ResponsePayLoad types, and disconnects in
 * a finally block. A CDCListenerException is rethrown as a CommonRuntimeException wrapping a
 * command response error; every method except the schema listing tags that error with the runtime
 * server's name. Static helpers build RuntimeServer, certificate paths, AS400 server info and log
 * metadata, and getCdcDbConnection turns a connection description and its type string into the
 * library's connection object. No client is kept between calls; the only instance state is the
 * certificate utility given at construction.
 */
package com.lanrarix.connect.hub.onpremise.core.utils;

import com.lanrarix.connect.common.adapter.ConnectionAdapter;
import com.lanrarix.connect.common.exceptions.CommandResponseError;
import com.lanrarix.connect.common.exceptions.CommonError;
import com.lanrarix.connect.common.exceptions.CommonErrorUtil;
import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.model.dto.BooleanResponse;
import com.lanrarix.connect.common.model.dto.CaptureAgentInfo;
import com.lanrarix.connect.common.model.dto.CaptureAgentInfoList;
import com.lanrarix.connect.common.model.dto.CaptureSourceInfo;
import com.lanrarix.connect.common.model.dto.CaptureSourceInfoList;
import com.lanrarix.connect.common.model.dto.CatalogInfo;
import com.lanrarix.connect.common.model.dto.CatalogInfoList;
import com.lanrarix.connect.common.model.dto.ClusteredSegmentIndexInfo;
import com.lanrarix.connect.common.model.dto.ColumnInfo;
import com.lanrarix.connect.common.model.dto.ColumnInfoList;
import com.lanrarix.connect.common.model.dto.CreateTopicsResponse;
import com.lanrarix.connect.common.model.dto.DatabaseConnectionInfo;
import com.lanrarix.connect.common.model.dto.DatabaseIndexInfo;
import com.lanrarix.connect.common.model.dto.DatabaseIndexInfoList;
import com.lanrarix.connect.common.model.dto.DatabaseServerInfo;
import com.lanrarix.connect.common.model.dto.HostInfoDto;
import com.lanrarix.connect.common.model.dto.JournalInfo;
import com.lanrarix.connect.common.model.dto.JournalInfoList;
import com.lanrarix.connect.common.model.dto.LogMetadata;
import com.lanrarix.connect.common.model.dto.LogMetadataDetails;
import com.lanrarix.connect.common.model.dto.MetabaseOperationReponse;
import com.lanrarix.connect.common.model.dto.PrepareUserDBResponse;
import com.lanrarix.connect.common.model.dto.ProjectInfoDto;
import com.lanrarix.connect.common.model.dto.ProjectInfoList;
import com.lanrarix.connect.common.model.dto.RacAsmGroup;
import com.lanrarix.connect.common.model.dto.RacAsmGroupList;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.common.model.dto.RuntimeServerPublicKeyInfo;
import com.lanrarix.connect.common.model.dto.RuntimeServerType;
import com.lanrarix.connect.common.model.dto.SQLServerDataDirectoryResponse;
import com.lanrarix.connect.common.model.dto.SRCreateSchemaResponse;
import com.lanrarix.connect.common.model.dto.SRSchemaConfigDto;
import com.lanrarix.connect.common.model.dto.SRSchemaMessage;
import com.lanrarix.connect.common.model.dto.SchemaInfo;
import com.lanrarix.connect.common.model.dto.SchemaInfoList;
import com.lanrarix.connect.common.model.dto.SchemaRegistrySchemaInfo;
import com.lanrarix.connect.common.model.dto.SchemaRegistrySchemaInfoList;
import com.lanrarix.connect.common.model.dto.SchemaRegistrySubjectInfo;
import com.lanrarix.connect.common.model.dto.SchemaRegistrySubjectInfoList;
import com.lanrarix.connect.common.model.dto.SnowflakeWarehouse;
import com.lanrarix.connect.common.model.dto.SnowflakeWarehouseList;
import com.lanrarix.connect.common.model.dto.StringResponse;
import com.lanrarix.connect.common.model.dto.TableDetailsInfo;
import com.lanrarix.connect.common.model.dto.TableInfo;
import com.lanrarix.connect.common.model.dto.TableInfoList;
import com.lanrarix.connect.common.model.dto.TableKeyInfo;
import com.lanrarix.connect.common.model.dto.TableKeyInfoList;
import com.lanrarix.connect.common.model.dto.TopicConfiguration;
import com.lanrarix.connect.common.model.dto.TopicInfo;
import com.lanrarix.connect.common.model.dto.TopicInfoList;
import com.lanrarix.connect.common.model.dto.TopicMessage;
import com.lanrarix.connect.common.model.server.JobExecutionServer;
import com.lanrarix.connect.common.utils.StringUtils;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;
import com.melrotra.cdclistener.client.CDCListener;
import com.melrotra.cdclistener.client.CDCListenerClient;
import com.melrotra.cdclistener.client.CDCListenerFactory;
import com.melrotra.cdclistener.client.CDCZOSCaptureInfo;
import com.melrotra.cdclistener.client.DbServerInfo;
import com.melrotra.cdclistener.client.HostInfo;
import com.melrotra.cdclistener.client.LoggingInfo;
import com.melrotra.cdclistener.client.ProjectInfo;
import com.melrotra.cdclistener.client.SqlServerIndexInfos;
import com.melrotra.cdclistener.client.error.CDCListenerException;
import com.melrotra.cdclistener.client.logs.CDCLogMetadata;
import com.melrotra.cdclistener.client.logs.CDCLogMetadataDetails;
import com.melrotra.cdclistener.client.metabase.CDCListenerMetabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import omnienterprise.gdbc.SRSchema;
import omnienterprise.gdbc.SRSchemaConfiguration;
import omnienterprise.gdbc.SRSchemaField;
import omnienterprise.metadata.model.As400ServerInfo;
import omnienterprise.metadata.model.CDCColumnDescription;
import omnienterprise.metadata.model.CDCDatabaseType;
import omnienterprise.metadata.model.CDCIndexDescription;
import omnienterprise.metadata.model.CDCKeyDescription;
import omnienterprise.metadata.model.CDCSRSchemaInfo;
import omnienterprise.metadata.model.CreateTopicMessage;
import omnienterprise.metadata.model.KafkaTopicConfiguration;
import omnienterprise.metadata.model.SRCreateSchemaMessage;
import omnienterprise.oe.CDCTable;
import omnienterprise.oe.CDCWareHouse;
import omnienterprise.oe.DMXCDCAgentInfo;
import omnienterprise.oe.DMXCDCSourceInfo;

/**
 * Stateless apart from the certificate utility, so one instance can serve repeated calls. Each
 * remote method opens and closes its own client, so calls do not share a connection.
 */
@Slf4j
public class CDCShareListenerHelper {
    /**
     * Prefix for the context text that createCommonRuntimeException adds to errors, so the error
     * shows which runtime server failed.
     */
    private static final String RUNTIME_SERVER_APPLICATION = "runtime-server";
    /**
     * Package-private and set only by the constructors. getCDCListener uses it to attach a
     * certificate file to each listener it builds.
     */
    CDCEngineCertificateUtil cdcEngineCertificateUtil;

    /**
     * Builds a certificate utility from a fresh CDCEngineConfigCertsProperties, so certificate
     * lookup follows whatever configuration those properties load.
     */
    public CDCShareListenerHelper() {
        this(new CDCEngineCertificateUtil(new CDCEngineConfigCertsProperties()));
    }

    /**
     * Lets a caller, such as a test, supply its own certificate utility. A null here only fails
     * later, when getCDCListener builds a listener.
     */
    public CDCShareListenerHelper(CDCEngineCertificateUtil cdcEngineCertificateUtil) {
        this.cdcEngineCertificateUtil = cdcEngineCertificateUtil;
    }

    /**
     * Copies a job execution server's connection fields into a RuntimeServer of the given type. A
     * null input gives null rather than an empty server.
     */
    public static RuntimeServer getRuntimeServer(JobExecutionServer jobExecutionServer, RuntimeServerType serverType) {
        RuntimeServer runtimeServer = null;
        if (jobExecutionServer != null) {
            runtimeServer = new RuntimeServer();
            runtimeServer.setName(jobExecutionServer.getName());
            runtimeServer.setHost(jobExecutionServer.getHostname());
            runtimeServer.setPort(jobExecutionServer.getPort());
            // The single useSslTls flag from the job execution server sets both SSL flags, so they
            // never differ for servers built here.
            runtimeServer.setUseSSLA(jobExecutionServer.getUseSslTls());
            runtimeServer.setUseSSLE(jobExecutionServer.getUseSslTls());
            runtimeServer.setAltIP(jobExecutionServer.getAltIpAddress());
            runtimeServer.setPrivateKey(jobExecutionServer.getPvtKey());
            runtimeServer.setType(serverType);
        }
        return runtimeServer;
    }

    public static void setCertificateFile(@NonNull CDCListener listener, @NonNull Map<String, String> runtimeEngineToCertificateMap, boolean usetSslTls) {
        if (usetSslTls) {
            // Certificate paths are keyed by the listener's host label, which getCDCListener fills
            // from the runtime server's name.
            String configFile = runtimeEngineToCertificateMap.get(listener.getHostLabel());
            if (!StringUtils.isNullOrEmpty(configFile)) {
                listener.setCertificateFilePath(configFile);
            } else {
                // Falls back to the "*" entry when the label has no usable path. For example, with
                // {"srvA": "/a.cfg", "*": "/d.cfg"} and label "srvB", the path becomes "/d.cfg".
                // If neither key is present, Map.get returns null and null is set.
                listener.setCertificateFilePath(runtimeEngineToCertificateMap.get("*"));
            }
        }
    }

    /**
     * Builds the listener description that CDCListenerFactory needs. A null runtime server gives a
     * null listener, which is passed to the factory as is.
     */
    public CDCListener getCDCListener(RuntimeServer runtimeServer) {
        CDCListener listener = null;
        if (runtimeServer != null) {
            listener = new CDCListener();
            listener.setHostLabel(runtimeServer.getName());
            listener.setHost(runtimeServer.getHost());
            listener.setPort(runtimeServer.getPort());
            listener.setbSSLA(runtimeServer.isUseSSLA());
            listener.setbSSLE(runtimeServer.isUseSSLE());
            listener.setAltIP(runtimeServer.getAltIP());
            // Only the encryption flag (SSLE) decides the certificate lookup here. The
            // authentication flag (SSLA) is copied onto the listener but not passed on.
            cdcEngineCertificateUtil.setCertificateFile(listener, runtimeServer.isUseSSLE());
        }
        return listener;
    }

    /**
     * Gives each operation a fresh client. Callers own it and must disconnect it, which every
     * public method below does in its finally block.
     */
    public CDCListenerClient getCDCListenerClient(RuntimeServer runtimeServer) {
        CDCListener listener = getCDCListener(runtimeServer);
        return CDCListenerFactory.getCDCListenerClient(listener);
    }

    /**
     * Best-effort close used in finally blocks. It returns false for a null client or a failed
     * disconnect, and callers ignore the result. Because failures are only logged at debug level,
     * a disconnect error never hides the operation's own result or exception.
     */
    private boolean disconnectClient(CDCListenerClient cdcListenerClient){
        if(cdcListenerClient != null){
        	try {
                return cdcListenerClient.disconnect();
			} catch (CDCListenerException e) {
				// e.toString() records the exception class and message only. The stack trace is
				// not logged.
				log.debug("cdc listener disconnect failed with error: {} ", e.toString());
                return false;
			}
        }
        return false;
    }

    /**
     * Fetches the listener host's OS, JVM, path and jar details and copies them field by field
     * into a HostInfoDto.
     */
    public ResponsePayLoad  getHostInfo(RuntimeServer runtimeServer) {
        HostInfoDto info;
        CDCListenerClient listenerClient = getCDCListenerClient(runtimeServer);
        try {
            HostInfo hostInfo = listenerClient.getHostInformation();
            info = new HostInfoDto();
            info.setOsName(hostInfo.getOsName());
            info.setOsVersion(hostInfo.getOsVersion());
            info.setJvmVersion(hostInfo.getJvmVersion());
            info.setGmtOffset(hostInfo.getGmtOffset());
            info.setUserDir(hostInfo.getUserDir());
            info.setPathSeperator(hostInfo.getPathSperator());
            info.setFileSeparator(hostInfo.getFileSeparator());
            info.setOmniJar(hostInfo.getOmniJar());
            info.setTr4jJar(hostInfo.getTr4jJar());
            info.setProductVersion(hostInfo.getProductVersion());
            info.setCheckCharForBit(hostInfo.getCheckCharForBit());
        } catch (CDCListenerException e) {
            // The exception is built before the finally runs, so the client is still disconnected
            // whether or not the call succeeded.
            throw createCommonRuntimeException(runtimeServer, e);
        } finally {
            // This disconnect also runs when getHostInformation succeeds, so the DTO is returned
            // only after the client is closed.
            disconnectClient(listenerClient);
        }
        return info;
    }

    /**
     * Returns the listener's own answer to the connection check. A listener failure surfaces as a
     * CommonRuntimeException rather than as false.
     */
    public boolean verifyHostConnection(RuntimeServer runtimeServer) {
        boolean connected = false;
        CDCListenerClient listenerClient = getCDCListenerClient(runtimeServer);
        try {
            connected = listenerClient.verifyHostConnection();
        } catch (CDCListenerException e) {
            throw createCommonRuntimeException(runtimeServer, e);
        } finally {
            disconnectClient(listenerClient);
        }
        return connected;
    }

    /**
     * Wraps the listener's public key string in a RuntimeServerPublicKeyInfo. The key is passed
     * through unchanged.
     */
    public ResponsePayLoad getRuntimeServerPublicKey(RuntimeServer server) {
        RuntimeServerPublicKeyInfo runtimeServerPublicKeyInfo;
        CDCListenerClient listenerClient = getCDCListenerClient(server);
        try {
            String publicKey = listenerClient.getListenersPublicKey();
            runtimeServerPublicKeyInfo = new RuntimeServerPublicKeyInfo(publicKey);
        } catch (CDCListenerException e) {
            throw createCommonRuntimeException(server, e);
        } finally {
            disconnectClient(listenerClient);
        }
        return runtimeServerPublicKeyInfo;
    }

    /**
     * Asks the listener for the database server's version, driver and maximum statement count,
     * passed in that order to the DatabaseServerInfo constructor.
     */
    public ResponsePayLoad getDatabaseServerInfo(RuntimeServer runtimeServer, CDCDatabaseConnection databaseConnection){
        DatabaseServerInfo databaseServerInfo;
        CDCListenerClient listenerClient = getCDCListenerClient(runtimeServer);
        try {
            DbServerInfo dbServerInfo = listenerClient.getDbServerInformation(databaseConnection);
            databaseServerInfo = new DatabaseServerInfo(dbServerInfo.getSrvVersion(), dbServerInfo.getSrvDriver(), dbServerInfo.getSrvMaxStmts());
        } catch (CDCListenerException e) {
            throw createCommonRuntimeException(runtimeServer, e);
        } finally {
            disconnectClient(listenerClient);
        }
        return databaseServerInfo;
    }

    /**
     * Checks the database connection through the listener host. Like verifyHostConnection, a
     * listener error throws rather than returning false.
     */
    public boolean verifyDatabaseConnection(RuntimeServer runtimeServer, CDCDatabaseConnection databaseConnection){
        boolean connected = false;
        CDCListenerClient listenerClient = getCDCListenerClient(runtimeServer);
        try {
            connected = listenerClient.verifyDBConnection(databaseConnection);
        } catch (CDCListenerException e) {
            throw createCommonRuntimeException(runtimeServer, e);
        } finally {
            disconnectClient(listenerClient);
        }
        return connected;
    }

    /**
     * Looks up one project by name and copies its id, name, current version and newer version into
     * a ProjectInfoDto.
     */
    public ResponsePayLoad getProjectInfo(RuntimeServer server, String projectName){
        ProjectInfoDto projectInfoDto = null;
        CDCListenerClient listenerClient = getCDCListenerClient(server);
        try {
            ProjectInfo projectInfo = listenerClient.getProjectInfo(projectName);
            projectInfoDto = new ProjectInfoDto(projectInfo.getProjectId(),
                    projectInfo.getProjectName(), projectInfo.getCurrentVersion(), projectInfo.getNewerVersion());
        } catch (CDCListenerException e) {
            throw createCommonRuntimeException(server, e);
        } finally {
            disconnectClient(listenerClient);
        }
        return projectInfoDto;
    }

    /**
     * Builds one ProjectInfoDto per map entry. Only the map values are read; the keys are ignored.
     */
    public ResponsePayLoad getListOfProjectInfo(RuntimeServer server) {
        ProjectInfoList projectInfoList = null;
        CDCListenerClient listenerClient = getCDCListenerClient(server);
        try {
            Map<String, ProjectInfo> modelList = listenerClient.getProjectInfoList();
            List<ProjectInfoDto> projects = new ArrayList<>();
            // The output order follows the iteration order of the map the listener returns.
            for (Map.Entry<String, ProjectInfo> entry : modelList.entrySet()) {
                ProjectInfoDto projectInfo = new ProjectInfoDto(entry.getValue().getProjectId(),
                        entry.getValue().getProjectName(), entry.getValue().getCurrentVersion(), entry.getValue().getNewerVersion());
                projects.add(projectInfo);
            }
            projectInfoList =  new ProjectInfoList(projects);
        } catch (CDCListenerException e) {
            throw createCommonRuntimeException(server, e);
        } finally {
            disconnectClient(listenerClient);
        }
        return projectInfoList;
    }

    /**
     * Lists catalog names visible through the database connection and wraps each name in a
     * CatalogInfo.
     */
    public ResponsePayLoad getListOfDatabaseCatalogs(RuntimeServer server, CDCDatabaseConnection databaseConnection){
        CatalogInfoList catalogInfoList;
        CDCListenerClient listenerClient = getCDCListenerClient(server);
        try {
            List<String> catalogs = listenerClient.listCatalogs(databaseConnection);
            List<CatalogInfo> catalogList;
            // A null list from the listener becomes an empty CatalogInfoList, so callers always
            // get a list object.
            if (catalogs != null) {
                catalogList = catalogs.stream().map(CatalogInfo::new).collect(Collectors.toList());
            } else {
                catalogList = new ArrayList<>();
            }
            catalogInfoList =  new CatalogInfoList(catalogList);
        } catch (CDCListenerException e) {
            throw createCommonRuntimeException(server, e);
        } finally {
            disconnectClient(listenerClient);
        }
        return catalogInfoList;
    }

    /**
     * The listener is called with a final argument of true. Each schema name becomes a SchemaInfo
     * whose first field is null.
     */
    public ResponsePayLoad getListOfDatabaseSchemas(RuntimeServer server, CDCDatabaseConnection databaseConnection, String catalogPattern, String schemaPattern) {
        SchemaInfoList schemaInfoList;
        CDCListenerClient listenerClient = getCDCListenerClient(server);
        try {
            List<String> schemas = listenerClient.listSchemas(databaseConnection, catalogPattern, schemaPattern, true);
            List<SchemaInfo> schemaList = schemas.stream().map(s -> new SchemaInfo(null, s)).collect(Collectors.toList());
            schemaInfoList = new SchemaInfoList(schemaList);
        } catch (CDCListenerException e) {
            // Unlike the other methods, this error gets no runtime-server context, so the server
            // name does not appear in the error.
            CommonError commonError = CommonErrorUtil.createCommandResponseError(e);
            throw new CommonRuntimeException(commonError);
        } finally {
            disconnectClient(listenerClient);
        }
        return schemaInfoList;
    }

    /**
     * Lists tables that match the catalog, schema and table patterns through the listener host.
     */
    public ResponsePayLoad getListOfDatabaseTables(RuntimeServer server, CDCDatabaseConnection databaseConnection, String catalogPattern, String schemaPattern, String tablePattern) {
        TableInfoList tableInfoList;
        CDCListenerClient listenerClient = getCDCListenerClient(server);
        try {
            List<CDCTable> tables = listenerClient.listTables(databaseConnection, catalogPattern, schemaPattern, tablePattern);
            // The first TableInfo field is left null. Schema, table name, journal and journal
            // image are copied from each CDCTable.
            List<TableInfo> tableInfoList1 = tables.stream().map(t -> new TableInfo(null, t.getSchemaName(), t.getTableName(), t.getJournal(), t.getJournalImage())).collect(Collectors.toList());
            tableInfoList = new TableInfoList(tableInfoList1);
        } catch (CDCListenerException e) {
            throw createCommonRuntimeException(server, e);
        } finally {
            disconnectClient(listenerClient);
        }
        return tableInfoList;
    }

    /**
     * Lists Schema Registry subjects through the given connection. Both a null list and the
     * listener's empty-subjects error give an empty result.
     */
    public ResponsePayLoad getListOfSchemaRegistrySubjects(RuntimeServer server, CDCDatabaseConnection databaseConnection) {
        SchemaRegistrySubjectInfoList subjectInfoList;
        CDCListenerClient listenerClient = getCDCListenerClient(server);
        try {
            List<String> subjects = listenerClient.retrieveSRSubjects(databaseConnection);
            List<SchemaRegistrySubjectInfo> subjectList;
            if (subjects != null) {
                subjectList = subjects.stream().map(SchemaRegistrySubjectInfo::new).collect(Collectors.toList());
            } else {
                subjectList = new ArrayList<>();
            }
            subjectInfoList = new SchemaRegistrySubjectInfoList(subjectList);
        } catch (CDCListenerException e) {
            // The listener reports an empty subject list as an exception. This text match turns it
            // into an empty response, for example a message "Subjects list is empty" gives zero
            // subjects. Any other message, or a null message, is rethrown with server context.
            if (e.getMessage() != null && e.getMessage().contains("Subjects list is empty")) {
                subjectInfoList = new SchemaRegistrySubjectInfoList(new ArrayList<>());
            } else  {
                throw createCommonRuntimeException(server, e);
            }
        } finally {
            disconnectClient(listenerClient);
        }
        return subjectInfoList;
    }

    /**
     * Returns every registered schema version for one subject, copying version, compatibility,
     * type, id and schema text. An empty listener list gives an empty
     * SchemaRegistrySchemaInfoList.
     */
    public SchemaRegistrySchemaInfoList getSchemaRegistrySchemaList(RuntimeServer server, CDCDatabaseConnection databaseConnection, String subject) {
        CDCListenerClient listenerClient = getCDCListenerClient(server);
        List<SchemaRegistrySchemaInfo> schemaList = new ArrayList<>();
        try {
            List<CDCSRSchemaInfo> schemas = listenerClient.listSRSchemas(databaseConnection, subject);
            for (CDCSRSchemaInfo s : schemas) {
                SchemaRegistrySchemaInfo schemaInfo = new SchemaRegistrySchemaInfo();
                schemaInfo.setVersion(s.getVersion());
                schemaInfo.setCompatibility(s.getCompatibility());
                schemaInfo.setType(s.getType());
                schemaInfo.setId(s.getId());
                schemaInfo.setSchema(s.getSchema());
                schemaList.add(schemaInfo);
            }
        } catch (CDCListenerException e) {
            throw createCommonRuntimeException(server, e);
        } finally {
            disconnectClient(listenerClient);
        }
        return new SchemaRegistrySchemaInfoList(schemaList);
    }

    /**
     * Uses the two-argument listTables overload with only a name pattern. Each returned table name
     * is treated as a Kafka topic name.
     */
    public ResponsePayLoad getListOfKafkaTopics(RuntimeServer server, CDCDatabaseConnection databaseConnection, String topicNamePattern) {
        TopicInfoList topicInfoList;
        CDCListenerClient listenerClient = getCDCListenerClient(server);
        try {
            // Only getTableName is read from each CDCTable; no other table fields are used for
            // topics.
            List<CDCTable> tables = listenerClient.listTables(databaseConnection, topicNamePattern);
            List<TopicInfo> topicInfoList1 = tables.stream().map(t -> new TopicInfo(t.getTableName())).collect(Collectors.toList());
            topicInfoList = new TopicInfoList(topicInfoList1);
        } catch (CDCListenerException e) {
            throw createCommonRuntimeException(server, e);
        } finally {
            disconnectClient(listenerClient);
        }
        return topicInfoList;
    }

    /**
     * Wraps each journal name returned for the connection in a JournalInfo, keeping the listener's
     * order.
     */
    public ResponsePayLoad getJournalList(RuntimeServer server, CDCDatabaseConnection databaseConnection) {
        JournalInfoList journalInfoList;
        CDCListenerClient listenerClient = getCDCListenerClient(server);
        try {
            List<String> journals = listenerClient.retrieveJournalList(databaseConnection);
            List<JournalInfo> journalInfoList1 = journals.stream().map(JournalInfo::new).collect(Collectors.toList());
            journalInfoList = new JournalInfoList(journalInfoList1);
        } catch (CDCListenerException e) {
            throw createCommonRuntimeException(server, e);
        } finally {
            disconnectClient(listenerClient);
        }
        return journalInfoList;
    }

    /**
     * Passes the listener's data directory string through unchanged inside a
     * SQLServerDataDirectoryResponse.
     */
    public ResponsePayLoad getSQLServerDataDirectory(RuntimeServer server, CDCDatabaseConnection databaseConnection) {
        SQLServerDataDirectoryResponse respo;
        CDCListenerClient listenerClient = getCDCListenerClient(server);
        try {
            String dataDir = listenerClient.getSQLServerDataDirectory(databaseConnection);
            respo = new SQLServerDataDirectoryResponse(dataDir);
        } catch (CDCListenerException e) {
            throw createCommonRuntimeException(server, e);
        } finally {
            disconnectClient(listenerClient);
        }
        return respo;
    }

    /**
     * Public wrapper around getColumnList that owns the client's lifecycle. The private helper
     * leaves connecting and disconnecting to its caller.
     */
    public ColumnInfoList getListOfDatabaseTableColumns(RuntimeServer server, CDCDatabaseConnection databaseConnection, String catalogPattern, String schemaPattern, String tablePattern) {
        ColumnInfoList columnInfoList;
        CDCListenerClient listenerClient = getCDCListenerClient(server);
        try {
            columnInfoList = getColumnList(databaseConnection, catalogPattern, schemaPattern, tablePattern, listenerClient);
        } catch (CDCListenerException e) {
            throw createCommonRuntimeException(server, e);
        } finally {
            disconnectClient(listenerClient);
        }
        return columnInfoList;
    }

    /**
     * Collects columns, keys and indexes for one table pattern over one shared client, so there is
     * one connect and one disconnect instead of three.
     */
    public TableDetailsInfo getDatabaseTableDetails(RuntimeServer server, CDCDatabaseConnection databaseConnection, String catalogPattern, String schemaPattern, String tablePattern) {
        TableDetailsInfo tableInfo = new TableDetailsInfo();
        CDCListenerClient listenerClient = getCDCListenerClient(server);
        try {
            // The three lookups run in this order. If one throws, the later ones are skipped and
            // no partial TableDetailsInfo is returned.
            tableInfo.setColumns(getColumnList(databaseConnection, catalogPattern, schemaPattern, tablePattern, listenerClient).getColumns());
            tableInfo.setKeys(getDatabaseTableKeys(databaseConnection, catalogPattern, schemaPattern, tablePattern, listenerClient).getKeys());
            tableInfo.setIndexes(getDatabaseTableIndexes(databaseConnection, catalogPattern, schemaPattern, tablePattern, listenerClient).getIndexes());
        } catch (CDCListenerException e) {
            throw createCommonRuntimeException(server, e);
        } finally {
            disconnectClient(listenerClient);
        }
        return tableInfo;
    }

    /**
     * Maps the listener's column descriptions to ColumnInfo. It converts the text length, nullable
     * and column-number fields into typed values and leaves the client open for its caller.
     */
    private ColumnInfoList getColumnList(CDCDatabaseConnection databaseConnection, String catalogPattern, String schemaPattern, String tablePattern, CDCListenerClient listenerClient) throws CDCListenerException {
        List<CDCColumnDescription> columns = listenerClient.listColumns(databaseConnection, catalogPattern, schemaPattern, tablePattern);
        List<ColumnInfo> columnInfoList = new ArrayList<>();
        for (CDCColumnDescription c : columns) {
            ColumnInfo columnInfo = new ColumnInfo();
            columnInfo.setSchemaName(c.getSchemaName());
            columnInfo.setTableName(c.getTableName());
            columnInfo.setColumnName(c.getColumnName());
            columnInfo.setDataType(c.getDataType());
            // Length is left unset when the listener reports it null, empty or "<NULL>".
            if (!StringUtils.isNullOrEmpty(c.getLength()) && !"<NULL>".equals(c.getLength())) {
                // Text that is not a number, such as "10,2", throws NumberFormatException. That is
                // not a CDCListenerException, so it passes through the callers' catch unwrapped,
                // though their finally still disconnects.
                columnInfo.setLength(Integer.parseInt(c.getLength()));
            }
            columnInfo.setScale(c.getScale());
            // Nullable is true only for "1" or any case of "true". For example "TRUE" gives true,
            // while "0", "Y" or null give false.
            columnInfo.setNullable("1".equals(c.getNullable()) || "true".equalsIgnoreCase(c.getNullable()));
            columnInfo.setDefaultValue(c.getDefaultValue());
            // Column number is skipped when null or empty; non-numeric text throws
            // NumberFormatException.
            if (!StringUtils.isNullOrEmpty(c.getColumnNumber())) {
                columnInfo.setColumnNumber(Integer.parseInt(c.getColumnNumber()));
            }
            columnInfo.setCssid(c.getCssid());
            columnInfoList.add(columnInfo);
        }
        return new ColumnInfoList(columnInfoList);
    }

    public TableKeyInfoList getListOfDatabaseTableKeys(RuntimeServer server, CDCDatabaseConnection databaseConnection, String catalogPattern, String schemaPattern, String tablePattern) {
        TableKeyInfoList tableKeyInfoList;
        CDCListenerClient listenerClient = getCDCListenerClient(server);
        try {
            tableKeyInfoList = getDatabaseTableKeys(databaseConnection, catalogPattern, schemaPattern, tablePattern, listenerClient);
        } catch (CDCListenerException e) {
            throw createCommonRuntimeException(server, e);
        } finally {
            disconnectClient(listenerClient);
        }
        return tableKeyInfoList;
    }

    /**
     * Maps each key description to a TableKeyInfo and leaves the client open for the caller to
     * disconnect.
     */
    private TableKeyInfoList getDatabaseTableKeys(CDCDatabaseConnection databaseConnection, String catalogPattern, String schemaPattern, String tablePattern, CDCListenerClient listenerClient) throws CDCListenerException {
        List<CDCKeyDescription> cdcKeys=listenerClient.listKeys(databaseConnection, catalogPattern, schemaPattern, tablePattern);
        List<TableKeyInfo> keyInfoList = new ArrayList<>();
        for (CDCKeyDescription key : cdcKeys) {
            TableKeyInfo keyInfo = new TableKeyInfo();
            keyInfo.setCatalogue(key.getCatalogue());
            keyInfo.setSchema(key.getSchema());
            keyInfo.setTable(key.getTable());
            keyInfo.setColumnName(key.getColumnName());
            // Uses the same rule as column nullability: "1" or case-insensitive "true" marks a
            // primary key, and any other value, including null, does not.
            keyInfo.setPrimaryKey("1".equals(key.getPrimaryKey()) || "true".equalsIgnoreCase(key.getPrimaryKey()));
            keyInfo.setPrimaryKeyValue(key.getPrimaryKeyValue());
            keyInfoList.add(keyInfo);
        }

        return new TableKeyInfoList(keyInfoList);
    }

    /**
     * Public wrapper for index listing that owns the client's lifecycle, in the same way
     * getListOfDatabaseTableKeys wraps the key helper.
     */
    public DatabaseIndexInfoList getListOfDatabaseTableIndexes(RuntimeServer server, CDCDatabaseConnection databaseConnection, String catalogPattern, String schemaPattern, String tablePattern) {
        DatabaseIndexInfoList indexInfoList;
        CDCListenerClient listenerClient = getCDCListenerClient(server);
        try {
            indexInfoList = getDatabaseTableIndexes(databaseConnection, catalogPattern, schemaPattern, tablePattern, listenerClient);
        } catch (CDCListenerException e) {
            throw createCommonRuntimeException(server, e);
        } finally {
            disconnectClient(listenerClient);
        }
        return indexInfoList;
    }

    /**
     * Copies each index description into a DatabaseIndexInfo with no conversion, so uniqueness,
     * row type and index number keep the listener's types.
     */
    private DatabaseIndexInfoList getDatabaseTableIndexes(CDCDatabaseConnection databaseConnection, String catalogPattern, String schemaPattern, String tablePattern, CDCListenerClient listenerClient) throws CDCListenerException {
        List<CDCIndexDescription> cdcIndexes = listenerClient.listIndex(databaseConnection, catalogPattern, schemaPattern, tablePattern);
        List<DatabaseIndexInfo> indexInfoList = new ArrayList<>();
        for (CDCIndexDescription index : cdcIndexes) {
            DatabaseIndexInfo indexInfo = new DatabaseIndexInfo();
            indexInfo.setCatalogue(index.getCatalogue());
            indexInfo.setSchema(index.getSchema());
            indexInfo.setTable(index.getTable());
            indexInfo.setColumnName(index.getColumnName());
            indexInfo.setUnique(index.getUnique());
            indexInfo.setIndexName(index.getIndexName());
            indexInfo.setRowType(index.getRowType());
            indexInfo.setIndexNumber(index.getIndexNumber());
            indexInfoList.add(indexInfo);
        }
        return new DatabaseIndexInfoList(indexInfoList);
    }

	/**
	 * Runs a metabase operation on the listener and returns its log text together with the
	 * operation type as a string.
	 */
	public ResponsePayLoad runMetabaseOperation(RuntimeServer server, CDCListenerMetabase cdcMetabase) {
        CDCListenerClient listenerClient = getCDCListenerClient(server);
        try {
            String resLog = listenerClient.runMetabaseOperation(cdcMetabase);
            // String concatenation turns the operation type into text, so a null type becomes
            // "null" instead of throwing.
            String operation = "" + cdcMetabase.getOperationType();
            return new MetabaseOperationReponse(operation, resLog);
        } catch (CDCListenerException e) {
            throw createCommonRuntimeException(server, e);
        } finally {
            disconnectClient(listenerClient);
        }
	}

	/**
	 * Sends the database list to the listener's prepare step and wraps the per-database response
	 * map it returns.
	 */
	public PrepareUserDBResponse runPrepareUserDB(RuntimeServer server,
			CDCDatabaseConnection cdcDatabaseConnection, List<String> databaseList) {
		PrepareUserDBResponse prepareUserDBResponse;
        CDCListenerClient listenerClient = getCDCListenerClient(server);
        try {
            // The listener's prepareUserDatabase is called with a final argument of false.
            Map<String, String> responseMap = listenerClient.prepareUserDatabase(cdcDatabaseConnection, databaseList, false);
            prepareUserDBResponse = new PrepareUserDBResponse(responseMap);
        } catch (CDCListenerException e) {
            throw createCommonRuntimeException(server, e);
        } finally {
            disconnectClient(listenerClient);
        }
        return prepareUserDBResponse;
	}

    /**
     * Returns the listener's RAC check as a BooleanResponse.
     */
    public ResponsePayLoad isOracleDatabaseRACCommand(RuntimeServer runtimeServer, CDCDatabaseConnection databaseConnection){
        CDCListenerClient listenerClient = getCDCListenerClient(runtimeServer);
        try {
            return new BooleanResponse(listenerClient.isDatabaseConnectionRAC(databaseConnection));
        } catch (CDCListenerException e) {
            throw createCommonRuntimeException(runtimeServer, e);
        } finally {
            disconnectClient(listenerClient);
        }
    }

    /**
     * Asks for ASM groups only when the connection is RAC, so a non-RAC database gives isRAC false
     * with an empty list and no second call.
     */
    public ResponsePayLoad getRacAsmGroups(RuntimeServer runtimeServer, CDCDatabaseConnection databaseConnection){
        CDCListenerClient listenerClient = getCDCListenerClient(runtimeServer);
        try {
            List<RacAsmGroup> asmGroupList = new ArrayList<>();
            // Both listener calls use the same client, so the single disconnect in finally covers
            // both.
            boolean isRAC = listenerClient.isDatabaseConnectionRAC(databaseConnection);
            if (isRAC) {
                List<String> asmGroups = listenerClient.getRacAsmGroups(databaseConnection);
                if (asmGroups != null) {
                    asmGroupList = asmGroups.stream().map(RacAsmGroup::new).collect(Collectors.toList());
                }
            }
            return new RacAsmGroupList(isRAC, asmGroupList);
        } catch (CDCListenerException e) {
            throw createCommonRuntimeException(runtimeServer, e);
        } finally {
            disconnectClient(listenerClient);
        }
    }

    /**
     * Returns the listener's check for a UTF-16 charset on the connection as a BooleanResponse.
     */
    public ResponsePayLoad isOracleUtf16CharsetUsed(RuntimeServer runtimeServer, CDCDatabaseConnection databaseConnection){
        CDCListenerClient listenerClient = getCDCListenerClient(runtimeServer);
        try {
            return new BooleanResponse(listenerClient.isUtf16CharsetUsed(databaseConnection));

        } catch (CDCListenerException e) {
            throw createCommonRuntimeException(runtimeServer, e);
        } finally {
            disconnectClient(listenerClient);
        }
    }

    /**
     * Returns the listener's check for an extended maximum string size on the connection as a
     * BooleanResponse.
     */
    public ResponsePayLoad isOracleMaxStringSizeExtended(RuntimeServer runtimeServer, CDCDatabaseConnection databaseConnection){
        CDCListenerClient listenerClient = getCDCListenerClient(runtimeServer);
        try {
            return new BooleanResponse(listenerClient.isMaxStringSizeExtended(databaseConnection));

        } catch (CDCListenerException e) {
            throw createCommonRuntimeException(runtimeServer, e);
        } finally {
            disconnectClient(listenerClient);
        }
    }

    /**
     * Passes catalog, table and column through to the listener and returns the SRID it gives back,
     * unchanged, as a StringResponse.
     */
    public ResponsePayLoad getOracleSRID(RuntimeServer runtimeServer, CDCDatabaseConnection databaseConnection, String catalog, String tableName, String columnName){
        CDCListenerClient listenerClient = getCDCListenerClient(runtimeServer);
        try {
            return new StringResponse(listenerClient.getOracleSRID(databaseConnection, catalog, tableName, columnName));
        } catch (CDCListenerException e) {
            throw createCommonRuntimeException(runtimeServer, e);
        } finally {
            disconnectClient(listenerClient);
        }
    }

    /**
     * Reads the segment name and clustered flag for an index and returns both in a
     * ClusteredSegmentIndexInfo.
     */
    public ResponsePayLoad getClusteredSegmentNameInfo(RuntimeServer runtimeServer, CDCDatabaseConnection databaseConnection, String catalog, String indexName, String tableName){
        CDCListenerClient listenerClient = getCDCListenerClient(runtimeServer);
        try {
            SqlServerIndexInfos clusteredSegmentInfo = listenerClient.getClusteredSegmentNameInfos(databaseConnection, catalog, indexName, tableName);
            return new ClusteredSegmentIndexInfo(clusteredSegmentInfo.getSegmentName(),clusteredSegmentInfo.getClustered());
        } catch (CDCListenerException e) {
            throw createCommonRuntimeException(runtimeServer, e);
        } finally {
            disconnectClient(listenerClient);
        }
    }

    /**
     * Creates one topic and returns nothing. Success is inferred from the absence of an exception.
     */
    public void createKafkaTopic(RuntimeServer server, CDCDatabaseConnection databaseConnection, String topicName) {
        CDCListenerClient listenerClient = getCDCListenerClient(server);
        try {
            listenerClient.createTopic(databaseConnection, topicName);
        } catch (CDCListenerException e) {
            throw createCommonRuntimeException(server, e);
        } finally {
            disconnectClient(listenerClient);
        }
    }

    /**
     * Creates several topics in one listener call and returns a per-topic result with name,
     * message and success flag.
     */
    public ResponsePayLoad createKafkaTopics(RuntimeServer server, CDCDatabaseConnection databaseConnection, List<TopicConfiguration> topicConfigurationList) {
        CreateTopicsResponse createTopicsResponse;
        CDCListenerClient listenerClient = getCDCListenerClient(server);
        // This conversion runs before the try block. Collectors.toList keeps the input order even
        // on a parallel stream, so the configurations reach the listener in the caller's order.
        List<KafkaTopicConfiguration> kafkaTopicConfigurations = topicConfigurationList.stream()
                .parallel()
                .map(topicConfiguration -> {
                    KafkaTopicConfiguration kafkaTopicConfiguration = new KafkaTopicConfiguration();
                    kafkaTopicConfiguration.setName(topicConfiguration.getName());
                    kafkaTopicConfiguration.setPartitions(topicConfiguration.getPartitions());
                    kafkaTopicConfiguration.setReplicationFactor(topicConfiguration.getReplicationFactor());

                    return kafkaTopicConfiguration;
                })
                .collect(Collectors.toList());
        try {
            List<CreateTopicMessage> createTopicMessageList = listenerClient.createTopics(databaseConnection, kafkaTopicConfigurations);
            // The per-topic results keep the listener's order for the same reason, so they can be
            // matched against the response by position as well as by topic name.
            List<TopicMessage> createTopicsMessageResponse = createTopicMessageList
                    .stream()
                    .parallel()
                    .map(createTopicMessage -> {
                        TopicMessage topicMessage = new TopicMessage();
                        topicMessage.setMessage(createTopicMessage.getMessage());
                        topicMessage.setTopicName(createTopicMessage.getTopicName());
                        topicMessage.setSuccess(createTopicMessage.isSuccess());

                        return topicMessage;
                    })
                    .collect(Collectors.toList());
            createTopicsResponse = new CreateTopicsResponse(createTopicsMessageResponse);
        } catch (CDCListenerException e) {
            throw createCommonRuntimeException(server, e);
        } finally {
            disconnectClient(listenerClient);
        }
        return createTopicsResponse;
    }

    /**
     * Lists the capture agents described by the z/OS capture info and copies their identity,
     * state, version, database and last-commit fields into CaptureAgentInfo objects.
     */
    public CaptureAgentInfoList getMainframeCaptureAgents(RuntimeServer server, CDCZOSCaptureInfo cdcZOSCaptureInfo) {
        CDCListenerClient listenerClient = getCDCListenerClient(server);
        try {
            List<DMXCDCAgentInfo> captureAgents = listenerClient.getCaptureAgents(cdcZOSCaptureInfo);
            List<CaptureAgentInfo> agents = captureAgents.stream().map(a -> {
                CaptureAgentInfo agentInfo = new CaptureAgentInfo();
                agentInfo.setAgentName(a.getAgentName());
                agentInfo.setSubtype(a.getSubtype());
                agentInfo.setType(a.getType());
                agentInfo.setCab(a.getCab());
                agentInfo.setState(a.getState());
                agentInfo.setAgentVersion(a.getAgentVersion());
                agentInfo.setAgentDatabase(a.getAgentDatabase());
                agentInfo.setAgentDatabasePlan(a.getAgentDatabasePlan());
                agentInfo.setAgentLastCommitStoreClock(a.getAgentLastCommitStoreClock());
                agentInfo.setAgentLastCommitTime(a.getAgentLastCommitTime());
                agentInfo.setAgentLastLogPoint(a.getAgentLastLogPoint());
                return agentInfo;
            }).collect(Collectors.toList());
            return new CaptureAgentInfoList(agents);

        } catch (CDCListenerException e) {
            throw createCommonRuntimeException(server, e);
        } finally {
            disconnectClient(listenerClient);
        }
    }

    /**
     * Lists the sources of one named capture agent, with their target, state and cumulative
     * insert, update and delete counts.
     */
    public CaptureSourceInfoList getMainframeAgentSources(RuntimeServer server, CDCZOSCaptureInfo cdcZOSCaptureInfo, String agentName) {
        CDCListenerClient listenerClient = getCDCListenerClient(server);
        try {
            List<DMXCDCSourceInfo> agentSources = listenerClient.getCaptureAgentSources(cdcZOSCaptureInfo, agentName);
            List<CaptureSourceInfo> sources = agentSources.stream().map(s -> {
                CaptureSourceInfo sourceInfo = new CaptureSourceInfo();
                sourceInfo.setSourceName(s.getSourceName());
                sourceInfo.setTarget(s.getTarget());
                sourceInfo.setState(s.getState());
                // The library's getter names are spelled "Cummulative"; only the hub-side setters
                // use "Cumulative".
                sourceInfo.setCumulativeInsert(s.getCummulativeInsert());
                sourceInfo.setCumulativeUpdate(s.getCummulativeUpdate());
                sourceInfo.setCumulativeDelete(s.getCummulativeDelete());
                return sourceInfo;
            }).collect(Collectors.toList());
            return new CaptureSourceInfoList(sources);
        } catch (CDCListenerException e) {
            throw createCommonRuntimeException(server, e);
        } finally {
            disconnectClient(listenerClient);
        }
    }

    /**
     * Lists warehouses with their name, state, cluster type and cluster size, and wraps them in a
     * SnowflakeWarehouseList.
     */
    public ResponsePayLoad listWarehouses(RuntimeServer server, CDCDatabaseConnection cdcDatabaseConnection) {
        CDCListenerClient listenerClient = getCDCListenerClient(server);
        try {
            List<CDCWareHouse> cdcWareHouses = listenerClient.listWarehouses(cdcDatabaseConnection);
            List<SnowflakeWarehouse> warehouses = cdcWareHouses.stream().map(w -> {
                SnowflakeWarehouse warehouse = new SnowflakeWarehouse();
                warehouse.setName(w.getName());
                warehouse.setState(w.getState());
                warehouse.setClusterType(w.getClusterType());
                warehouse.setClusterSize(w.getClusterSize());
                return warehouse;
            }).collect(Collectors.toList());
            return new SnowflakeWarehouseList(warehouses);
        } catch (CDCListenerException e) {
            throw createCommonRuntimeException(server, e);
        } finally {
            disconnectClient(listenerClient);
        }
    }

    /**
     * Passes the requested level to the listener and returns its LoggingInfo as is, without
     * mapping it to a hub type.
     */
    public LoggingInfo loggingSettings(RuntimeServer server, String level) {
        CDCListenerClient listenerClient = getCDCListenerClient(server);
        try {
            return listenerClient.loggingLevel(level);
        } catch (CDCListenerException e) {
            throw createCommonRuntimeException(server, e);
        } finally {
            disconnectClient(listenerClient);
        }
    }

    /**
     * Builds the library connection object purely from field copies; no remote call is made. The
     * type string decides the CDCDatabaseType, and any unlisted string stops the build.
     */
    public CDCDatabaseConnection getCdcDbConnection(DatabaseConnectionInfo dbInfo) {
        CDCDatabaseConnection dbConnection = new CDCDatabaseConnection();
        dbConnection.setConnectionUrl(dbInfo.getConnectionUrl());
        dbConnection.setHostname(dbInfo.getHostName());
        dbConnection.setJdbcEncyption(dbInfo.getJdbcEncryption());
        dbConnection.setDatabase(dbInfo.getDatabaseName());
        dbConnection.setServer(dbInfo.getServerName());
        dbConnection.setPort(dbInfo.getPort());
        dbConnection.setUID(dbInfo.getUserName());
        dbConnection.setPW(dbInfo.getPassword());
        dbConnection.setTrustStore(dbInfo.getTrustStorePath());
        dbConnection.setTrustStorePW(dbInfo.getTrustStorePassword());
        CDCDatabaseType cdcDatabaseType;

        // The switch on the string matches case-sensitively. For example "Kafka" does not match
        // "kafka" and ends in the default branch, and a null type throws NullPointerException
        // before any case is tested.
        switch (dbInfo.getDatabaseType()) {
            case "Oracle11g":
                cdcDatabaseType = CDCDatabaseType.ORACLE_11G;
                break;
            case "Oracle12c":
                cdcDatabaseType = CDCDatabaseType.ORACLE_12C;
                break;
            case "MSSS2005":
                cdcDatabaseType = CDCDatabaseType.SQL_SERVER;
                break;
            case "DB2ZOS":
                cdcDatabaseType = CDCDatabaseType.DB2ZOS;
                break;
            case "JT400offbox":
                cdcDatabaseType = CDCDatabaseType.DB2I;
                break;
            case "JTOpen400":
                cdcDatabaseType = CDCDatabaseType.DB2IONBOX;
                break;
            case "UDBType4":
                cdcDatabaseType = CDCDatabaseType.DB2LUW;
                break;
            case "kafka":
                cdcDatabaseType = CDCDatabaseType.KAFKA;
                break;
            case "Snowflake":
                cdcDatabaseType = CDCDatabaseType.SNOWFLAKE;
                break;
            case "S3":
                cdcDatabaseType = CDCDatabaseType.AMAZON_S3;
                break;
            case "GC":
                cdcDatabaseType = CDCDatabaseType.GOOGLECLOUD;
                break;
            case "AZURE":
                cdcDatabaseType = CDCDatabaseType.MS_AZURE;
                break;
            // Rejects unknown types before setType runs, so no connection is returned with an
            // unset type.
            default:
                throw new IllegalStateException("Unexpected value: " + dbInfo.getDatabaseType());
        }
        dbConnection.setType(cdcDatabaseType);
        return dbConnection;
    }

    /**
     * Converts a listener failure into the hub's exception type. The new exception is returned,
     * not thrown, so callers write "throw createCommonRuntimeException(...)" and the compiler sees
     * that the branch ends.
     */
    private CommonRuntimeException createCommonRuntimeException(RuntimeServer server, CDCListenerException e) {
        CommandResponseError responseError = CommonErrorUtil.createCommandResponseError(e);
        // Adds context such as "runtime-server:rs1" for a server named "rs1". A null server throws
        // NullPointerException here instead of the intended exception.
        responseError.appendContext(RUNTIME_SERVER_APPLICATION + ":" + server.getName());
        return new CommonRuntimeException(responseError);
    }

    /**
     * Converts each schema configuration with its fields into the library's types, registers them
     * in one listener call, and maps each result message back.
     */
    public SRCreateSchemaResponse createSRSchemas(RuntimeServer server, CDCDatabaseConnection databaseConnection, List<SRSchemaConfigDto> srSchemaConfigDtoList) {
        CDCListenerClient listenerClient = getCDCListenerClient(server);
        // The nested conversion needs every DTO to have a schema with a field list; a null schema
        // or field list throws NullPointerException during conversion.
        List<SRSchemaConfiguration> srSchemaConfigurations = srSchemaConfigDtoList.stream()
                .map(srSchemaConfigDto -> {
                    SRSchemaConfiguration srSchemaConfiguration = new SRSchemaConfiguration();
                    srSchemaConfiguration.setId(srSchemaConfigDto.getId());
                    srSchemaConfiguration.setKey(srSchemaConfigDto.getKey());
                    srSchemaConfiguration.setSubject(srSchemaConfigDto.getSubject());

                    SRSchema srSchema = new SRSchema();
                    srSchema.setName(srSchemaConfigDto.getSchema().getName());
                    srSchema.setType(srSchemaConfigDto.getSchema().getType());

                    List<SRSchemaField> srSchemaFields = srSchemaConfigDto.getSchema().getFields()
                            .stream()
                            .map(srSchemaFieldDto -> {
                                SRSchemaField srSchemaField = new SRSchemaField();
                                srSchemaField.setName(srSchemaFieldDto.getName());
                                srSchemaField.setType(srSchemaFieldDto.getType());
                                srSchemaField.setDefaultVal(srSchemaFieldDto.getDefaultVal());
                                return srSchemaField;
                            })
                            .collect(Collectors.toList());

                    srSchema.setFields(srSchemaFields);
                    srSchemaConfiguration.setSchema(srSchema);

                    return srSchemaConfiguration;
                })
                .collect(Collectors.toList());

        try {
            List<SRCreateSchemaMessage> srCreateSchemaMessageList = listenerClient.createSRSchemas(databaseConnection, srSchemaConfigurations);
            List<SRSchemaMessage> srSchemaMessageList = srCreateSchemaMessageList.stream()
                    .map(srCreateSchemaMessage -> {
                        SRSchemaMessage srSchemaMessage = new SRSchemaMessage();
                        srSchemaMessage.setMessage(srCreateSchemaMessage.getMessage());
                        srSchemaMessage.setId(srCreateSchemaMessage.getId());
                        srSchemaMessage.setStatus(srCreateSchemaMessage.getStatus());
                        srSchemaMessage.setSubject(srCreateSchemaMessage.getSubject());
                        srSchemaMessage.setVersion(srCreateSchemaMessage.getVersion());
                        // On success the listener's message is also used as the schema id.
                        // Boolean.TRUE.equals treats a null or false status as failure, which
                        // leaves schemaId null.
                        srSchemaMessage.setSchemaId(Boolean.TRUE.equals(srCreateSchemaMessage.getStatus()) ? srCreateSchemaMessage.getMessage() : null);

                        return srSchemaMessage;
                    })
                    .collect(Collectors.toList());

            return new SRCreateSchemaResponse(srSchemaMessageList);
        } catch (CDCListenerException e) {
            throw createCommonRuntimeException(server, e);
        } finally {
            disconnectClient(listenerClient);
        }
    }
    
    /**
     * Builds AS400 server info from log metadata: ConnectionAdapter makes the connection from the
     * metadata's connection info, and the metadata directory becomes the metabase library.
     */
    public static As400ServerInfo createAs400ServerInfo(LogMetadata logMetadata) {
    	As400ServerInfo serverInfo = new As400ServerInfo();
    	DatabaseConnectionInfo connectionInfo = logMetadata.getConnectionInfo();
    	serverInfo.setConnectionInfo(ConnectionAdapter.createAs400Connection(connectionInfo));
    	serverInfo.setMetabaseLibrary(logMetadata.getDirectory());
    	return serverInfo;    	
    }
    
    /**
     * Copies the name and size of each log file into the library's metadata type, keeping the
     * input order.
     */
    public static CDCLogMetadata createCDCLogMetadataWithDetails(List<LogMetadataDetails> logMetadataDetails) {
    	List<CDCLogMetadataDetails> cdcLogMetadataDetails = new ArrayList<>();
    	// A null detail list gives metadata with an empty list rather than failing.
    	if (logMetadataDetails != null) {
    		for(LogMetadataDetails logInfo: logMetadataDetails) {
    			cdcLogMetadataDetails.add(new CDCLogMetadataDetails(logInfo.getFileName(), logInfo.getFileSize()));
    		}
    	}
    	return new CDCLogMetadata(cdcLogMetadataDetails);
    }
}
