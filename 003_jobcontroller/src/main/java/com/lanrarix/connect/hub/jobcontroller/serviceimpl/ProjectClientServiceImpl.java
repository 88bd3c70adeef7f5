/*
 * Provides one entry point to CDC listener operations and opens and reuses connections lazily.
 * Each call first gets a connected CDCListenerClient for the data connection's access server,
 * cached by server name in clientMap. Database-level calls then get a logged-on database
 * connection id, cached by data connection name in dbServerMap, with the DataConnection kept in
 * dbList so it can be logged off later. The first request for a server or database connects or
 * logs on, and later requests reuse the cached handle. disconnectAllClients logs off every
 * database, disconnects every client and empties all three caches, so the next call connects
 * again.
 */
package com.lanrarix.connect.hub.jobcontroller.serviceimpl;

import com.lanrarix.connect.common.adapter.ConnectionAdapter;
import com.lanrarix.connect.common.model.dataconnection.ConnectionType;
import com.lanrarix.connect.common.model.dataconnection.DataConnection;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.common.model.server.JobExecutionServer;
import com.lanrarix.connect.common.service.ProjectClient;
import com.lanrarix.connect.hub.onpremise.core.utils.CDCEngineCertificateUtil;
import com.lanrarix.connect.hub.onpremise.core.utils.CDCEngineConfigCertsProperties;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;
import com.melrotra.cdclistener.client.CDCListener;
import com.melrotra.cdclistener.client.CDCListenerClient;
import com.melrotra.cdclistener.client.CDCListenerFactory;
import com.melrotra.cdclistener.client.DbServerInfo;
import com.melrotra.cdclistener.client.HostInfo;
import com.melrotra.cdclistener.client.SqlServerIndexInfos;
import com.melrotra.cdclistener.client.error.CDCListenerException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import omnienterprise.metadata.model.CDCColumnDescription;
import omnienterprise.metadata.model.CDCIndexDescription;
import omnienterprise.metadata.model.CDCKeyDescription;

@Slf4j
public class ProjectClientServiceImpl implements ProjectClient {

    /**
     * Maps a server name to its connected client; a client is stored only after its connect call
     * succeeds.
     */
    private final HashMap<String, CDCListenerClient> clientMap = new HashMap<>();
    /**
     * Maps a data connection name to the id returned by logOnDB; that id is the first argument of
     * the database-level client calls.
     */
    private final HashMap<String, Integer> dbServerMap = new HashMap<>();
    /**
     * Data connections that logged on successfully, in log-on order; disconnectAllClients walks
     * this list to log each one off.
     */
    private final ArrayList<DataConnection> dbList = new ArrayList<>();
    CDCEngineCertificateUtil cdcEngineCertificateUtil;

    public ProjectClientServiceImpl() {
        // Builds the certificate helper from default certificate properties when none is supplied.
        this(new CDCEngineCertificateUtil(new CDCEngineConfigCertsProperties()));
    }

    public ProjectClientServiceImpl(CDCEngineCertificateUtil cdcEngineCertificateUtil) {
        this.cdcEngineCertificateUtil = cdcEngineCertificateUtil;
    }

    @Override
    public HostInfo retrieveHostInfos(JobExecutionServer executionServer) throws CDCListenerException {

        // Connects to the execution server on first use; the host information comes from that
        // client connection.
        CDCListenerClient client = getCDCListenerClient(executionServer);
        return client.getConnectedHostInformation();
    }

    @Override
    public List<CDCKeyDescription> getKeys(DataConnection dataConnection, String catalog, String schema, String table) throws CDCListenerException {
        CDCListenerClient client = getCDCListenerClient(dataConnection.getAccessFromServer());
        // getKeys, getColumns, getSchemas and getIndexes pass both this connection description and
        // the cached id to the client, while the remaining queries pass only the id.
        CDCDatabaseConnection connection = ConnectionAdapter.createCDCConnection(dataConnection);
        // Logs on to the database on the first call for this connection name; later calls with the
        // same name reuse the id, even if other connection details differ.
        int dbConnectionId = getDbConnectionId(dataConnection);
        return client.listKeys(dbConnectionId, connection, catalog, schema, table);
    }

