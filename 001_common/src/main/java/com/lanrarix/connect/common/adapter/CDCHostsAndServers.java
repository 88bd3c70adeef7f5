/*
 * Builds the host and DBMS-server model for deploying a CDC project. For each CDC data flow not
 * named as incomplete, it converts the source and target data connections into DbmsServer entries
 * through DataConnectionToDbmsServer and files each one under the execution server that accesses
 * that connection. It then turns each execution server into a Host that carries those servers and
 * any staging data connections. Maps shared across flows let a connection used by several flows
 * map to one server, and each flow's chosen source and target are recorded per flow id. A DB2 or
 * DB2I source in a non-COPY flow also gets a log reader DbmsProcess, and state accumulates, so
 * calling convertDatabasesAndServersToHosts again on one instance appends to the same collections.
 */
package com.lanrarix.connect.common.adapter;

import com.lanrarix.connect.common.exceptions.CommitException;
import com.lanrarix.connect.common.exceptions.LogReaderRequiredException;
import com.lanrarix.connect.common.i18n.Messages;
import com.lanrarix.connect.common.model.dataconnection.ConnectionType;
import com.lanrarix.connect.common.model.dataconnection.DataConnection;
import com.lanrarix.connect.common.model.dataconnection.UrlParameterName;
import com.lanrarix.connect.common.model.project.AS400Properties;
import com.lanrarix.connect.common.model.project.CDCDataFlow;
import com.lanrarix.connect.common.model.project.CDCDataFlowSource;
import com.lanrarix.connect.common.model.project.CDCDataFlowSourceParameters;
import com.lanrarix.connect.common.model.project.CDCDataFlowTargetParameters;
import com.lanrarix.connect.common.model.project.DataFlowType;
import com.lanrarix.connect.common.model.project.LogReader;
import com.lanrarix.connect.common.model.project.Project;
import com.lanrarix.connect.common.model.server.JobExecutionServer;
import com.lanrarix.connect.common.service.ProjectClient;
import com.melrotra.cdclistener.client.HostInfo;
import com.melrotra.cdclistener.client.error.CDCListenerException;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import omnienterprise.meta2.network.generated.AmazonS3;
import omnienterprise.meta2.network.generated.DataConnections;
import omnienterprise.meta2.network.generated.DbmsProcess;
import omnienterprise.meta2.network.generated.DbmsServer;
import omnienterprise.meta2.network.generated.GoogleStorage;
import omnienterprise.meta2.network.generated.Host;
import omnienterprise.meta2.network.generated.JdbcURL;
import omnienterprise.meta2.network.generated.SnowflakeStorage;
import omnienterprise.meta2.network.generated.WindowAzure;
import omnienterprise.security.ScrambleException;

import org.apache.commons.lang3.StringUtils;

