/*
 * Adapts the clipCommandRequest channel to the CDCListenerClient interface, wrapping each request
 * in connect and disconnect calls and rethrowing ClipCmdException failures as CDCListenerException
 * with the same message. Database-bound calls log on to get an integer connection id, pass that id
 * to an overload of the same method, then log off; schema registry calls open a server session and
 * a session statement instead. Model commits upload the network and dataflow XML files, plus a
 * delta file for incremental commits, before the model or project request. File retrieval parses a
 * stream of frames, each starting with a four-character header, and IBM i retrieval stages files
 * in a host temporary directory, lists it, copies each file down and deletes the directory. Every
 * method works through the one shared request channel, so within a call the order connect, log on,
 * work, log off, disconnect is kept.
 */
package com.melrotra.cdclistener.client;

import com.melrotra.cdclistener.client.clipcmd.ClipCmdException;
import com.melrotra.cdclistener.client.clipcmd.FetchProcessor;
import com.melrotra.cdclistener.client.clipcmd.RunSQLFetchProcessor;
import com.melrotra.cdclistener.client.clipcmd.SRSchemasFetchProcessor;
import com.melrotra.cdclistener.client.error.CDCListenerException;
import com.melrotra.cdclistener.client.logs.CDCLogMetadata;
import com.melrotra.cdclistener.client.logs.CDCLogMetadataDetails;
import com.melrotra.cdclistener.client.metabase.CDCListenerMetabase;
import com.melrotra.cdclistener.client.monitoring.util.CDCConnectionAdapter;
import com.melrotra.dmx.connector.ConnectorMessage;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import omnienterprise.gdbc.SRSchemaConfiguration;
import omnienterprise.metadata.model.As400ConnectionInfo;
import omnienterprise.metadata.model.As400MetadataParameters;
import omnienterprise.metadata.model.As400MetadataParametersList;
import omnienterprise.metadata.model.As400ServerInfo;
import omnienterprise.metadata.model.CDCColumnDescription;
import omnienterprise.metadata.model.CDCIndexDescription;
import omnienterprise.metadata.model.CDCKeyDescription;
import omnienterprise.metadata.model.CDCSRSchemaInfo;
import omnienterprise.metadata.model.CreateTablesMessage;
import omnienterprise.metadata.model.CreateTopicMessage;
import omnienterprise.metadata.model.FileMetadataParametersList;
import omnienterprise.metadata.model.FileMetadataResults;
import omnienterprise.metadata.model.FileMetadataResultsList;
import omnienterprise.metadata.model.KafkaTopicConfiguration;
import omnienterprise.metadata.model.SRCreateSchemaMessage;
import omnienterprise.msg.OmniLogger;
import omnienterprise.oe.CDCTable;
import omnienterprise.oe.CDCWareHouse;
import omnienterprise.oe.DMXCDCAgentInfo;
import omnienterprise.oe.DMXCDCSourceInfo;
import omnienterprise.util.JSONStringList;

import org.apache.commons.io.FileUtils;

/**
 * Every method works through the inherited clipCommandRequest; the id-taking overloads it calls
 * (listTables, listKeys, createTopics and similar) receive a connection id that is only valid
 * between the matching logOnDb and logOffDb.
 */
class CDCListenerClientImpl extends CDCListenerClientService implements CDCListenerClient {
	
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(CDCListenerClientImpl.class);

	/**
	 * Character buffer size of the BufferedWriter used in getFileBinaryWithBooleanConnect; the
	 * frame size is set by each frame header, not by this value.
	 */
	private static final int BUF_SIZE = 8192;

	public CDCListenerClientImpl(CDCListener host) {
		super(host);
	}

	/**
	 * Returns true on success; failure is reported only by throwing. The ClipCmdException message
	 * is copied into the new exception, but the exception itself is not attached as its cause.
	 */
	@Override
	public boolean connect() throws CDCListenerException {
		try {
			clipCommandRequest.connect();
		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		}
		return true;
	}

	@Override
	public boolean disconnect() throws CDCListenerException {
		try {
			clipCommandRequest.disconnect();
		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		}
		return true;
	}

	/**
	 * Opens its own connection just for the key request and closes it once the key has been read.
	 */
	@Override
	public String getListenersPublicKey() throws CDCListenerException {
		String publicKey;
		
		connect();

		try {
			publicKey = clipCommandRequest.getPublicKey();
		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		}
		disconnect();

		return publicKey;
	}

	/**
	 * The result is either true or an exception: success means both connect and disconnect
	 * returned without throwing.
	 */
	@Override
	public boolean verifyHostConnection() throws CDCListenerException {
		connect();
		disconnect();

		return true;
	}

	/**
	 * Schema registry connections are checked with checkSRConnection because they are not reached
	 * through logOnDb; any other type is checked by logging on and logging straight off, and the
	 * id is not used otherwise.
	 */
	@Override
	public boolean verifyDBConnection(CDCDatabaseConnection cdcDatabaseConnection) throws CDCListenerException {
		connect();

		try {
			if (cdcDatabaseConnection.isSchemaRegistry()) {
				clipCommandRequest.checkSRConnection(cdcDatabaseConnection);
			} else {
				Integer dbId = clipCommandRequest.logOnDb(cdcDatabaseConnection);
				clipCommandRequest.logOffDb(dbId);
			}
		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		}
		disconnect();

		return true;
	}

	/**
	 * Does not call connect, so the caller must already hold an open connection and must later
	 * hand the returned id to logOffDB.
	 */
	@Override
	public int logOnDB(CDCDatabaseConnection cdcDatabaseConnection) throws CDCListenerException {
		try {
			return clipCommandRequest.logOnDb(cdcDatabaseConnection);
		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		}
	}

	@Override
	public void logOffDB(int dbConnectionId) throws CDCListenerException {
		try {
			clipCommandRequest.logOffDb(dbConnectionId);
		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		}
	}

	/**
	 * Like logOnDB, runs on a connection the caller has already opened; the returned session id is
	 * released with deleteServerSession.
	 */
	@Override
	public int createServerSession(CDCDatabaseConnection cdcDatabaseConnection) throws CDCListenerException {
		try {
			return clipCommandRequest.createServerSession(cdcDatabaseConnection);
		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		}
	}
	