    @Override
    public List<CDCColumnDescription> getColumns(DataConnection dataConnection, String catalog, String schema, String table) throws CDCListenerException {
        CDCListenerClient client = getCDCListenerClient(dataConnection.getAccessFromServer());
        CDCDatabaseConnection connection = ConnectionAdapter.createCDCConnection(dataConnection);
        int dbConnectionId = getDbConnectionId(dataConnection);
        return client.listColumns(dbConnectionId, connection, catalog, schema, table);
    }

    @Override
    public List<String> getSchemas(DataConnection dataConnection, String catalog, boolean isAccessible) throws CDCListenerException {
        CDCListenerClient client = getCDCListenerClient(dataConnection.getAccessFromServer());
        CDCDatabaseConnection connection = ConnectionAdapter.createCDCConnection(dataConnection);
        int dbConnectionId = getDbConnectionId(dataConnection);
        return client.listSchemas(dbConnectionId, connection, catalog, null, isAccessible);
    }

    @Override
    public List<CDCIndexDescription> getIndexes(DataConnection dataConnection, String catalog, String schema, String table) throws CDCListenerException {
        CDCListenerClient client = getCDCListenerClient(dataConnection.getAccessFromServer());
        CDCDatabaseConnection connection = ConnectionAdapter.createCDCConnection(dataConnection);
        int dbConnectionId = getDbConnectionId(dataConnection);
        return client.listIndex(dbConnectionId, connection, catalog, schema, table);
    }

    @Override
    public Boolean isMaxStringSizeExtended(DataConnection dataConnection) throws CDCListenerException {
        CDCListenerClient client = getCDCListenerClient(dataConnection.getAccessFromServer());
        int dbConnectionId = getDbConnectionId(dataConnection);
        return client.isMaxStringSizeExtended(dbConnectionId);
    }

    @Override
    public Boolean isRAC(DataConnection dataConnection) throws CDCListenerException {
        CDCListenerClient client = getCDCListenerClient(dataConnection.getAccessFromServer());
        int dbConnectionId = getDbConnectionId(dataConnection);
        return client.isDatabaseConnectionRAC(dbConnectionId);
    }

    @Override
    public Boolean isUtf16CharsetUsed(DataConnection dataConnection) throws CDCListenerException {
        CDCListenerClient client = getCDCListenerClient(dataConnection.getAccessFromServer());
        int dbConnectionId = getDbConnectionId(dataConnection);
        return client.isUtf16CharsetUsed(dbConnectionId);
    }

    @Override
    public SqlServerIndexInfos getClusteredSegmentNameInfos(DataConnection dataConnection, String catalog, String index, String table) throws CDCListenerException {
        CDCListenerClient client = getCDCListenerClient(dataConnection.getAccessFromServer());
        int dbConnectionId = getDbConnectionId(dataConnection);
        return client.getClusteredSegmentNameInfos(dbConnectionId, catalog, index, table);
    }

    @Override
    public DbServerInfo verifyConnection(DataConnection dataConnection) throws CDCListenerException {
        CDCListenerClient client = getCDCListenerClient(dataConnection.getAccessFromServer());
        // Schema registry connections are only checked with verifyDBConnection and are never
        // logged on or cached; success yields an empty DbServerInfo and failure yields null rather
        // than an exception.
        if(dataConnection.getConnectionType().equals(ConnectionType.SCHEMAREGISTRY)) {
            if (client.verifyDBConnection(ConnectionAdapter.createCDCConnection(dataConnection))) {
                return new DbServerInfo();
            } else {
                log.error("Unable to connect to database "
                        + dataConnection.getName());
                return null;
            }
        }
        // Other connection types are verified by logging on, which leaves the database connection
        // cached for later calls, and then by asking for server information.
        int dbConnectionId = getDbConnectionId(dataConnection);
        return client.getDbServerInformation(dbConnectionId);
    }