class CDCHostsAndServers {
    /**
     * Placeholder written into the log reader error message in place of any null or empty name.
     */
    private static final String NOT_SET = "NOT_SET";
    private final Messages messages;
    private final Project project;
    private final DataConnectionToDbmsServer dbmsServerAdapter;
    /**
     * Names of staging connections already registered, shared across all execution servers, so an
     * internal Snowflake storage with a given name is added to dataConnectionsMap only once.
     */
    private final ArrayList<String> stagingConnections = new ArrayList<>();
    /**
     * Data connection id to the DbmsServer built for it; read to reuse a server when a later flow
     * shares the connection and to attach log reader processes to a source server.
     */
    private final Map<String, DbmsServer> serverMap = new HashMap<>();
    private final List<Host> hosts = new ArrayList<>();
    /**
     * Ids of data connections already converted; the source and Kafka paths check it to reuse a
     * server, and the Snowflake path checks it to decide whether to suffix the label.
     */
    private final List<String> dataConnectionList = new ArrayList<>();
    /**
     * Keyed by the connection's numeric server id, so a later put with the same id replaces the
     * earlier server.
     */
    private final Map<Integer, DbmsServer> dbmsServerList = new HashMap<>();
    /**
     * Execution servers in the order they are first seen; each becomes exactly one Host.
     */
    private final List<JobExecutionServer> exServersList = new ArrayList<>();
    /**
     * Execution server id to the DbmsServers placed on its Host; an entry is created whenever a
     * server is added to exServersList, so every listed server has one.
     */
    private final HashMap<String, List<DbmsServer>> executionServerDbmsServerMap = new HashMap<>();
    /**
     * Keyed by the URL-and-parameters descriptor of a Snowflake target, so flows with equal
     * descriptors share one DbmsServer.
     */
    private final HashMap<CDCSnowflakeConnection, DbmsServer> cdcSnowflakeDbmsServers = new HashMap<>();
    /**
     * Same reuse scheme as the Snowflake map, for BigQuery targets.
     */
    private final HashMap<CDCCloudStagingConnection, DbmsServer> cdcCloudStagingDbmsServers = new HashMap<>();
    /**
     * CDC data flow id to the source and target servers chosen for that flow, exposed through
     * getDbmsServersByCdcDataflow.
     */
    private final Map<String, DbmsServerByCdcDataflowAdapter> dbmsServersByCdcDataflow = new HashMap<>();
    /**
     * Execution server id to the extra staging data connections that are set on that server's
     * Host.
     */
    private final HashMap<String, DataConnections> dataConnectionsMap = new HashMap<>();
    private final ProjectClient projectClient;


    /**
     * This constructor sets the current project and instantiates an internal data connection to dbms server adapter
     * @param project The current project to deploy
     * @param messages Messages class for i18n
     * @param projectClient Client used to retrieve host information
     */
    public CDCHostsAndServers(Project project, Messages messages, ProjectClient projectClient) {
        this.messages = messages;
        this.project = project;
        this.projectClient = projectClient;
        // The adapter receives the same project and client, so every conversion in this class
        // works against this project.
        this.dbmsServerAdapter = new DataConnectionToDbmsServer(project, projectClient);
    }

    /**
     * This function foreach CDC data flow in the current project generates the source hosts and the servers, and the
     * target hosts and the servers
     * @return List of generated hosts
     */
    public List<Host> convertDatabasesAndServersToHosts(List<String> incompleteDataflows, Map<String, HashMap<String, LogReader>> logReaderByDataConnectionList) throws CDCListenerException, ScrambleException {
        // An empty project is rejected with a CommitException before any state is touched.
        if (project.getCdcDataFlows().isEmpty()) {
            throw new CommitException(messages.commitDataflowNotFound(project.getName()));
        }
        // Foreach CDC dataflow, generate Dbms server for source and for target
        for (CDCDataFlow cdcDataflow : project.getCdcDataFlows()) {
            // Flows are matched by name; a skipped flow gets no per-flow entry and contributes no
            // servers or hosts.
            if (!incompleteDataflows.contains(cdcDataflow.getName())) {
                // The entry must exist before the generate methods run, because they call get(id)
                // and set on the result without a null check.
                dbmsServersByCdcDataflow.put(cdcDataflow.getId(), new DbmsServerByCdcDataflowAdapter());
                // Validation comes first because both generate steps dereference the source and
                // target connections.
                validateDataConnectionsSet(cdcDataflow);
                // The source runs before the target, so the Snowflake target path sees a source
                // connection this flow has just added to dataConnectionList.
                generateHostAndDbmsServerSource(cdcDataflow, logReaderByDataConnectionList);
                generateHostAndDbmsServerTarget(cdcDataflow);
            }
        }
        // Generate the hosts
        for (JobExecutionServer server : exServersList) {
            Host host = convertServerToHost(server);
            // Never null, since each server in exServersList got a map entry when it was added.
            List<DbmsServer> serversList=executionServerDbmsServerMap.get(server.getId());
            for (DbmsServer dbmsServer : serversList) {
                host.getDbmsServer().add(dbmsServer);
            }
            // Only execution servers that received staging storage from a Snowflake or BigQuery
            // target have an entry here.
            if (dataConnectionsMap.get(server.getId()) != null) {
                host.setDataConnections(dataConnectionsMap.get(server.getId()));
            }
            hosts.add(host);
        }
        return hosts;
    }
    