	@Override
	public void deleteServerSession(int sessionId) throws CDCListenerException {
		try {
		
			clipCommandRequest.deleteServerSession(sessionId);
		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		}
	}
	/**
	 * The statement is allocated against the new connection id and freed before that connection is
	 * logged off, so each handle is released in reverse order of creation.
	 */
	@Override
	public void createAS400ConfigFile(CDCDatabaseConnection cdcDatabaseConnection, String as400Parameters) throws CDCListenerException {
		
		connect();
		
		try {
			int dbConnectionId = clipCommandRequest.logOnDb(cdcDatabaseConnection);
			
			int statementId = clipCommandRequest.allocateStatement(dbConnectionId);
			
			clipCommandRequest.createAS400ConfigFile(dbConnectionId, statementId, as400Parameters);
			
			clipCommandRequest.freeStatement(dbConnectionId, statementId);
			
			clipCommandRequest.logOffDb(dbConnectionId);
			
		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		}

		disconnect();
	}

	@Override
	public HostInfo getHostInformation() throws CDCListenerException {

		connect();

		// Called between connect and disconnect so the host query runs on an open connection.
		HostInfo hostInfo = super.getConnectedHostInformation();

		disconnect();

		return hostInfo;
	}

	@Override
	public DbServerInfo getDbServerInformation(CDCDatabaseConnection cdcDatabaseConnection) throws CDCListenerException {

		connect();

		DbServerInfo dbServerInfo;

		try {
			int dbConnectionId = clipCommandRequest.logOnDb(cdcDatabaseConnection);
			// Calls the overload that takes the connection id; the id must be used before logOffDb
			// below ends that connection.
			dbServerInfo = getDbServerInformation(dbConnectionId);

			clipCommandRequest.logOffDb(dbConnectionId);
		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		}
		disconnect();

		return dbServerInfo;
	}
	
	@Override
	public List<String> listCatalogs(CDCDatabaseConnection cdcDatabaseConnection)
			throws CDCListenerException {
		List<String> catalogs;
		
		connect();
		try {
			int dbConnectionId = clipCommandRequest.logOnDb(cdcDatabaseConnection);
			
			catalogs = listCatalogs(dbConnectionId, cdcDatabaseConnection);
			
			clipCommandRequest.logOffDb(dbConnectionId);
		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		}
		disconnect();
	
		return catalogs;
	}

	/**
	 * Lists accessible schemas across all catalogs: a null catalog pattern and isAccessible set to
	 * true.
	 */
	@Override
	public List<String> listSchemas(CDCDatabaseConnection cdcDatabaseConnection) throws CDCListenerException {
		return listSchemas(cdcDatabaseConnection, null, true);
	}

	/**
	 * Adds a null schema pattern and hands off to the four-argument overload.
	 */
	@Override
	public List<String> listSchemas(CDCDatabaseConnection cdcDatabaseConnection, String catalogPattern,
			boolean isAccessible) throws CDCListenerException {
		return listSchemas(cdcDatabaseConnection, catalogPattern, null, isAccessible);

	}

	/**
	 * A null catalogPattern or schemaPattern is passed through unchanged to the id-taking
	 * overload.
	 */
	@Override
	public List<String> listSchemas(CDCDatabaseConnection cdcDatabaseConnection, String catalogPattern,
			String schemaPattern, boolean isAccessible) throws CDCListenerException {
		
		List<String> schemas;

		connect();

		try {
			int dbConnectionId = clipCommandRequest.logOnDb(cdcDatabaseConnection);

			schemas = listSchemas(dbConnectionId, cdcDatabaseConnection, catalogPattern, schemaPattern, isAccessible);

			clipCommandRequest.logOffDb(dbConnectionId);

		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		}

		return schemas;
	}

	/**
	 * Passes the quoted '%' wildcard, quotes included, as both catalog and table pattern, so only
	 * schemaName narrows the result.
	 */
	@Override
	public List<CDCTable> listTables(CDCDatabaseConnection cdcDatabaseConnection, String schemaName)
			throws CDCListenerException {
		return listTables(cdcDatabaseConnection, "'%'", schemaName, "'%'");
	}

	/**
	 * Uses the quoted '%' wildcard as the table pattern, so every table in the given catalog and
	 * schema is listed.
	 */
	@Override
	public List<CDCTable> listTables(CDCDatabaseConnection cdcDatabaseConnection, String catalogName,
			String schemaName) throws CDCListenerException {
		return listTables(cdcDatabaseConnection, catalogName, schemaName, "'%'");
	}

	@Override
	public List<CDCTable> listTables(CDCDatabaseConnection cdcDatabaseConnection, String catalogName,
			String schemaName, String tablePattern) throws CDCListenerException {
		
		List<CDCTable> cdcTableList;

		connect();

		try {
			int dbConnectionId = clipCommandRequest.logOnDb(cdcDatabaseConnection);

			cdcTableList = listTables(dbConnectionId, cdcDatabaseConnection, catalogName, schemaName, tablePattern);

			clipCommandRequest.logOffDb(dbConnectionId);

		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		}

		return cdcTableList;
	}

	/**
	 * Uses a null catalog name with the four-argument overload.
	 */
	@Override
	public List<CDCColumnDescription> listColumns(CDCDatabaseConnection cdcDatabaseConnection, String schemaName,
			String tableName) throws CDCListenerException {
		return listColumns(cdcDatabaseConnection, null, schemaName, tableName);
	}

	@Override
	public List<CDCColumnDescription> listColumns(CDCDatabaseConnection cdcDatabaseConnection, String catalogName,
			String schemaName, String tableName) throws CDCListenerException {
		
		List<CDCColumnDescription> columns;

		connect();

		try {
			int dbConnectionId = clipCommandRequest.logOnDb(cdcDatabaseConnection);

			columns = listColumns(dbConnectionId, cdcDatabaseConnection, catalogName, schemaName, tableName);

			clipCommandRequest.logOffDb(dbConnectionId);

		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		}

		return columns;
	}
	