    @Override
    public void disconnectAllClients() {

        // Databases are logged off before the clients are disconnected, because logOffDB is sent
        // through the server's client.
        for(DataConnection connection : dbList)
        {
            // A failure for one database is logged and the loop moves on, so one unreachable
            // server does not stop the others from being logged off.
            try {
                CDCListenerClient dbClient = getCDCListenerClient(connection.getAccessFromServer());
                dbClient.logOffDB(dbServerMap.get(connection.getName()));
            } catch (CDCListenerException e) {
                log.error("Unable to close connection to "
                        + connection.getName() + " : " + e.getMessage());
            }
        }

        for (Map.Entry<String, CDCListenerClient> client : clientMap.entrySet()) {
            try {
                client.getValue().disconnect();
            } catch (CDCListenerException e) {
                log.error("Unable to close connection to "
                        + client.getKey() + " : " + e.getMessage());
            }
        }
        // The caches are emptied even when a log-off or disconnect failed, so the next request
        // opens fresh clients and log-ons.
        clientMap.clear();
        dbList.clear();
        dbServerMap.clear();

    }

    private Integer getDbConnectionId(DataConnection dataConnection) throws CDCListenerException {
        Integer dbConnectionId = null;
        if (dbServerMap.containsKey(dataConnection.getName())) {
            return dbServerMap.get(dataConnection.getName());
        }
        CDCDatabaseConnection connection = ConnectionAdapter.createCDCConnection(dataConnection);
        CDCListenerClient client = getCDCListenerClient(dataConnection.getAccessFromServer());
        try {
            // If logOnDB throws, nothing is recorded, so a later call tries to log on again.
            dbConnectionId = client.logOnDB(connection);
            dbList.add(dataConnection);
            dbServerMap.put(dataConnection.getName(), dbConnectionId);
        } catch (CDCListenerException e) {
            log.error("Unable to connect to database "
                    + dataConnection.getName() + " : " + e.getMessage());
            throw e;
        }
        return dbConnectionId;
    }

    protected CDCListenerClient getCDCListenerClient(JobExecutionServer server) throws CDCListenerException {
        CDCListenerClient client = null;
        // Lookup is by server name only, so two servers that share a name share one client.
        if (clientMap.containsKey(server.getName())) {
            return clientMap.get(server.getName());
        }
        try {
            client = generateCDCListenerClient(server);
            // The client connects before it is cached, so a client whose connect throws is not
            // stored and the next call builds a new one.
            client.connect();
            clientMap.put(server.getName(), client);
        } catch (CDCListenerException e) {
            log.error("Unable to connect to "
                    + server.getHostname() + " at port " + server.getPort() + " : " + e.getMessage());
            throw e;
        }
        return client;
    }

    /**
     * Builds a client but does not connect it; the single useSslTls flag turns on both SSLA and
     * SSLE and also drives the certificate setup.
     */
    public CDCListenerClient generateCDCListenerClient(JobExecutionServer server) {
        CDCListener listener = new CDCListener();
        listener.setHostLabel(server.getName());
        listener.setHost(server.getHostname());
        listener.setPort(server.getPort());

        listener.setbSSLA(server.getUseSslTls());
        listener.setbSSLE(server.getUseSslTls());

        listener.setAltIP(server.getAltIpAddress());

        cdcEngineCertificateUtil.setCertificateFile(listener, server.getUseSslTls());
        return CDCListenerFactory.getCDCListenerClient(listener);
    }

    /**
     * Same construction for a RuntimeServer, which carries SSLA and SSLE separately; the
     * certificate setup follows the SSLE flag only, and clients built here are not added to
     * clientMap.
     */
    public CDCListenerClient generateCDCListenerClient(RuntimeServer runtimeServer) {
        CDCListener listener = new CDCListener();
        listener.setHostLabel(runtimeServer.getName());
        listener.setHost(runtimeServer.getHost());
        listener.setPort(runtimeServer.getPort());

        listener.setbSSLA(runtimeServer.isUseSSLA());
        listener.setbSSLE(runtimeServer.isUseSSLE());

        listener.setAltIP(runtimeServer.getAltIP());

        cdcEngineCertificateUtil.setCertificateFile(listener, runtimeServer.isUseSSLE());
        return CDCListenerFactory.getCDCListenerClient(listener);
    }

    public String getCertificatePath() {
        return cdcEngineCertificateUtil.getCertificate("*");
    }
}