    /**
     * This function determines with the target data connection, the associated dbms server
     * @param cdcDataflow
     * @throws CDCListenerException 
     */
    private void generateHostAndDbmsServerTarget(CDCDataFlow cdcDataflow) throws CDCListenerException, ScrambleException {
        DataConnection targetConnection = cdcDataflow.getTargetDataConnection();
        //Ajout du host dans la liste des hosts
        if (!executionServerDbmsServerMap.containsKey(targetConnection.getAccessFromServer().getId())) {
            executionServerDbmsServerMap.put(targetConnection.getAccessFromServer().getId(), new ArrayList<>());
            exServersList.add(targetConnection.getAccessFromServer());
        }
        //Ajout du dbms dans le host
        switch (targetConnection.getConnectionType()) {
        case KAFKA:
              generateDbmsServerForKafka(cdcDataflow);
              break;
        case SNOWFLAKE:
            generateDbmsServerForSnowflake(cdcDataflow);
              break;
        // BigQuery goes through the cloud staging generation.
        case BIGQUERY:
            generateDbmsServerForCloudStaging(cdcDataflow);
              break;
            default :
                DbmsServer dbmsServer = dbmsServerAdapter.convertDataConnectionToDbmsServer(targetConnection, cdcDataflow);
                dbmsServerList.put(Integer.valueOf(targetConnection.getServerID()), dbmsServer);
                dataConnectionList.add(targetConnection.getId());
                executionServerDbmsServerMap.get(targetConnection.getAccessFromServer().getId()).add(dbmsServer);
                dbmsServersByCdcDataflow.get(cdcDataflow.getId()).setDbmsServerTarget(dbmsServer);
                serverMap.put(targetConnection.getId(), dbmsServer);
                break;
            }
    }

    private void generateDbmsServerForCloudStaging(CDCDataFlow cdcDataflow) throws CDCListenerException, ScrambleException {
        DataConnection targetConnection = cdcDataflow.getTargetDataConnection();
        // The execution server id keys dataConnectionsMap, which becomes this host's staging
        // connections.
        String runtimeServerId= targetConnection.getAccessFromServer().getId();
        CDCCloudStagingConnection cdcCloudStagingConnection = createCDCCloudStagingConnection(targetConnection);
        // Reuse path: the flow only points at the existing server, and nothing is added to the
        // host or the other maps.
        if (this.cdcCloudStagingDbmsServers.containsKey(cdcCloudStagingConnection)) { // Has already been generated in another dataflow, hence skipping
            dbmsServersByCdcDataflow.get(cdcDataflow.getId()).setDbmsServerTarget(cdcCloudStagingDbmsServers.get(cdcCloudStagingConnection));
        } else {
            // putIfAbsent keeps staging connections that an earlier Snowflake or BigQuery target
            // has already put on this execution server.
            dataConnectionsMap.putIfAbsent(runtimeServerId, new DataConnections());
            DbmsServer dbmsServer = dbmsServerAdapter.convertDataConnectionToDbmsServer(targetConnection, cdcDataflow);
            SnowflakeStorage snowflakeStorage = new SnowflakeStorage();
            // The storage is named from the server label, for example label "BQ1" gives
            // "BQ1_internal"; that name later links the server to the storage through
            // setDataConRef.
            String connName = dbmsServer.getDbmsLabel() + "_internal";
            snowflakeStorage.setName(connName);
            snowflakeStorage.setLocalStagingPath("");
            // Two different descriptors that produce the same label still register only one
            // storage entry.
            if (!stagingConnections.contains(snowflakeStorage.getName())) {
                dataConnectionsMap.get(runtimeServerId).getSnowflakeStorage().add(snowflakeStorage);
                stagingConnections.add(snowflakeStorage.getName());
            }
            // The reference is set whether or not this call added the storage, so the server
            // always points at a registered name.
            dbmsServer.setDataConRef(snowflakeStorage.getName());
            dbmsServerList.put(Integer.valueOf(targetConnection.getServerID()), dbmsServer);
            dataConnectionList.add(targetConnection.getId());
            executionServerDbmsServerMap.get(targetConnection.getAccessFromServer().getId()).add(dbmsServer);
            dbmsServersByCdcDataflow.get(cdcDataflow.getId()).setDbmsServerTarget(dbmsServer);
            serverMap.put(targetConnection.getId(), dbmsServer);
            // Recorded last, so the next flow with an equal descriptor takes the reuse path.
            cdcCloudStagingDbmsServers.put(cdcCloudStagingConnection, dbmsServer);
        }
    }