	/**
	 * Uses a server session instead of logOnDb: create the session, allocate a statement in it,
	 * run the listing, fetch the rows into the processor, then free the statement and delete the
	 * session before the results are read.
	 */
	@Override
	public List<CDCSRSchemaInfo> listSRSchemas(CDCDatabaseConnection cdcDatabaseConnection, String subjectName) throws CDCListenerException {
		
		List<CDCSRSchemaInfo> schemas;

		connect();

		try {
			int sessionId = clipCommandRequest.createServerSession(cdcDatabaseConnection);
		
			int statementId = clipCommandRequest.allocateSessionStatement(sessionId);
			
			FetchProcessor fetchProcessor = null;
			// The assert is checked only when the JVM runs with assertions enabled; otherwise a
			// connection that is not a schema registry goes on to listSRSchemas.
			assert(cdcDatabaseConnection.isSchemaRegistry() == true);
			
			fetchProcessor = clipCommandRequest.listSRSchemas(sessionId, statementId, subjectName);

			// Passes MAX_ROW_FETCH as the row count; the fetched rows are collected in
			// fetchProcessor, which is read below.
			clipCommandRequest.fetchFromSession(sessionId, statementId, MAX_ROW_FETCH, fetchProcessor);
			
			clipCommandRequest.freeSessionStatement(sessionId, statementId);
			
			clipCommandRequest.deleteServerSession(sessionId);
			
			// The cast depends on listSRSchemas returning an SRSchemasFetchProcessor; any other
			// processor type raises ClassCastException here.
			schemas = ((SRSchemasFetchProcessor)fetchProcessor).getSRSchemas();
	
		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		}

		disconnect();
		
		return schemas;
	}

	
	
	
	/**
	 * Logs on, creates the single named topic through the id-taking overload, and logs off.
	 */
	@Override
	public void createTopic(CDCDatabaseConnection cdcDatabaseConnection, String topicName)
			throws CDCListenerException {
		
		connect();

		try {
			int dbConnectionId = clipCommandRequest.logOnDb(cdcDatabaseConnection);
			
			createTopic(dbConnectionId, topicName);
			
			clipCommandRequest.logOffDb(dbConnectionId);
		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		}
	}
	
	/**
	 * The finally block runs disconnectWithoutThrow on both the success and the failure path, so a
	 * disconnect failure neither hides the rethrown ClipCmdException nor discards the returned
	 * messages.
	 */
	@Override
	public List<CreateTopicMessage> createTopics(CDCDatabaseConnection cdcDatabaseConnection, List<KafkaTopicConfiguration> topicConfigurations) 
			throws CDCListenerException {
		
		connect();

		try {
			int dbConnectionId = clipCommandRequest.logOnDb(cdcDatabaseConnection);
			
			List<CreateTopicMessage> createTopicMessages = createTopics(dbConnectionId, topicConfigurations);
			
			clipCommandRequest.logOffDb(dbConnectionId);

			return createTopicMessages;
		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		} finally {
			disconnectWithoutThrow();
		}
	}
	
	/**
	 * Returns false after logging the message instead of throwing, so callers can use it in
	 * finally blocks without replacing their own result or exception.
	 */
	private boolean disconnectWithoutThrow() {
		try {
			this.disconnect();
		} catch (CDCListenerException ex) {
			LOG.error(ex.getMessage());
			return false;
		}
		return true;
	}
	