    private CDCCloudStagingConnection createCDCCloudStagingConnection(DataConnection targetConnection) {
        CDCCloudStagingConnection connection = new CDCCloudStagingConnection();
        EnumMap<UrlParameterName, String> urlMap = new EnumMap<>(UrlParameterName.class);
        // The DATABASE URL parameter is filled with the target connection's name; together with
        // the parameters below it forms the reuse key.
        urlMap.put(UrlParameterName.DATABASE, targetConnection.getName());
        connection.setUrl(targetConnection.generateUrlWithParameters(urlMap));
        DataConnection stagingConnection = targetConnection.getStagingConnection();
        // Parameters come from the staging connection when one exists, and otherwise from the
        // target connection.
        if (stagingConnection != null) {
            connection.getConnectionsParameters().putAll(stagingConnection.getParameters());
        } else {
            connection.getConnectionsParameters().putAll(targetConnection.getParameters());
        }
        return connection;
    }

    
    private void generateDbmsServerForSnowflake(CDCDataFlow cdcDataflow) throws CDCListenerException, ScrambleException {
        DataConnection targetConnection = cdcDataflow.getTargetDataConnection();
        String runtimeServerId= targetConnection.getAccessFromServer().getId();
        // Unlike the cloud staging key, this descriptor includes the flow's Snowflake target
        // parameters, so one connection used with different databases, warehouses or schemas
        // yields separate servers.
        CDCSnowflakeConnection cdcSnowflakeConnection = createCDCSnowflakeConnection(targetConnection, cdcDataflow.getTargetParameters());
        if (this.cdcSnowflakeDbmsServers.containsKey(cdcSnowflakeConnection)) { // Has already been generated in another dataflow, hence skipping
            dbmsServersByCdcDataflow.get(cdcDataflow.getId()).setDbmsServerTarget(cdcSnowflakeDbmsServers.get(cdcSnowflakeConnection));
        } else {
            dataConnectionsMap.putIfAbsent(runtimeServerId, new DataConnections());
            DbmsServer dbmsServer = dbmsServerAdapter.convertDataConnectionToDbmsServer(targetConnection, cdcDataflow);
            DataConnection stagingConnection = targetConnection.getStagingConnection();
            // If this connection id was already converted, for example for another flow whose
            // descriptor differs, the label becomes label + "_" + serverId, so "SF" with server id
            // "12" gives "SF_12". The staging connection object is renamed in place the same way,
            // and later reads of it see the suffixed name.
            if (this.dataConnectionList.contains(targetConnection.getId())) {
                dbmsServer.setDbmsLabel(dbmsServer.getDbmsLabel() + "_" + dbmsServer.getServerId());
                if (stagingConnection != null) {
                    stagingConnection.setName(stagingConnection.getName() + "_" + dbmsServer.getServerId());
                }
            }
            if (stagingConnection != null) {
                // Each supported staging type adds one storage entry of its own kind; any other
                // type adds none, but the server still references the staging connection's name.
                switch (stagingConnection.getConnectionType()) {
                case S3:
                    AmazonS3 amazonS3 = dbmsServerAdapter.createS3DataConnections(stagingConnection);
                    dataConnectionsMap.get(runtimeServerId).getAmazonS3().add(amazonS3);
                    break;
                case GCLOUDSTORAGE:
                    GoogleStorage googleStorage = dbmsServerAdapter.createGCloudStorageDataConnections(stagingConnection);
                    dataConnectionsMap.get(runtimeServerId).getGoogleStorage().add(googleStorage);
                    break;
                case MSAZURESTORAGE:
                    WindowAzure azureStorage = dbmsServerAdapter.createMSAzureStorageDataConnections(stagingConnection);
                    dataConnectionsMap.get(runtimeServerId).getWindowAzure().add(azureStorage);
                    break;
                default :
                    break;
                }
                this.stagingConnections.add(stagingConnection.getName());
                dbmsServer.setDataConRef(stagingConnection.getName());
            } else {
                // With no staging connection, an internal Snowflake storage is derived from the
                // target and the possibly suffixed label, and is registered once per name.
                SnowflakeStorage snowflakeStorage = dbmsServerAdapter.createSnowflakeStorageDataConnections(targetConnection, dbmsServer.getDbmsLabel());
                if (!stagingConnections.contains(snowflakeStorage.getName())) {
                    this.dataConnectionsMap.get(runtimeServerId).getSnowflakeStorage().add(snowflakeStorage);
                    this.stagingConnections.add(snowflakeStorage.getName());
                }
                dbmsServer.setDataConRef(snowflakeStorage.getName());
            }
            // The JDBC URL is taken from the descriptor, so it carries the database, warehouse and
            // schema from the flow's target parameters.
            JdbcURL jdbcURL = new JdbcURL();
            jdbcURL.setUrl(cdcSnowflakeConnection.getUrl());
            dbmsServer.setJdbcURL(jdbcURL);
            dbmsServerList.put(Integer.valueOf(targetConnection.getServerID()), dbmsServer);
            dataConnectionList.add(targetConnection.getId());
            executionServerDbmsServerMap.get(targetConnection.getAccessFromServer().getId()).add(dbmsServer);
            dbmsServersByCdcDataflow.get(cdcDataflow.getId()).setDbmsServerTarget(dbmsServer);
            serverMap.put(targetConnection.getId(), dbmsServer);
            cdcSnowflakeDbmsServers.put(cdcSnowflakeConnection, dbmsServer);
        }
    }

    private CDCSnowflakeConnection createCDCSnowflakeConnection(DataConnection targetConnection, Map<String, String> targetParameters) {
        CDCSnowflakeConnection connection = new CDCSnowflakeConnection();
        EnumMap<UrlParameterName, String> urlMap = new EnumMap<>(UrlParameterName.class);
        // Only target parameters that are present go into the URL, looked up by enum name. For
        // example, with only SNOWFLAKE_DATABASE set to "DB1", the URL carries DATABASE alone.
        if (targetParameters.get(CDCDataFlowTargetParameters.SNOWFLAKE_DATABASE.name()) != null) {
            urlMap.put(UrlParameterName.DATABASE, targetParameters.get(CDCDataFlowTargetParameters.SNOWFLAKE_DATABASE.name()));
        }
        if (targetParameters.get(CDCDataFlowTargetParameters.SNOWFLAKE_WAREHOUSE.name()) != null) {
            urlMap.put(UrlParameterName.WAREHOUSE, targetParameters.get(CDCDataFlowTargetParameters.SNOWFLAKE_WAREHOUSE.name()));
        }
        if (targetParameters.get(CDCDataFlowTargetParameters.SNOWFLAKE_SCHEMA.name()) != null) {
            urlMap.put(UrlParameterName.SCHEMA, targetParameters.get(CDCDataFlowTargetParameters.SNOWFLAKE_SCHEMA.name()));
        }
        
        connection.setUrl(targetConnection.generateUrlWithParameters(urlMap));
        DataConnection stagingConnection = targetConnection.getStagingConnection();
        if (stagingConnection != null) {
            connection.getConnectionsParameters().putAll(stagingConnection.getParameters());
        } else {
            connection.getConnectionsParameters().putAll(targetConnection.getParameters());
        }
        return connection;
    }