	/**
	 * Logs on to both source and target and passes both ids, plus the source connection object, to
	 * the overload. Unlike most methods here, it attaches the ClipCmdException as the cause of the
	 * new exception.
	 */
	@Override
	public CreateTablesMessage createTables(CDCDatabaseConnection cdcDatabaseConnectionSource, CDCDatabaseConnection cdcDatabaseConnectionTarget, HashMap<String, Set<String>> schemaAndTable, String database, String schema)
			throws CDCListenerException {
		try {
			connect();
			int dbConnectionIdSource = clipCommandRequest.logOnDb(cdcDatabaseConnectionSource);
			int dbConnectionIdTarget = clipCommandRequest.logOnDb(cdcDatabaseConnectionTarget);
			
			CreateTablesMessage createTablesMessage = createTables(dbConnectionIdSource, dbConnectionIdTarget, cdcDatabaseConnectionSource, schemaAndTable, database, schema);
			
			// Logs off the source connection first, then the target, the same order in which they
			// were opened.
			clipCommandRequest.logOffDb(dbConnectionIdSource);
			clipCommandRequest.logOffDb(dbConnectionIdTarget);
			
			return createTablesMessage;
		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage(), e);
		}
	}

	/**
	 * Uses a null catalog name with the four-argument overload.
	 */
	@Override
	public List<CDCKeyDescription> listKeys(CDCDatabaseConnection cdcDatabaseConnection, String schemaName,
			String tableName) throws CDCListenerException {
		return listKeys(cdcDatabaseConnection, null, schemaName, tableName);
	}

	@Override
	public List<CDCKeyDescription> listKeys(CDCDatabaseConnection cdcDatabaseConnection, String catalogName,
			String schemaName, String tableName) throws CDCListenerException {
		
		List<CDCKeyDescription> keys;

		connect();

		try {
			int dbConnectionId = clipCommandRequest.logOnDb(cdcDatabaseConnection);

			keys = listKeys(dbConnectionId, cdcDatabaseConnection, catalogName, schemaName, tableName);

			clipCommandRequest.logOffDb(dbConnectionId);

		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		}

		return keys;
	}
	
	/**
	 * Uses a null catalog name with the four-argument overload.
	 */
	@Override
	public List<CDCIndexDescription> listIndex(CDCDatabaseConnection cdcDatabaseConnection, String schemaName,
			String tableName) throws CDCListenerException {
		return listIndex(cdcDatabaseConnection, null, schemaName, tableName);
	}

	@Override
	public List<CDCIndexDescription> listIndex(CDCDatabaseConnection cdcDatabaseConnection, String catalogName,
			String schemaName, String tableName) throws CDCListenerException {
		
		List<CDCIndexDescription> index;

		connect();

		try {
			int dbConnectionId = clipCommandRequest.logOnDb(cdcDatabaseConnection);

			index = listIndex(dbConnectionId, cdcDatabaseConnection, catalogName, schemaName, tableName);

			clipCommandRequest.logOffDb(dbConnectionId);

		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		}

		return index;
	}

	/**
	 * dbConnectionId doubles as an open-connection flag: 0 means nothing to release. This assumes
	 * logOnDb never returns 0.
	 */
	@Override
	public boolean isDatabaseConnectionRAC(CDCDatabaseConnection cdcDatabaseConnection) throws CDCListenerException {
		
		boolean isRAC = false;
		
		connect();
		
		int dbConnectionId = 0;
		try {
			dbConnectionId = clipCommandRequest.logOnDb(cdcDatabaseConnection);
			isRAC = isDatabaseConnectionRAC(dbConnectionId);
			clipCommandRequest.logOffDb(dbConnectionId);
			// Cleared only after logOffDb succeeds; if logOffDb itself throws, the id is still set
			// and the finally block tries the log-off once more.
			dbConnectionId = 0;
		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		} finally {
			try {
				if (dbConnectionId != 0) {
					clipCommandRequest.logOffDb(dbConnectionId);
				}
			} catch (ClipCmdException e) {
				// suppress this exception because an exception has been thrown above, and only
				// want to report that one.
			}
		}

		return isRAC;
	}
	
	/**
	 * Uses the same zero-id cleanup scheme as isDatabaseConnectionRAC, so the connection is
	 * released when getRacAsmGroups or logOffDb throws.
	 */
	@Override
	public List<String> getRacAsmGroups(CDCDatabaseConnection cdcDatabaseConnection) throws CDCListenerException {
		
		connect();
		
		int dbConnectionId = 0;
		List<String> asmGroups;
		
		try {
			dbConnectionId = clipCommandRequest.logOnDb(cdcDatabaseConnection);
			asmGroups = getRacAsmGroups(dbConnectionId);
			clipCommandRequest.logOffDb(dbConnectionId);
			dbConnectionId = 0;
		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		} finally {
			try {
				if (dbConnectionId != 0) {
					clipCommandRequest.logOffDb(dbConnectionId);
				}
			} catch (ClipCmdException e) {
				// suppress this exception because an exception has been thrown above, and only
				// want to report that one.
			}
		}
		
		return asmGroups;
	}
	
	/**
	 * Logs on, looks up the SRID for the given catalog, table and field through the id-taking
	 * overload, and logs off before returning it.
	 */
	@Override
	public String getOracleSRID(CDCDatabaseConnection cdcDatabaseConnection, String catalogName, String tableName, 
			String fieldName) throws CDCListenerException {
		
		connect();
		
		try {
			int dbConnectionId = clipCommandRequest.logOnDb(cdcDatabaseConnection);
			String srid = getOracleSRID(dbConnectionId, catalogName, tableName, fieldName);
			clipCommandRequest.logOffDb(dbConnectionId);
			
			return srid;
			
		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		}
	}
	
	@Override
	public boolean isMaxStringSizeExtended(CDCDatabaseConnection cdcDatabaseConnection) throws CDCListenerException {
		connect();
		
		try {
			int dbConnectionId = clipCommandRequest.logOnDb(cdcDatabaseConnection);
			boolean isExtended = isMaxStringSizeExtended(dbConnectionId);
			clipCommandRequest.logOffDb(dbConnectionId);

			return isExtended;

		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		}
	}
	
	@Override
	public boolean isUtf16CharsetUsed(CDCDatabaseConnection cdcDatabaseConnection) throws CDCListenerException {
		connect();
		
		try {
			int dbConnectionId = clipCommandRequest.logOnDb(cdcDatabaseConnection);
			boolean isUtf16 = isUtf16CharsetUsed(dbConnectionId);
			clipCommandRequest.logOffDb(dbConnectionId);

			return isUtf16;

		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		}
	}

	/**
	 * Logs on, fetches the clustered index segment information for the named index and table, and
	 * logs off.
	 */
	@Override
	public SqlServerIndexInfos getClusteredSegmentNameInfos(CDCDatabaseConnection cdcDatabaseConnection, String catalog, String indexName, String tableName) 
			throws CDCListenerException {
		connect();
		
		try {
			int dbConnectionId = clipCommandRequest.logOnDb(cdcDatabaseConnection);
			SqlServerIndexInfos infos = getClusteredSegmentNameInfos(dbConnectionId, catalog, indexName, tableName);
			clipCommandRequest.logOffDb(dbConnectionId);

			return infos;
		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		}
		
	}

	/**
	 * Files are uploaded as type "xmlv" with names derived from the model: model "orders" gives
	 * "orders-network.xml" and "orders-dataflow.xml". Both are uploaded before newProjectRequest,
	 * which receives the project id and version.
	 */
	@Override
	public boolean commitFullModel(String modelName, int version, String projectId, InputStream networkFileContent, InputStream dataflowFileContent) throws CDCListenerException {

		connect();

		try {
			clipCommandRequest.filePut("xmlv", modelName + "-network.xml", networkFileContent);
			clipCommandRequest.filePut("xmlv", modelName + "-dataflow.xml", dataflowFileContent);

			clipCommandRequest.newProjectRequest(modelName, projectId, version);

		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		}
		return true;
	}
	
	/**
	 * Same uploads as the project overload, but finishes with newModelRequest, which takes no
	 * project id.
	 */
	@Override
	public boolean commitFullModel(String modelName, int version, InputStream networkFileContent, InputStream dataflowFileContent) throws CDCListenerException {

		connect();

		try {
			clipCommandRequest.filePut("xmlv", modelName + "-network.xml", networkFileContent);
			clipCommandRequest.filePut("xmlv", modelName + "-dataflow.xml", dataflowFileContent);

			clipCommandRequest.newModelRequest(modelName, version);

		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		}
		return true;
	}
	
	/**
	 * The finally block calls disconnectWithoutThrow, so the connection is closed whether or not
	 * the delete failed, and a disconnect error does not mask the delete error.
	 */
	@Override
	public boolean deleteModel(String modelName) throws CDCListenerException {
		
		connect();
		
		try {
			clipCommandRequest.deleteModel(modelName);
		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		} finally {
			disconnectWithoutThrow();
		}
		return true;
	}

	/**
	 * The delta file is named after the previous version: model "orders" with previousVersion 3
	 * gives "orders-delta[3].xml". All three files are uploaded before newProjectRequest.
	 */
	@Override
	public boolean commitIncrementally(String modelName, int version, int previousVersion, String projectId,
			InputStream networkFileContent, InputStream dataflowFileContent, InputStream deltaFileContent) throws CDCListenerException {

		connect();

		String deltaName = modelName + String.format("-delta[%d].xml", previousVersion);

		try {
			clipCommandRequest.filePut("xmlv", modelName + "-network.xml", networkFileContent);
			clipCommandRequest.filePut("xmlv", modelName + "-dataflow.xml", dataflowFileContent);
			clipCommandRequest.filePut("xmlv", deltaName, deltaFileContent);

			clipCommandRequest.newProjectRequest(modelName, projectId, version);

		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		}
		return true;
	}
	
	/**
	 * Same three uploads and delta naming as the project overload, ending with newModelRequest
	 * instead.
	 */
	@Override
	public boolean commitIncrementally(String modelName, int version, int previousVersion,
			InputStream networkFileContent, InputStream dataflowFileContent, InputStream deltaFileContent) throws CDCListenerException {

		connect();

		String deltaName = modelName + String.format("-delta[%d].xml", previousVersion);

		try {
			clipCommandRequest.filePut("xmlv", modelName + "-network.xml", networkFileContent);
			clipCommandRequest.filePut("xmlv", modelName + "-dataflow.xml", dataflowFileContent);
			clipCommandRequest.filePut("xmlv", deltaName, deltaFileContent);

			clipCommandRequest.newModelRequest(modelName, version);

		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		}
		return true;
	}

	/**
	 * Uploads the stream as type "text" under fileName exactly as given.
	 */
	@Override
	public void createLUWConfigFile(String fileName, InputStream configFileContent) throws CDCListenerException {
		connect();

		try {
			clipCommandRequest.filePut("text", fileName, configFileContent);
		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		}
	}

	@Override
	public ModelVersion getModelVersion(String modelName) throws CDCListenerException {
		ModelVersion modelVersion = null;

		connect();
		try {
			modelVersion = clipCommandRequest.getModelVersion(modelName);
		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		}
		return modelVersion;
	}

	/**
	 * {@inheritDoc}
	 **/
	@Override
	public ProjectInfo getProjectInfo(String modelName) throws CDCListenerException {
		// After the lookup, the project name is set to the requested modelName, whatever name the
		// host returned.
		ProjectInfo projectInfo = null;

		connect();
		try {
			projectInfo = clipCommandRequest.getProjectInfo(modelName);
			projectInfo.setProjectName(modelName);
		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		}
		return projectInfo;
	}

	/**
	 * Returns the map built by getModelList, keyed by model name.
	 */
	@Override
	public Map<String, ModelVersion> getModelList() throws CDCListenerException {
		connect();
		
		Map<String, ModelVersion> modelVersionMap = null;
		
		try {
			modelVersionMap = clipCommandRequest.getModelList();
		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		}
		
		return modelVersionMap;
	}
	
	/**
	 * Returns the map built by getProjectInfoList, keyed by project name.
	 */
	@Override
	public Map<String, ProjectInfo> getProjectInfoList() throws CDCListenerException {
		connect();
		
		Map<String, ProjectInfo> projectInfoMap = null;

		try {
			projectInfoMap = clipCommandRequest.getProjectInfoList();
		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		}
		return projectInfoMap;
	}

	/**
	 * Returns the kernel state that kernelState reports for the named model.
	 */
	@Override
	public KernelState getKernelState(String modelName) throws CDCListenerException {
		KernelState kernelState = null;

		connect();
		try {
			kernelState = clipCommandRequest.kernelState(modelName);
		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		}
		return kernelState;
	}

	/**
	 * Returns the result string produced by runMetabaseOperation for the given metabase operation.
	 */
	@Override
	public String runMetabaseOperation(CDCListenerMetabase cdcMetabase) throws CDCListenerException {
		String result = null;
		connect();
		try {
			result = clipCommandRequest.runMetabaseOperation(cdcMetabase);
		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		}
		return result;
	}

	/**
	 * A null list from the builder is replaced with Collections.emptyList(), so callers get an
	 * empty, immutable list instead of null.
	 */
	@Override
	public List<DMXCDCAgentInfo> getCaptureAgents(CDCZOSCaptureInfo cdcZOSCaptureInfo) throws CDCListenerException {
		List<DMXCDCAgentInfo> agents = null;
		connect();
		try {
			List<ConnectorMessage> messages = new ArrayList<>();
			// retrieve agents info
			agents = DMXCDCAgentInfo.buildDMXCDCAgentInfoList(clipCommandRequest.getCaptureAgents(cdcZOSCaptureInfo), messages);
		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		}
		if (agents == null) {
			agents = Collections.emptyList();
		}
		return agents;
	}

	/**
	 * Same pattern as getCaptureAgents, for the sources of one agent; null becomes an empty,
	 * immutable list.
	 */
	@Override
	public List<DMXCDCSourceInfo> getCaptureAgentSources(CDCZOSCaptureInfo cdcZOSCaptureInfo, String agent) throws CDCListenerException {
		List<DMXCDCSourceInfo> sourceInfos = null;
		connect();
		try {
			List<ConnectorMessage> messages = new ArrayList<>();
			// retrieve agent sources info
			sourceInfos = DMXCDCSourceInfo.buildDMXCXDCSourceInfoList(clipCommandRequest.getCaptureAgentSources(cdcZOSCaptureInfo, agent), messages);
		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		}
		if (sourceInfos == null) {
			sourceInfos = Collections.emptyList();
		}
		return sourceInfos;
	}

	

	/**
	 * Logs on, reads the data directory through the id-taking overload, and logs off before
	 * returning it.
	 */
	@Override
	public String getSQLServerDataDirectory(CDCDatabaseConnection cdcDatabaseConnection) throws CDCListenerException {
		connect();

		try {
			int dbConnectionId = clipCommandRequest.logOnDb(cdcDatabaseConnection);

			String directory = getSQLServerDataDirectory(dbConnectionId);
			clipCommandRequest.logOffDb(dbConnectionId);
			
			return directory;
		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		}
	}

	/**
	 * Each database name is prepared separately. A failure stores the exception message as that
	 * name's value instead of stopping the loop, so the map mixes responses and error texts. A
	 * repeated name keeps only its last result, and an empty list returns an empty map.
	 */
	@Override
	public Map<String, String> prepareUserDatabase(CDCDatabaseConnection cdcDatabaseConnection, List<String> databaseNameListString, boolean isTriggerBased) throws CDCListenerException {
	
		connect();
		
		Map<String, String> responseMap = new HashMap<String, String>();
		int i = 0;
		
		for(i = 0; i < databaseNameListString.size(); i++) {
			try 
			{
				String response = clipCommandRequest.prepareUserDatabase(cdcDatabaseConnection, databaseNameListString.get(i), isTriggerBased);
				responseMap.put(databaseNameListString.get(i), response);
			} 
			catch (ClipCmdException e) {
				responseMap.put(databaseNameListString.get(i), e.getMessage());
			}
		}
		
		return responseMap;
	}

	/**
	 * The journal names are read from the processor after getJournalList returns, and the IBM i
	 * session is closed before they are returned.
	 */
	@Override
	public List<String> retrieveJournalList(CDCDatabaseConnection cdcDatabaseConnection) throws CDCListenerException {
		connect();
		try {
			clipCommandRequest.openIBMiSession(cdcDatabaseConnection);
			
			FetchProcessor fetchProcessor = clipCommandRequest.getJournalList(cdcDatabaseConnection);
			
			List<String> journalNames = fetchProcessor.getJournals();
		
			clipCommandRequest.closeIBMiSession();
			return journalNames;
		} catch (ClipCmdException ex) {
			throw new CDCListenerException(ex.getMessage());
		}
	}
	
	/**
	 * Only SNOWFLAKE connections run SHOW WAREHOUSES. For any other type fetchProcessor stays
	 * null, the statement is freed unused and the method returns null.
	 */
	@Override
	public List<CDCWareHouse> listWarehouses(CDCDatabaseConnection cdcDatabaseConnection)
			throws CDCListenerException {
		List<CDCWareHouse> wareHouses = null;

		connect();
		
		try {
			int dbConnectionId = clipCommandRequest.logOnDb(cdcDatabaseConnection);
			int statementId = clipCommandRequest.allocateStatement(dbConnectionId);
			
			FetchProcessor fetchProcessor = null;
			switch (cdcDatabaseConnection.getType()) {
				case SNOWFLAKE:
					fetchProcessor = clipCommandRequest.runSQL(dbConnectionId, statementId, "SHOW WAREHOUSES");
					clipCommandRequest.fetch(dbConnectionId, statementId, MAX_ROW_FETCH, fetchProcessor);
					break;
				default:
					break;
			}
			clipCommandRequest.freeStatement(dbConnectionId, statementId);
			clipCommandRequest.logOffDb(dbConnectionId);
			
			if (fetchProcessor != null) {
				// The cast depends on runSQL returning a RunSQLFetchProcessor for this query.
				wareHouses = ((RunSQLFetchProcessor)fetchProcessor).getWarehouses();
			}
			return wareHouses;
		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		}
	}

	/**
	 * Returns whatever verifyRemoteFileConnection reports for the remote file connection; only a
	 * ClipCmdException is converted.
	 */
	@Override
	public boolean verifyRemoteFileConnection(CDCDatabaseConnection cdcDatabaseConnection) throws CDCListenerException {
		connect();
		try {
			return clipCommandRequest.verifyRemoteFileConnection(cdcDatabaseConnection);
		} catch (ClipCmdException ex) {
			throw new CDCListenerException(ex.getMessage());
		}
	}
	
	/**
	 * Passes the level string through unchanged and returns the host's LoggingInfo.
	 */
	@Override
	public LoggingInfo loggingLevel(String level) throws CDCListenerException {
		connect();
		
		LoggingInfo response;
		
		try {
			response = clipCommandRequest.loggingLevel(level);
		} catch (ClipCmdException ex) {
			throw new CDCListenerException(ex.getMessage());
		}
		disconnect();
		
		return response;
	}

	/**
	 * AS400 parameter lists are expanded into one retrieveAS400Metadata call per server info, in
	 * list order: two entries with 2 and 1 servers give 3 results. Any other list type goes to the
	 * host in a single getLogMetadata request.
	 */
	@Override
	public FileMetadataResultsList getLogMetadata(FileMetadataParametersList metadataParams) throws CDCListenerException {
		FileMetadataResultsList results = null;
		connect();
		try {
			if (metadataParams instanceof As400MetadataParametersList) {
				// need to get AS400 log metadata one serverInfo at a time
				results = new FileMetadataResultsList();
				List<FileMetadataResults> resultsList = new ArrayList<>();
				As400MetadataParametersList as400ParamList = (As400MetadataParametersList)metadataParams;
				List<As400MetadataParameters> as400Params = as400ParamList.getAs400MetadataParametersList();
				for (As400MetadataParameters param : as400Params) {
					List<As400ServerInfo> serverInfoList = param.getServerInfoList();
					for (As400ServerInfo serverInfo : serverInfoList) {
						resultsList.add(retrieveAS400Metadata(serverInfo));
					}
				}
				results.setFileMetadataResultsList(resultsList);
			} else {
				results = clipCommandRequest.getLogMetadata(metadataParams);
			}
		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		} finally { 
			disconnect(); 
		}
		return results;
	}

	/**
	 * Each server gets its own connection: build a CDCDatabaseConnection from the AS400 connection
	 * info, log on, set the ASP group, then query the metadata. The finally block logs off on both
	 * the success and the failure path.
	 */
	private FileMetadataResults retrieveAS400Metadata(As400ServerInfo serverInfo) throws CDCListenerException, ClipCmdException {
		FileMetadataResults results = null;
		As400ConnectionInfo connInfo = serverInfo.getConnectionInfo();
		int dbConnectionId = -1; // does not match any valid dbConnectionId
		try {
			// need to create a CDCDatabaseConnection object for log on
			CDCDatabaseConnection cdcDbConn = CDCConnectionAdapter.createCDCDatabaseConnection(connInfo);
			dbConnectionId = clipCommandRequest.logOnDb(cdcDbConn);
			
			// need to set the ASP group
			clipCommandRequest.setJdbcASPGroup(cdcDbConn, dbConnectionId);

			results = clipCommandRequest.getIbmiMetadata(dbConnectionId, serverInfo);
		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		} finally {
			try {
				// If logOnDb failed, the id is still -1 and any resulting error is caught and
				// logged below at debug level.
				clipCommandRequest.logOffDb(dbConnectionId);
			} catch (ClipCmdException | NullPointerException e) {
				// silently suppress as no action can be taken at this point
				String eMsg = String.format("Unable to close database connection for dbConnectionId=%d. Exception: %s; Message: %s",
						dbConnectionId, e, e.getMessage());
				LOG.debug(eMsg);
			}
		}
		return results;
	}

	/**
	 * Opens and closes its own connection around the transfer.
	 */
	@Override
	public long getFileBinary(String pathToFile, String pathToSavedFile) throws CDCListenerException {
		return getFileBinaryWithBooleanConnect(pathToFile, pathToSavedFile, true);
	}
	
	/**
	 * Returns the number of characters written, or -1 on any error after connect. Failures inside
	 * the transfer are logged, not thrown, so apart from connect the throws clause only covers
	 * connect. With doConnect false the caller's open connection is reused and left open.
	 */
	@Override
	public long getFileBinaryWithBooleanConnect(String pathToFile, String pathToSavedFile, boolean doConnect) throws CDCListenerException {
		BufferedWriter writer = null;
		long totalFileSize = 0;
		if (doConnect) {
			connect();
		}
		try {
			// Creates any missing parent directories of the output file before FileWriter opens
			// it.
			FileUtils.forceMkdirParent(new File(pathToSavedFile));

			// Read/write from/to the output file in 8k no matter what. so if this file transfer process
			// is terminating on a 64k length file, then it'll write into the file the entire file 
			// in 8k chunks at a time.
			writer = new BufferedWriter(new FileWriter(pathToSavedFile), BUF_SIZE);
			BufferedReader reader = clipCommandRequest.getFileBinary(pathToFile);

			boolean keepReading = true;

			while (keepReading) {
				// Each frame starts with a four-character header: "+EOF" ends the stream, "+ERR"
				// starts an error frame, and anything else is a decimal length. For example,
				// header "0012" makes the method read 12 characters, write them and add 12 to the
				// total.
				char[] buffer = readBytesFromReader(reader, 4);

				if (String.valueOf(buffer).equals("+EOF")) {
					keepReading = false;
				} else if (String.valueOf(buffer).equals("+ERR")) {
					// An error frame carries a four-digit length and then the message: "+ERR0005"
					// is followed by 5 characters, which are logged, and the method returns -1.
					buffer = readBytesFromReader(reader, 4);
					int bytesToRead = Integer.parseInt(String.valueOf(buffer));
					buffer = readBytesFromReader(reader, bytesToRead);
					LOG.logError(new String(buffer));
					keepReading = false;
					totalFileSize = -1; // error indicator
				} else {
					// A header that is not a number makes parseInt throw NumberFormatException.
					// The catch below logs it, and the method returns -1.
					int bytesToRead = Integer.parseInt(String.valueOf(buffer));
					buffer = readBytesFromReader(reader, bytesToRead);
					// The total counts characters read from the reader, summed from the frame
					// headers.
					totalFileSize += bytesToRead;
					writer.write(buffer);
					// Flushing after each frame sends every chunk to the file as soon as it is
					// read.
					writer.flush();
				}
			}
		} catch (Exception e) {
			// Reached by NumberFormatException from a bad header, EOFException from a short stream
			// and any IOException, and in each case the method returns -1.
			LOG.logError("An error occurred during retrieval of the file " + pathToFile);
			LOG.logError(e.getMessage());
			totalFileSize = -1; // error indicator
		} finally {
			if (writer != null) {
				try {
					// A close failure is ignored so it cannot change the size already computed.
					writer.close();
				} catch (IOException ie) {
				}
			}
			try {
				// With doConnect false, the caller still owns the connection and closes it.
				if (doConnect) {
					disconnect();
				}
			} catch (CDCListenerException ce) {
				
			}
		}
		return totalFileSize;
	}

	/**
	 * Loops because a single read may return fewer characters than requested, advancing pos and
	 * shrinking remaining until bytesToRead characters are filled. Throws EOFException if the
	 * stream ends early. A count of 0 returns an empty array without reading, and a negative count
	 * fails when the array is created.
	 */
	public char[] readBytesFromReader(BufferedReader reader, int bytesToRead) throws IOException {
		char[] buffer = new char[bytesToRead];
		int pos = 0;
		int remaining = bytesToRead;

		while (remaining > 0) {
			int bytesRead = reader.read(buffer, pos, remaining);
			if (bytesRead < 0) {
				throw new EOFException("Unexpected end of stream");
			}
			remaining -= bytesRead;
			pos += bytesRead;
		}
		return buffer;
	}

	/**
	 * Errors from the log-on and copy phase, the temp directory listing and the deletion are saved
	 * in throwException and savedExceptionMessage, then thrown through throwCDCListenerException
	 * once that phase's cleanup has run. Failures for individual files are only recorded on the
	 * file details and logMetadata.
	 */
	@Override
	public long getIBMiFiles(As400ServerInfo serverInfo, CDCLogMetadata logMetadata, String resultDir) throws CDCListenerException {
		boolean throwException = false;
		String savedExceptionMessage = "";
		long totalFileSize = 0;
		connect();
		As400ConnectionInfo connInfo = serverInfo.getConnectionInfo();
		int dbConnectionId = -1; // does not match any valid dbConnectionId
		String pathToTmpDir = "";

		List<CDCLogMetadataDetails> fileDetails = logMetadata.getFileDetails();
		List<String> as400Files = new ArrayList<>();

		// getting the list of iSeries files that we're going to be copying to the CLIP host
		fileDetails.forEach(file -> as400Files.add(file.getFileName()));

		try {
			// need to create a CDCDatabaseConnection object for log on
			CDCDatabaseConnection cdcDbConn = CDCConnectionAdapter.createCDCDatabaseConnection(connInfo);
			dbConnectionId = clipCommandRequest.logOnDb(cdcDbConn);

			// need to set the ASP group
			clipCommandRequest.setJdbcASPGroup(cdcDbConn, dbConnectionId);

			String mbLib = serverInfo.getMetabaseLibrary();
			JSONStringList fileList = new JSONStringList(as400Files);

			// this call will copy the iSeries files to a directory on the listener host.
			pathToTmpDir = clipCommandRequest.getAs400Files(dbConnectionId, connInfo.getServer(), mbLib, fileList);

		} catch (ClipCmdException e) {
			throwException = true;
			savedExceptionMessage = e.getMessage();
		} finally {
			try {
				// Runs even when logOnDb failed, in which case the id is still -1 and the error is
				// logged at debug level.
				clipCommandRequest.logOffDb(dbConnectionId);
			} catch (ClipCmdException | NullPointerException e) {
				// silently suppress as no action can be taken at this point
				String eMsg = String.format("Unable to close database connection for dbConnectionId=%d. Exception: %s; Message: %s",
						dbConnectionId, e, e.getMessage());
				LOG.debug(eMsg);
			}
		}

		if (throwException) {
			// Thrown only after the database connection above has been released; the helper also
			// disconnects from the listener.
			throwCDCListenerException(savedExceptionMessage);
		}

		// now that the files are copied to a temp dir, we get a list of the files in that temp dir.
		// but first, strip off any directory path information to get just the temp dir name.
		String[] pathTokens = pathToTmpDir.split("/");
		// Only the last path segment is passed to listTmpDir and deleteTmpDir: "/a/b/tmp1" gives
		// "tmp1". A trailing slash still gives "tmp1" because split drops trailing empty tokens,
		// and an empty path gives "".
		String relativeTmpDir = "";
		if (pathTokens.length > 0) {
			relativeTmpDir = pathTokens[pathTokens.length-1];
		}
		List<String> tmpFileList = null;
		try {
			tmpFileList = clipCommandRequest.listTmpDir(relativeTmpDir);
		} catch (ClipCmdException e) {
			throwException = true;
			savedExceptionMessage = String.format("Failed to list files from temporary directory %s: %s", pathToTmpDir, e.getMessage());
		}

		if (throwException) {
			throwCDCListenerException(savedExceptionMessage);
		}

		// if we have the same number of files in the listener host's temp directory as we started
		// with after the call to getAs400Files, all the files were copied successfully.
		boolean allFilesRetrieved = fileDetails.size() == tmpFileList.size();
		// Appended to a file name to build the failure message, for example "FILE1 failed to be
		// retrieved from iSeries host ...".
		String fileFailed = String.format(" failed to be retrieved from iSeries host %s. See listener log for details.", 
				connInfo.getServer());

		// if not all files were retrieved successfully, need to specifically set each file's retrieval 
		// status as either true or false, depending on if the file was copied over to the temp dir.
		for(CDCLogMetadataDetails file : fileDetails) {
			String fileName = file.getFileName();
			// When the counts match, every file takes the copy path without a name check; only
			// when they differ does membership of the name in tmpFileList decide.
			if (!allFilesRetrieved && !tmpFileList.contains(fileName)) {
				// this file failed to be retrieved by getAs400Files
				file.setRetrievedSuccessfully(false);
				file.addDetailedMessage(file.getFileName() + fileFailed);
				logMetadata.setHasErrors(true);
			} else {
				// file was retrieved successfully, so need to copy it to its final 
				// location in the file system. First, set the full path for source and destination
				String tmpFile = pathToTmpDir+"/"+fileName;
				String savedFile = resultDir+"/"+fileName;
				long currentFileSize = 0;
				try {
					// copy the file from its tmp directory to the result directory.
					currentFileSize = getFileBinaryWithBooleanConnect(tmpFile, savedFile, false);
					// A negative size is the -1 error result of getFileBinaryWithBooleanConnect,
					// which runs here with doConnect false and so reuses this method's connection.
					if (currentFileSize < 0) {
						file.setRetrievedSuccessfully(false);
						file.addDetailedMessage("Failed to copy file from listener host");
						logMetadata.setHasErrors(true);
					} else {
						file.setFileSize(currentFileSize);
						file.setRetrievedSuccessfully(true);
						totalFileSize += currentFileSize;
					}
				} catch (CDCListenerException e) {
					String errMsg = String.format("An error occurred while copying file %s from listener host: %s", 
							file.getFileName(), e.getMessage());
					LOG.warn(errMsg);
					file.setRetrievedSuccessfully(false);
					file.addDetailedMessage(errMsg);
					logMetadata.setHasErrors(true);
				}
			}
		}
		// clean up the temporary directory that was created by the call to getAs400Files()
		try {
			// Uses the same relative directory name that was passed to listTmpDir.
			clipCommandRequest.deleteTmpDir(relativeTmpDir);
		} catch (ClipCmdException e) {
			throwException = true;
			savedExceptionMessage = String.format("Failed to delete temp dir %s: %s", pathToTmpDir, e.getMessage());
		}

		if (throwException) {
			throwCDCListenerException(savedExceptionMessage);
		}

		// disconnect the session with the listener service when we're done
		try {
			// A disconnect failure is ignored so the computed total is still returned.
			disconnect();
		} catch (CDCListenerException e) {}
		return totalFileSize;
	}

	/**
	 * Disconnects first, ignoring any disconnect failure, then throws; each early exit in
	 * getIBMiFiles goes through here so the listener connection is closed before the exception
	 * leaves.
	 */
	private void throwCDCListenerException(String errorMessage) throws CDCListenerException {
		// disconnect the session with the listener service before throwing
		try {
			disconnect();
		} catch (CDCListenerException e) {}
		throw new CDCListenerException(errorMessage);
	}

	/**
	 * Follows the same session steps as listSRSchemas, passing an empty subject argument to
	 * srListSubjects and reading the subjects from the processor after the session is deleted.
	 */
	@Override
	public List<String> retrieveSRSubjects(CDCDatabaseConnection cdcDatabaseConnection) throws CDCListenerException {
		
		List<String> srSubjects;
		
		connect();
			try {
				int sessionId = clipCommandRequest.createServerSession(cdcDatabaseConnection);
				
				int statementId = clipCommandRequest.allocateSessionStatement(sessionId);
				
				FetchProcessor fetchProcessor = null;
				assert(cdcDatabaseConnection.isSchemaRegistry() == true);
					
				fetchProcessor = clipCommandRequest.srListSubjects(sessionId, statementId, "");
				clipCommandRequest.fetchFromSession(sessionId, statementId, MAX_ROW_FETCH, fetchProcessor);
				
				clipCommandRequest.freeSessionStatement(sessionId, statementId);
				clipCommandRequest.deleteServerSession(sessionId);
				
				srSubjects = fetchProcessor.getSRSubjects();
				
			} catch (ClipCmdException e) {
				throw new CDCListenerException(e.getMessage());
			}
		disconnect();
		
		return srSubjects;
	}

	/**
	 * Creates a server session for the whole batch, passes its id to the overload that builds each
	 * schema, and deletes the session. The finally block calls disconnectWithoutThrow on both the
	 * success and the failure path.
	 */
	@Override
	public List<SRCreateSchemaMessage> createSRSchemas(CDCDatabaseConnection cdcDatabaseConnection, List<SRSchemaConfiguration> srSchemaConfigurationList) throws CDCListenerException {

		connect();

		try {
			int sessionId = clipCommandRequest.createServerSession(cdcDatabaseConnection);
			
			List<SRCreateSchemaMessage> srCreateSchemaMessageList = createSRSchemas(sessionId, srSchemaConfigurationList);
			
			clipCommandRequest.deleteServerSession(sessionId);
			
			return srCreateSchemaMessageList;
			
		} catch (ClipCmdException e) {
			throw new CDCListenerException(e.getMessage());
		} finally {
			disconnectWithoutThrow();
		}
	}
}