    private void generateDbmsServerForKafka(CDCDataFlow cdcDataflow)
            throws CDCListenerException, ScrambleException {
        DataConnection targetConnection = cdcDataflow.getTargetDataConnection();
        // The first flow for a Kafka connection converts it; later flows reuse the server from
        // serverMap and add nothing to the host.
        if (dataConnectionList.contains(targetConnection.getId()) == false) {
            DbmsServer dbmsServer = dbmsServerAdapter.convertDataConnectionToDbmsServer(targetConnection, cdcDataflow);
            dbmsServerList.put(Integer.valueOf(targetConnection.getServerID()), dbmsServer);
            dataConnectionList.add(targetConnection.getId());
            executionServerDbmsServerMap.get(targetConnection.getAccessFromServer().getId()).add(dbmsServer);
            dbmsServersByCdcDataflow.get(cdcDataflow.getId()).setDbmsServerTarget(dbmsServer);
            serverMap.put(targetConnection.getId(), dbmsServer);
        } else {
            dbmsServersByCdcDataflow.get(cdcDataflow.getId()).setDbmsServerTarget(serverMap.get(targetConnection.getId()));
        }
    }

    /**
     * This function determines with the source data connection, the associated dbms server
     * and generates the associated DBMS process in the case of a DB2I or DB2
     * @param cdcDataFlow The current CDC data flow
     * @throws CDCListenerException 
     */
    private void generateHostAndDbmsServerSource(CDCDataFlow cdcDataFlow, Map<String, HashMap<String, LogReader>> logReaderByDataConnectionList) throws CDCListenerException, ScrambleException {
        CDCDataFlowSource source = cdcDataFlow.getSource();
        DataConnection sourceConnection = source.getDataConnection();
        //Ajout du host dans la liste des hosts
        if (!executionServerDbmsServerMap.containsKey(sourceConnection.getAccessFromServer().getId())) {
            executionServerDbmsServerMap.put(sourceConnection.getAccessFromServer().getId(), new ArrayList<>());
            exServersList.add(sourceConnection.getAccessFromServer());
        }
        // Si le nouveau source DC n'existe pas, then
        if (dataConnectionList.contains(sourceConnection.getId()) == false) {
            //Ajout du dbms dans le host
            DbmsServer dbmsServer = dbmsServerAdapter.convertDataConnectionToDbmsServer(sourceConnection, cdcDataFlow);
            // A new source server is created only once per connection id and added to its host's
            // list once.
            dbmsServerList.put(Integer.valueOf(sourceConnection.getServerID()), dbmsServer);
            dataConnectionList.add(sourceConnection.getId());
            dbmsServersByCdcDataflow.get(cdcDataFlow.getId()).setDbmsServerSource(dbmsServer);
            executionServerDbmsServerMap.get(sourceConnection.getAccessFromServer().getId()).add(dbmsServer);
            serverMap.put(sourceConnection.getId(), dbmsServer);
        }else {
            // Reuse path: serverMap holds this id, because every path that adds an id to
            // dataConnectionList also puts it in serverMap.
            dbmsServersByCdcDataflow.get(cdcDataFlow.getId()).setDbmsServerSource(serverMap.get(sourceConnection.getId()));
        }
        // Si on n'est pas dans le cas d'une COPY et que le source DC est un DB2 ou DB2I
        if ((sourceConnection.getConnectionType().equals(ConnectionType.DB2I) ||
                sourceConnection.getConnectionType().equals(ConnectionType.DB2)) && 
                !cdcDataFlow.getDataFlowType().equals(DataFlowType.COPY)) {
              // This runs even when the source server was reused; duplicate processes are filtered
              // by name inside.
              generateDbmsProcessForIBMI(cdcDataFlow, logReaderByDataConnectionList);
        }
    }
    
    /**
     * Generates the log reader DBMS process for a DB2I or DB2 source
     * @param cdcDataFlow The current CDC data flow
     */
    private void generateDbmsProcessForIBMI(CDCDataFlow cdcDataFlow, Map<String, HashMap<String, LogReader>> logReaderByDataConnectionList) {
        String logReaderName = null;
        LogReader logReader = null;
        DataConnection sourceConnection = cdcDataFlow.getSourceDataConnection();
      //Si le source DC est un DB2I(IBM i) 
        if (sourceConnection.getConnectionType().equals(ConnectionType.DB2I)) {
            // The log reader name is read from the flow properties under the key that matches the
            // source type.
            logReaderName = cdcDataFlow.getProperties().get(CDCDataFlowSourceParameters.IBMI_LOG_READER_NAME.name());
        }else if (sourceConnection.getConnectionType().equals(ConnectionType.DB2)) {
            logReaderName = cdcDataFlow.getProperties().get(CDCDataFlowSourceParameters.LUW_LOG_READER_NAME.name());
        }
        
        // logReaderByDataConnectionList needs an entry for the source connection id; an unknown or
        // null log reader name inside it yields null.
        logReader = logReaderByDataConnectionList.get(sourceConnection.getId()).get(logReaderName);
        // Si le nouveau process n'existe pas
        if (!this.isProcessInDbmsServer(logReaderName, this.serverMap.get(sourceConnection.getId()).getDbmsProcess())) {
          DbmsProcess process = new DbmsProcess(); 
          if(logReader == null) {
            // This call always throws, so any code past it runs only with a non-null logReader.
            generateLogReaderErrorMessage(cdcDataFlow, sourceConnection, logReaderName);
          }
          //Configurer le DbmsProcess
          process.setCfg(logReader.generateConfigFileName(project.getName()));
          process.setName(logReaderName);
          process.setType("CS");
          //S'il s'agit d'un DB2I
          if (sourceConnection.getConnectionType().equals(ConnectionType.DB2I)) {
            //Ajouter certains arguments
            process.setCsNumber(String.valueOf(logReader.getLogReaderId()));
            process.setMsgName("CS" + logReader.getLogReaderId());
            // The DEDICATED_QUEUE parameter must be present; only the exact value "Y" sets the
            // dedicated queue flag, and any other value leaves it unset.
            if(logReader.getParameters().get(AS400Properties.DEDICATED_QUEUE).equals("Y")) {
              process.setDedicatedQueue("1");
            }
          }else if (sourceConnection.getConnectionType().equals(ConnectionType.DB2)) {
            // A DB2 source uses a fixed message name and sets no CS number or queue flag.
            process.setMsgName("CSU");
          }
          //Ajouter le DbmsProcess au DbmsServer
          this.serverMap.get(sourceConnection.getId()).getDbmsProcess().add(process);
        }
    }

    /**
     * Throws a LogReaderRequiredException with a detailed message
     * @param cdcDataFlow
     * @param sourceConnection
     * @param logReaderName
     */
    private void generateLogReaderErrorMessage(CDCDataFlow cdcDataFlow,
        DataConnection sourceConnection, String logReaderName) {
      String projectName = project.getName();
      // Each name part falls back to NOT_SET when it is empty, so the message always has four
      // filled slots.
      projectName = StringUtils.isEmpty(projectName) ? NOT_SET : projectName;
      String dataflowName = cdcDataFlow.getName();
      dataflowName = StringUtils.isEmpty(dataflowName) ? NOT_SET : dataflowName;
      String sourceConnectionName = sourceConnection.getName();
      sourceConnectionName = StringUtils.isEmpty(sourceConnectionName) ? NOT_SET : sourceConnectionName;
      // For example, project "P", flow "F", connection "SRC" and a null log reader name give "...
      // project 'P', data flow 'F', source connection 'SRC' and log reader 'NOT_SET'."
      String outputLogReaderName = logReaderName == null ? NOT_SET : logReaderName;
      outputLogReaderName = StringUtils.isEmpty(outputLogReaderName) ? NOT_SET : outputLogReaderName;
      StringBuilder messageBuilder = new StringBuilder("Log reader required for non-copy dataflow types for project '");
      messageBuilder.append(projectName).append("', data flow '").append(dataflowName).append("', source connection '")
          .append(sourceConnectionName).append("' and log reader '").append(outputLogReaderName).append("'.");
      throw new LogReaderRequiredException(messageBuilder.toString());
    }


    /**
     * Asserts that the data connections are set for the current data flow.
     * Throws a Commit Exception otherwise
     * @param cdcDataflow The current CDC data flow
     */
    private void validateDataConnectionsSet(CDCDataFlow cdcDataflow) {
        // The source is checked first, so a flow missing both connections reports the missing
        // source.
        if (cdcDataflow.getSourceDataConnection() == null) {
            throw new CommitException(messages.commitDataConnectionSourceNotFound(cdcDataflow.getName()));
        }
        if (cdcDataflow.getTargetDataConnection() == null) {
            throw new CommitException(messages.commitDataConnectionTargetNotFound(cdcDataflow.getName()));
        }
    }

    /**
     * Verify if the current journal is not already in the journal list
     * @param journalName The current journal name  to verify
     * @param dbmsProcessList A list of the current journal
     * @return True if the journalName is already in the dbmsProcessList
     */
    private boolean isProcessInDbmsServer(String journalName, List<DbmsProcess> dbmsProcessList) {
        // An empty list returns false; a null journalName never equals a process name, so it also
        // returns false.
        for (DbmsProcess process : dbmsProcessList) {
            if (process.getName().equals(journalName)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Convert the JobExecutionServer passed as parameter to a Host
     * @param server The CDC server that will be converted to a Host
     * @return The converted host
     */
    private Host convertServerToHost(JobExecutionServer server) throws CDCListenerException {
        Host host = new Host();
        host.setHostName(server.getHostname());
        // The data port and IP are set only when non-empty; both getters must return non-null
        // values.
        if (!server.getDataPort().isEmpty()) {
          host.setDataPort(server.getDataPort());
        }
        host.setHostID(server.getHostID());
        if (!server.getAltIpAddress().isEmpty()) {
          host.setIp(server.getAltIpAddress());
        }
        host.setLabel(server.getName());
        // The listener is the server's numeric port written as a string.
        host.setListener(String.valueOf(server.getPort()));
        // Each host needs one call through the project client, and any CDCListenerException it
        // throws aborts the whole conversion.
        HostInfo hostInfos = retrieveHostInformations(server);
        host.setOs(hostInfos.getOsName());
        host.setVersion(hostInfos.getOsVersion());
        // Both SSL flags always take the same value: "1" when SSL/TLS is enabled and "0"
        // otherwise.
        if (server.getUseSslTls()) {
            host.setSsla("1");
            host.setSsle("1");
        } else {
            host.setSsla("0");
            host.setSsle("0");
        }
        return host;
    }

    /**
     * @return the dbmsServersByCdcDataflow
     */
    public Map<String, DbmsServerByCdcDataflowAdapter> getDbmsServersByCdcDataflow() {
        // Returns the live map, which is filled only by convertDatabasesAndServersToHosts.
        return dbmsServersByCdcDataflow;
    }

    /**
     * Accessor to the Job Execution Servers List
     * @return A list of JobExecutionServers
     */
    public List<JobExecutionServer> getExecutionServersList() {
        // Returns the live list in first-seen order, which is the same order as the returned
        // hosts.
        return this.exServersList;
    }

    /**
     * Method that retrieves the OS information of the given server through the project client
     * @param server The job execution server
     * @return HostInfo a structure of the osName and osVersion
     */
    private HostInfo retrieveHostInformations(JobExecutionServer server) throws CDCListenerException {
        // Supplies the OS name and version written onto each Host.
        return projectClient.retrieveHostInfos(server);
    }
}
