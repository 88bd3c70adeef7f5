/*
 * Builds single-line text commands for a remote listener process, sends them through a
 * SocketHandler and hands each reply to ClipCmdResponseHelper, which turns it into ids, info
 * objects or fetch processors. connect must run first: it opens the socket, consumes the "+HELLO"
 * greeting and stores socketId, which every later request reuses until disconnect clears it.
 * Connection and statement ids returned by logOnDb, allocateStatement and the session calls are
 * passed back into the list, fetch, run and free requests. Larger payloads travel either as Base64
 * text or as one-line JSON, sometimes with its quotes backslash-escaped, and the ObjectMapper
 * doing that is shared by all requests.
 */
package com.melrotra.cdclistener.client.clipcmd;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.melrotra.cdclistener.client.AuthenticationType;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;
import com.melrotra.cdclistener.client.CDCListener;
import com.melrotra.cdclistener.client.CDCZOSCaptureInfo;
import com.melrotra.cdclistener.client.DbServerInfo;
import com.melrotra.cdclistener.client.HostInfo;
import com.melrotra.cdclistener.client.KernelState;
import com.melrotra.cdclistener.client.LoggingInfo;
import com.melrotra.cdclistener.client.ModelVersion;
import com.melrotra.cdclistener.client.ProjectInfo;
import com.melrotra.cdclistener.client.metabase.CDCListenerMetabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import omnienterprise.gdbc.SRSchemaConfiguration;
import omnienterprise.metadata.model.As400ServerInfo;
import omnienterprise.metadata.model.CDCDatabaseType;
import omnienterprise.metadata.model.CreateTablesMessage;
import omnienterprise.metadata.model.CreateTopicMessage;
import omnienterprise.metadata.model.FileMetadataParametersList;
import omnienterprise.metadata.model.FileMetadataResults;
import omnienterprise.metadata.model.FileMetadataResultsList;
import omnienterprise.metadata.model.KafkaTopicConfiguration;
import omnienterprise.metadata.model.LocalFileMetadataParametersList;
import omnienterprise.msg.OmniLogger;
import omnienterprise.util.JSONStringList;
import omnienterprise.util.StringUtil;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Holds one listener socket per instance; the socket id and JSON mapper are instance state shared
 * by every request method, so calls on one instance act on the same connection in the order they
 * are made.
 */
class ClipCmdRequestImpl implements ClipCmdRequest
{
	protected CDCListener host;
	/**
	 * Null or 0 means no socket is open; connect fills it, disconnect resets it to null, and all
	 * other requests pass it unchanged to the handler and helper.
	 */
	protected Integer socketId;
	/**
	 * The helper is built around this same handler, so commands written here and replies read by
	 * the helper go through one transport.
	 */
	protected SocketHandler socketHandler;
	protected ClipCmdResponseHelper clipCmdResponseHelper;
	/**
	 * Single mapper for every JSON payload; the serializing methods turn indentation off so the
	 * JSON stays on one line, since a newline ends a command.
	 */
	protected ObjectMapper objectMapper;

	private static final OmniLogger LOG = OmniLogger.getOmniLogger(ClipCmdRequestImpl.class);

	/**
	 * Production constructor; it wires in a DirectorSocketAdapter as the transport.
	 */
	public ClipCmdRequestImpl(CDCListener host)
	{
		this.host = host;
		this.socketHandler = new DirectorSocketAdapter();
		this.clipCmdResponseHelper = new ClipCmdResponseHelper(socketHandler);
		this.objectMapper = new ObjectMapper();
	}

	/**
	 * Lets a caller supply its own SocketHandler, such as a mock, so commands can be built and
	 * replies parsed without a real listener.
	 */
	protected ClipCmdRequestImpl(CDCListener host, SocketHandler mockSocketAdapter)
	{
		this.host = host;
		this.socketHandler = mockSocketAdapter;
		this.clipCmdResponseHelper = new ClipCmdResponseHelper(socketHandler);
		this.objectMapper = new ObjectMapper();
	}

	/**
	 * Presetting a non-zero id makes connect skip opening a socket and reuse the given one.
	 */
	protected void setSocketId(Integer socketId)
	{
		this.socketId = socketId;
	}

	/**
	 * Wraps the value in double quotes so one containing spaces stays a single token; embedded
	 * quotes are not escaped, and a null value becomes the text "null" through string
	 * concatenation, e.g. abc gives "abc".
	 */
	protected String quoteParameter(String inputParameter)
	{
		return "\"" + inputParameter + "\"";
	}

	/**
	 * Does nothing when a socket id is already set. Otherwise it makes at most two attempts: the
	 * first uses connectSSL(host) and, if no "+HELLO" line arrives, records the handler's last
	 * error, closes any socket opened, and retries with connectSSL(host, true). Only after the
	 * second attempt also fails is an exception thrown.
	 */
	@Override
	public void connect() throws ClipCmdException
	{
		String response = null;
		// if the socketId is null or zero
		if (socketId == null || socketId == 0)
		{
			socketId = socketHandler.connectSSL(host);

			// once a socket id is retrieved, you need to read the first line of
			// the response
			// before you can begin to send commands.
			// the response should begin with "+HELLO"
			if (socketId > 0)
			{
				response = socketHandler.readResponse(socketId);
			}

			if (response == null || !response.startsWith("+HELLO"))
			{
				// The error text is captured before disconnecting and reconnecting, so the
				// exception reports why the first attempt failed rather than anything from the
				// retry; it stays empty if the handler had no message.
				String errorMsg = "";
				if (socketHandler.getLastError() != null && !socketHandler.getLastError().isEmpty())
				{
					errorMsg = socketHandler.getLastError();
				}
				// connect again and retry
				if (socketId > 0)
				{
					socketHandler.disconnectSSL(socketId);
				}
				// The retry overwrites socketId, so after a thrown exception the field still holds
				// the retry's id.
				socketId = socketHandler.connectSSL(host, true);
				// This check accepts an id of 0, while the first attempt needed an id above 0
				// before reading.
				if (socketId > -1)
				{
					response = socketHandler.readResponse(socketId);
				}
				if (response == null || !response.startsWith("+HELLO"))
				{
					throw new ClipCmdException(errorMsg);
				}
			}
		}
	}

	/**
	 * Does nothing when no socket is set; if the handler reports failure the exception carries its
	 * last error and socketId is kept, so the caller may try again.
	 */
	@Override
	public void disconnect() throws ClipCmdException
	{
		if (socketId != null)
		{
			if (!socketHandler.disconnectSSL(socketId))
			{
				throw new ClipCmdException(socketHandler.getLastError());
			}
			socketId = null;
		}
	}

	/**
	 * Returns the listener's reply to GETPUBLICKEY as raw text, without any parsing.
	 */
	@Override
	public String getPublicKey() throws ClipCmdException
	{
		String command = "GETPUBLICKEY\n";

		socketHandler.sendRequest(socketId, command);
		return clipCmdResponseHelper.getResponseFromSocket(socketId);
	}

	@Override
	public HostInfo getHostInfo() throws ClipCmdException
	{
		String command = "GETHOSTINFO\n";

		socketHandler.sendRequest(socketId, command);
		return clipCmdResponseHelper.processHostInfo(socketId);
	}

	/**
	 * Builds one LOGONDB line whose layout depends on the database type. Kafka sends host, config
	 * file (or the NONE tag), the literal false and the auth keyword, plus principal and keytab
	 * for Kerberos. Snowflake sends --url, --user and a quoted --pwd. Every other type sends host,
	 * port, server, quoted user and password, then optional trailing values. For example host h,
	 * port 446, server S, user u and password p give: LOGONDB kw h 446 S "u" "p".
	 */
	@Override
	public int logOnDb(CDCDatabaseConnection cdcDatabaseConnection) throws ClipCmdException
	{
		StringBuilder command = new StringBuilder("LOGONDB ");
		command.append(cdcDatabaseConnection.getType().getListenerKeyword() + " ");
		if (cdcDatabaseConnection.getType().equals(CDCDatabaseType.KAFKA))
		{
			command.append(cdcDatabaseConnection.getHostname() + " ");			
			command.append((cdcDatabaseConnection.getConfigFileLocation() == null ? 
					ClipCmdSocketTags.CONFIG_FILE_NONE.getValue() :cdcDatabaseConnection.getConfigFileLocation()) + " ");
			command.append("false ");
			command.append(cdcDatabaseConnection.getAuthenticationType().getListenerKeyword() + " ");
			if(cdcDatabaseConnection.getAuthenticationType().equals(AuthenticationType.KERBEROS)){
				command.append(cdcDatabaseConnection.getKerberosPrincipal() + " ");			
				command.append(cdcDatabaseConnection.getKerberosKeytab() + " ");
			}
		}
		else if (cdcDatabaseConnection.getType().equals(CDCDatabaseType.SNOWFLAKE))
		{
			String connectionUrl = cdcDatabaseConnection.getConnectionUrl();
			command.append(String.format("--url=%s ", connectionUrl));
			command.append(String.format("--user=%s ", cdcDatabaseConnection.getUID()));
			command.append(String.format("--pwd=\"%s\" ", cdcDatabaseConnection.getPW()));
		}
		else
		{
			command.append(cdcDatabaseConnection.getHostname() + " ");
			command.append(cdcDatabaseConnection.getPort() + " ");
			command.append(cdcDatabaseConnection.getServer() + " ");
			command.append(quoteParameter(cdcDatabaseConnection.getUID()) + " ");
			command.append(quoteParameter(cdcDatabaseConnection.getPW()) + " ");
			// The encryption option is added only when the flag is exactly "1"; any other value,
			// null included, leaves it out.
			if ("1".equals(cdcDatabaseConnection.getJdbcEncyption()))
			{
				command.append("--jdbcencryption=" + cdcDatabaseConnection.getJdbcEncyption() + " ");
			}
			// Each optional value is appended bare and only when non-null, so a missing one shifts
			// the later values left; the order here is the order they reach the listener.
			if (cdcDatabaseConnection.getTrustStore() != null)
			{
				command.append(cdcDatabaseConnection.getTrustStore() + " ");
			}
			if (cdcDatabaseConnection.getTrustStorePW() != null)
			{
				command.append(cdcDatabaseConnection.getTrustStorePW() + " ");
			}
			if (cdcDatabaseConnection.getTrustStoreType() != null)
			{
				command.append(cdcDatabaseConnection.getTrustStoreType() + " ");
			}
			if (cdcDatabaseConnection.getCertName() != null)
			{
				command.append(cdcDatabaseConnection.getCertName() + " ");
			}
			if (cdcDatabaseConnection.getDatabase() != null)
			{
				command.append(cdcDatabaseConnection.getDatabase() + " ");
			}

			// For IBM i connections the RDB name is appended, unless it is
			// not set or is "*SYSBAS".
			if (cdcDatabaseConnection.isDb2i())
			{
				// The RDB name is skipped when null or when it equals *SYSBAS in any letter case.
				if (cdcDatabaseConnection.getRdb() != null && !cdcDatabaseConnection.getRdb().equalsIgnoreCase("*SYSBAS"))
				{
					command.append(cdcDatabaseConnection.getRdb() + " ");
				}
			}
		}

		// The trailing newline ends the command, and every request in this class finishes its
		// command with one.
		command.append("\n");
		socketHandler.sendRequest(socketId, command.toString());

		// The LOGONDB reply is parsed before the IBM i login commands are sent, so that their
		// replies are read in the order the commands were written.
		int dbConnectionId = clipCmdResponseHelper.processLogOnDb(socketId);
		if (cdcDatabaseConnection.isDb2i())
		{
			setupAS400Connection(cdcDatabaseConnection);
		}
		return dbConnectionId;
	}

	@Override
	public void logOffDb(int databaseConnectionId) throws ClipCmdException
	{
		String command = "LOGOFFDB " + databaseConnectionId + "\n";

		socketHandler.sendRequest(socketId, command);
		clipCmdResponseHelper.processLogOffDb(socketId);
	}

	/**
	 * Opens a schema registry session and returns its id for later session statements. The assert
	 * only runs when assertions are enabled; the vendor is sent as the enum constant name rather
	 * than the listener keyword used by logOnDb, and --filePath is added only when a config file
	 * is set.
	 */
	@Override
	public int createServerSession(CDCDatabaseConnection cdcDatabaseConnection) throws ClipCmdException
	{
		assert cdcDatabaseConnection.isSchemaRegistry();
		StringBuilder command = new StringBuilder("SRCREATESESSION").append(" ");
		command.append("--sessiontype=schemaregistry").append(" ");
		command.append("--url=").append(cdcDatabaseConnection.getConnectionUrl()).append(" ");
		command.append("--vendor=").append(cdcDatabaseConnection.getType().name());
		if (cdcDatabaseConnection.getConfigFileLocation() != null)
		{
			command.append(" ").append("--filePath=").append(cdcDatabaseConnection.getConfigFileLocation());
		}
		command.append("\n");

		socketHandler.sendRequest(socketId, command.toString());
		int sessionId = clipCmdResponseHelper.processCreateSession(socketId);
		return sessionId;

	}

	/**
	 * Ends the schema registry session with the given id; the reply is handed to the helper for
	 * processing.
	 */
	@Override
	public void deleteServerSession(int srSessionId) throws ClipCmdException
	{
		String command = "SRDELETESESSION " + srSessionId + "\n";

		socketHandler.sendRequest(socketId, command);
		clipCmdResponseHelper.processDeleteSession(socketId);

	}

	/**
	 * The returned statement id is used together with this connection id by the list, fetch,
	 * runSQL, closeCursor and free requests.
	 */
	@Override
	public int allocateStatement(int databaseConnectionId) throws ClipCmdException
	{
		String command = "ALLOSTMT " + databaseConnectionId + "\n";

		socketHandler.sendRequest(socketId, command);
		return clipCmdResponseHelper.processAllocateStatement(socketId);
	}

	/**
	 * Both ids are sent because statement ids are given out per database connection.
	 */
	@Override
	public void freeStatement(int databaseConnectionId, int statementId) throws ClipCmdException
	{
		String command = "FREESTMT " + databaseConnectionId + " " + statementId + "\n";

		socketHandler.sendRequest(socketId, command);
		clipCmdResponseHelper.processFreeStatement(socketId);
	}

	/**
	 * Session counterpart of allocateStatement; the id it returns is used with fetchFromSession
	 * and the SR listing calls.
	 */
	@Override
	public int allocateSessionStatement(int sessionId) throws ClipCmdException
	{
		String command = "SRALLOCSTMTSESSION " + sessionId + "\n";

		socketHandler.sendRequest(socketId, command);
		return clipCmdResponseHelper.processAllocateSessionStatement(socketId);
	}

	@Override
	public void freeSessionStatement(int sessionId, int statementId) throws ClipCmdException
	{
		String command = "SRFREESTMTSESSION " + sessionId + " " + statementId + "\n";
		socketHandler.sendRequest(socketId, command);
		clipCmdResponseHelper.processFreeSessionStatement(socketId);
	}

	@Override
	public DbServerInfo getServerInfo(int databaseConnectionId, int statementId) throws ClipCmdException
	{
		String command = "GETSERVERINFO " + databaseConnectionId + " " + statementId + "\n";

		socketHandler.sendRequest(socketId, command);
		return clipCmdResponseHelper.processServerInfo(socketId);
	}

	/**
	 * The model name is appended unquoted, so it is sent as a single token only when it has no
	 * spaces.
	 */
	@Override
	public ModelVersion getModelVersion(String modelName) throws ClipCmdException
	{
		String command = "MODELVERSION " + modelName + "\n";

		socketHandler.sendRequest(socketId, command);
		return clipCmdResponseHelper.processModelVersion(socketId);
	}

	@Override
	public Map<String, ModelVersion> getModelList() throws ClipCmdException
	{
		String command = "LISTMODELS" + "\n";
		socketHandler.sendRequest(socketId, command);
		return clipCmdResponseHelper.processModelList(socketId);
	}

	/**
	 * Same MODELVERSION command as getModelVersion, with --includeProjectId=true so the reply can
	 * be parsed into a ProjectInfo.
	 */
	@Override
	public ProjectInfo getProjectInfo(String modelName) throws ClipCmdException
	{
		String command = "MODELVERSION " + modelName + " --includeProjectId=true\n";

		socketHandler.sendRequest(socketId, command);
		return clipCmdResponseHelper.processProjectInfo(socketId);
	}

	/**
	 * LISTMODELS with the project id flag; the helper builds a map from the reply.
	 */
	@Override
	public Map<String, ProjectInfo> getProjectInfoList() throws ClipCmdException
	{
		String command = "LISTMODELS --includeProjectId=true\n";
		socketHandler.sendRequest(socketId, command);
		return clipCmdResponseHelper.processProjectInfoList(socketId);
	}

	/**
	 * The parameters are Base64-encoded with the platform default charset, so spaces and newlines
	 * in them cannot split the command; the reply is read only to consume it from the socket.
	 */
	@Override
	public void createAS400ConfigFile(int databaseConnectionId, int statementId, String as400Parameters) throws ClipCmdException
	{
		String command = "CRTAS400CFGFILES ";
		command += databaseConnectionId + " ";
		command += statementId + " ";
		command += Base64.getEncoder().encodeToString(as400Parameters.getBytes(Charset.defaultCharset())) + "\n";
		socketHandler.sendRequest(socketId, command);
		clipCmdResponseHelper.getResponseFromSocket(socketId);
	}

	/**
	 * Sends, for example, NEWMODEL orders 3 LOCAL --projectId=p1 for model orders, version 3 and
	 * project p1, then consumes the reply.
	 */
	@Override
	public void newProjectRequest(String modelName, String projectId, int newVersion) throws ClipCmdException
	{
		StringBuilder command = new StringBuilder();
		command.append("NEWMODEL").append(" ").append(modelName).append(" ").append(newVersion).append(" LOCAL --projectId=").append(projectId).append("\n");
		socketHandler.sendRequest(socketId, command.toString());
		clipCmdResponseHelper.getResponseFromSocket(socketId);
	}

	/**
	 * Same NEWMODEL command as newProjectRequest, without the --projectId option.
	 */
	@Override
	public void newModelRequest(String modelName, int newVersion) throws ClipCmdException
	{
		StringBuilder command = new StringBuilder();
		command.append("NEWMODEL").append(" ").append(modelName).append(" ").append(newVersion).append(" LOCAL" + "\n");
		socketHandler.sendRequest(socketId, command.toString());
		clipCmdResponseHelper.getResponseFromSocket(socketId);
	}

	/**
	 * The model name is sent unquoted and the helper parses the reply into a KernelState.
	 */
	@Override
	public KernelState kernelState(String modelName) throws ClipCmdException
	{
		String command = "KERNELSTATE " + modelName + "\n";

		socketHandler.sendRequest(socketId, command);
		return clipCmdResponseHelper.processKernelState(socketId);
	}

	/**
	 * Only the result header is read here; the returned processor is then filled by fetch calls
	 * that use the same connection and statement ids.
	 */
	@Override
	public FetchProcessor listCatalogs(int databaseConnectionId, int statementId) throws ClipCmdException
	{
		String command = "LISTCATALOGS ";
		command += databaseConnectionId + " ";
		command += statementId + " ";
		command += "\n";

		socketHandler.sendRequest(socketId, command);
		return clipCmdResponseHelper.processHeader(socketId);
	}

	/**
	 * The schema pattern is sent only when catalog differs from the literal text '%' with its
	 * single quotes, so the comparison expects the caller to pass values already quoted.
	 */
	@Override
	public FetchProcessor listSchemas(int databaseConnectionId, int statementId, String catalog, String schemaPattern) throws ClipCmdException
	{
		String command = "LISTSCHEMAS ";
		command += databaseConnectionId + " ";
		command += statementId + " ";
		command += catalog + " ";
		// Filter schema only when catalog is not '%'
		if (!catalog.equals("'%'"))
			command += schemaPattern + " ";
		command += "\n";

		socketHandler.sendRequest(socketId, command);
		return clipCmdResponseHelper.processHeader(socketId);
	}

	/**
	 * Sends the IBM i library name; the helper turns the reply into a table processor.
	 */
	@Override
	public TableFetchProcessor listTablesForDB2I(int dbConnectionId, int statementId, String libraryName) throws ClipCmdException
	{
		String command = "GETAS400TABSDESC ";
		command += dbConnectionId + " ";
		command += statementId + " ";
		command += libraryName + " ";
		command += "\n";
		
		socketHandler.sendRequest(socketId, command);
		return clipCmdResponseHelper.processListTablesDescriptionForDB2I(socketId);
	}

	/**
	 * The object type sent is fixed to TABLE, and catalog, schema and table name go out as given,
	 * one per token.
	 */
	@Override
	public TableFetchProcessor listTables(int databaseConnectionId, int statementId, String catalog, String schema, String tableName, List<String> types) throws ClipCmdException
	{
		String command = "LISTTABS ";
		command += databaseConnectionId + " ";
		command += statementId + " ";
		command += catalog + " ";
		command += schema + " ";
		command += tableName + " ";
		command += "TABLE ";

		command += "\n";

		socketHandler.sendRequest(socketId, command);
		return clipCmdResponseHelper.processListTables(socketId);
	}

	/**
	 * Same argument layout as listTables, without a type; the helper returns a column processor.
	 */
	@Override
	public ColumnFetchProcessor listColumns(int databaseConnectionId, int statementId, String catalog, String schema, String tableName) throws ClipCmdException
	{
		String command = "LISTCOLS ";
		command += databaseConnectionId + " ";
		command += statementId + " ";
		command += catalog + " ";
		command += schema + " ";
		command += tableName + " ";

		command += "\n";

		socketHandler.sendRequest(socketId, command);
		return clipCmdResponseHelper.processListColumns(socketId);
	}

	/**
	 * Lists the schemas for one subject; the subject name is appended unquoted.
	 */
	@Override
	public SRSchemasFetchProcessor listSRSchemas(int databaseConnectionId, int statementId, String subjectName) throws ClipCmdException
	{
		String command = "SRGETSCHEMAS_V2 ";
		command += databaseConnectionId + " ";
		command += statementId + " ";
		command += subjectName + " ";

		command += "\n";

		socketHandler.sendRequest(socketId, command);
		return clipCmdResponseHelper.processListSRSchemas(socketId);
	}

	/**
	 * Creates a single topic by name; the reply is processed by the helper.
	 */
	@Override
	public void createTopic(int databaseConnectionId, int statementId, String topicName) throws ClipCmdException
	{
		String command = "CREATETOPIC ";
		command += databaseConnectionId + " ";
		command += statementId + " ";
		command += topicName + " ";

		command += "\n";

		socketHandler.sendRequest(socketId, command);
		clipCmdResponseHelper.processCreateTopic(socketId);
	}

	/**
	 * Serializes all topic configurations as one JSON array on the command line and reads the
	 * reply as a JSON list of CreateTopicMessage. If the reply is not such JSON, a one-element
	 * list is returned whose message marked unsuccessful holds the raw reply text, so the caller
	 * gets a result instead of an exception.
	 */
	@Override
	public List<CreateTopicMessage> createTopics(int databaseConnectionId, int statementId, List<KafkaTopicConfiguration> topicConfigurations) throws ClipCmdException
	{
		
		StringBuilder command = new StringBuilder("CREATETOPICS");
		command.append(" ").append(databaseConnectionId).append(" ").append(statementId).append(" ");
		String configs;
		try
		{
			objectMapper.disable(SerializationFeature.INDENT_OUTPUT);
			configs = objectMapper.writeValueAsString(topicConfigurations);
		}
		catch (JsonProcessingException e)
		{
			throw new ClipCmdException(e.getMessage());
		}
		command.append(configs).append(" ");
		command.append("\n");
		socketHandler.sendRequest(socketId, command.toString());
		
		ObjectReader reader = objectMapper.readerForListOf(CreateTopicMessage.class);
		List<CreateTopicMessage> createTopicMessages = new ArrayList<>();
		String responseOnSocket = clipCmdResponseHelper.getResponseFromSocket(socketId);
		try
		{
			createTopicMessages = reader.readValue(responseOnSocket);
		}
		catch (JsonProcessingException e)
		{
			LOG.warn(e.getMessage());			
			CreateTopicMessage createTopicMessage = new CreateTopicMessage();
			createTopicMessage.setMessage(responseOnSocket);
			createTopicMessage.setSuccess(false);
			createTopicMessages.add(createTopicMessage);
		}
		return createTopicMessages;
	}

	/**
	 * The model name is double-quoted so names with spaces stay one argument.
	 */
	@Override
	public void deleteModel(String modelName) throws ClipCmdException
	{
		StringBuilder command = new StringBuilder("DELETEMODEL ");
		command.append("\"" + modelName + "\" ");

		command.append("\n");
		socketHandler.sendRequest(socketId, command.toString());
		clipCmdResponseHelper.getResponseFromSocket(socketId);
	}

	/**
	 * The JSON is Base64-encoded with the platform default charset so that its spaces, quotes and
	 * newlines cannot break the single-line command.
	 */
	@Override
	public CreateTablesMessage createTables(String jsonObject) throws ClipCmdException
	{
		String command = "CREATETABLE ";
		command += Base64.getEncoder().encodeToString(jsonObject.getBytes(Charset.defaultCharset())) + "\n";

		socketHandler.sendRequest(socketId, command);
		return clipCmdResponseHelper.processCreateTable(socketId);
	}

	/**
	 * Same argument layout as listColumns; the helper returns a key processor.
	 */
	@Override
	public KeyFetchProcessor listKeys(int databaseConnectionId, int statementId, String catalog, String schema, String tableName) throws ClipCmdException
	{
		String command = "LISTKEYS ";
		command += databaseConnectionId + " ";
		command += statementId + " ";
		command += catalog + " ";
		command += schema + " ";
		command += tableName + " ";

		command += "\n";

		socketHandler.sendRequest(socketId, command);
		return clipCmdResponseHelper.processListKeys(socketId);
	}

	/**
	 * Same argument layout as listKeys; the helper returns an index processor.
	 */
	@Override
	public IndexFetchProcessor listIndex(int databaseConnectionId, int statementId, String catalog, String schema, String tableName) throws ClipCmdException
	{
		String command = "LISTINDX ";
		command += databaseConnectionId + " ";
		command += statementId + " ";
		command += catalog + " ";
		command += schema + " ";
		command += tableName + " ";

		command += "\n";

		socketHandler.sendRequest(socketId, command);
		return clipCmdResponseHelper.processListIndex(socketId);
	}

	/**
	 * Rows may come back in several batches: each time processFetch returns false the identical
	 * FETCH line is sent again, until it returns true. The method returns true on every normal
	 * exit, so failures can only surface as exceptions.
	 */
	@Override
	public boolean fetch(int databaseConnectionId, int statementId, int rowCount, FetchProcessor fetchProcessor) throws ClipCmdException
	{
		// the database connection ID and the statement ID must be included with
		// the Fetch request
		String command = "FETCH " + databaseConnectionId + " " + statementId + " " + rowCount + "\n";

		socketHandler.sendRequest(socketId, command);
		// since rows can be returned in batches, processFetch will return true
		// if all records have been processed
		while (!clipCmdResponseHelper.processFetch(socketId, fetchProcessor, rowCount))
		{
			socketHandler.sendRequest(socketId, command);
		}

		return true;
	}

	/**
	 * Same batch loop as fetch, sending SESSIONFETCH with a session id in place of a database
	 * connection id.
	 */
	@Override
	public boolean fetchFromSession(int sessionId, int statementId, int rowCount, FetchProcessor fetchProcessor) throws ClipCmdException
	{
		// the session ID and the statement ID must be included with
		// the Fetch request
		String command = "SESSIONFETCH " + sessionId + " " + statementId + " " + rowCount + "\n";
		socketHandler.sendRequest(socketId, command);
		// since rows can be returned in batches, processFetch will return true
		// if all records have been processed
		while (!clipCmdResponseHelper.processFetch(socketId, fetchProcessor, rowCount))
		{
			socketHandler.sendRequest(socketId, command);
		}

		return true;
	}

	@Override
	public RunSQLFetchProcessor runSQL(int databaseConnectionId, int statementId, String requestSQL) throws ClipCmdException
	{
		// The SQL text is appended as is after the ids, on the same line, with no quoting.
		String command = "RUNSQL " + databaseConnectionId + " " + statementId + " " + requestSQL + "\n";
		socketHandler.sendRequest(socketId, command);
		return clipCmdResponseHelper.processRunSQL(socketId);
	}

	/**
	 * Closes the cursor of the given statement; the reply is processed by the helper.
	 */
	@Override
	public void closeCursor(int databaseConnectionId, int statementId) throws ClipCmdException
	{
		String command = "CLOSECUR " + databaseConnectionId + " " + statementId + "\n";

		socketHandler.sendRequest(socketId, command);
		clipCmdResponseHelper.processCloseCursor(socketId);
	}

	/**
	 * Works in two steps: FILEPUT announces the type and quoted destination and its reply is
	 * consumed; then every line of the stream is sent as "+ROW" plus the line, followed by "+END",
	 * all in one write. readLines buffers the whole file in memory and drops original line endings
	 * in favour of "\n"; an empty stream sends only "+END". Read errors become ClipCmdException.
	 */
	@Override
	public void filePut(String type, String destName, InputStream fileContentStream) throws ClipCmdException
	{
		try
		{
			String command = "FILEPUT " + type + " " + "\"" + destName + "\"" + "\n";
			socketHandler.sendRequest(socketId, command);
			clipCmdResponseHelper.getResponseFromSocket(socketId);
			StringBuilder sb = new StringBuilder();
			List<String> fileContent = IOUtils.readLines(fileContentStream, Charset.defaultCharset());
			for (String line : fileContent)
			{
				sb.append("+ROW" + line + "\n");
			}
			sb.append("+END" + "\n");
			socketHandler.sendRequest(socketId, sb.toString());
			clipCmdResponseHelper.getResponseFromSocket(socketId);
		}
		catch (IOException e)
		{
			throw new ClipCmdException(e.getMessage());
		}
	}

	/**
	 * The parameter is sent double-quoted as the name of the file to remove.
	 */
	@Override
	public void fileRemove(String modelName) throws ClipCmdException
	{
		StringBuilder command = new StringBuilder("FILEREMOVE ");
		command.append("\"" + modelName + "\" ");

		command.append("\n");
		socketHandler.sendRequest(socketId, command.toString());
		clipCmdResponseHelper.getResponseFromSocket(socketId);
	}

	/**
	 * The option text comes entirely from the metabase object; the reply is read with the
	 * two-argument helper call and false, as in the capture-agent and prepareUserDatabase
	 * requests.
	 */
	@Override
	public String runMetabaseOperation(CDCListenerMetabase cdcMetabase) throws ClipCmdException
	{
		String command = "METABASE " + cdcMetabase.generateCommandOptions() + "\n";

		socketHandler.sendRequest(socketId, command);
		return clipCmdResponseHelper.getResponseFromSocket(socketId, false);
	}

	/**
	 * A null port is sent as 0 so the argument count stays fixed; the private key is appended only
	 * when set.
	 */
	@Override
	public String getCaptureAgents(CDCZOSCaptureInfo cdcZOSCaptureInfo) throws ClipCmdException
	{
		String command = "LISTDMXCDCOBJECTS AGENT ";
		command += cdcZOSCaptureInfo.getServer() + " ";
		command += (cdcZOSCaptureInfo.getPort() == null ? "0" : cdcZOSCaptureInfo.getPort()) + " ";
		if (cdcZOSCaptureInfo.getPrivateKey() != null)
		{
			command += cdcZOSCaptureInfo.getPrivateKey() + " ";
		}
		command += "\n";

		socketHandler.sendRequest(socketId, command);

		return clipCmdResponseHelper.getResponseFromSocket(socketId, false);
	}

	/**
	 * Same layout as getCaptureAgents with the agent name inserted before the optional private
	 * key.
	 */
	@Override
	public String getCaptureAgentSources(CDCZOSCaptureInfo cdcZOSCaptureInfo, String agent) throws ClipCmdException
	{
		String command = "LISTDMXCDCOBJECTS AGENTSOURCE ";
		command += cdcZOSCaptureInfo.getServer() + " ";
		command += (cdcZOSCaptureInfo.getPort() == null ? "0" : cdcZOSCaptureInfo.getPort()) + " ";
		command += agent + " ";
		if (cdcZOSCaptureInfo.getPrivateKey() != null)
		{
			command += cdcZOSCaptureInfo.getPrivateKey() + " ";
		}
		command += "\n";

		socketHandler.sendRequest(socketId, command);

		return clipCmdResponseHelper.getResponseFromSocket(socketId, false);
	}

	/**
	 * Sends options in name=value form, e.g. --dbname=sales --enable_cdc when trigger-based; only
	 * the admin password is quoted.
	 */
	@Override
	public String prepareUserDatabase(CDCDatabaseConnection cdcDatabaseConnection, String databaseName, boolean isTriggerBased) throws ClipCmdException
	{
		String command = "SOURCEDB ";
		command += "PREPARE ";
		command += "--jdbctype=" + cdcDatabaseConnection.getType().getListenerKeyword() + " ";
		command += "--host=" + cdcDatabaseConnection.getHostname() + " ";
		command += "--port=" + cdcDatabaseConnection.getPort() + " ";
		command += "--adminuser=" + cdcDatabaseConnection.getUID() + " ";
		command += "--adminpass=" + quoteParameter(cdcDatabaseConnection.getPW()) + " ";
		command += "--dbname=" + databaseName;

		if (isTriggerBased)
		{
			command += " --enable_cdc";
		}

		command += "\n";

		socketHandler.sendRequest(socketId, command);

		return clipCmdResponseHelper.getResponseFromSocket(socketId, false);
	}

	/*
	 * Logs into the AS400 using an OS400 session.
	 */
	@Override
	public void openIBMiSession(CDCDatabaseConnection cdcDatabaseConnection) throws ClipCmdException
	{
		// Connections that are not Db2 for i send nothing. Success is recognised only by a reply
		// starting with "OS400SESS connect successful"; any other reply becomes the exception
		// message.
		if (cdcDatabaseConnection.isDb2i())
		{
			String command = "OS400SESS ";

			command += "login ";

			command += "--user=" + cdcDatabaseConnection.getUID() + " ";
			command += "--pass=" + quoteParameter(cdcDatabaseConnection.getPW()) + " ";
			command += "--host=" + cdcDatabaseConnection.getServer();

			command += "\n";

			socketHandler.sendRequest(socketId, command);

			String response = clipCmdResponseHelper.getResponseFromSocket(socketId);

			if (!response.startsWith("OS400SESS connect successful"))
			{
				throw new ClipCmdException(response);
			}
		}

	}

	/*
	 * Opens the OS400 session and sets up the iASP group context.
	 */
	@Override
	public void openIBMiSessionWithASP(CDCDatabaseConnection cdcDatabaseConnection) throws ClipCmdException
	{
		// The session login runs first and throws on failure, so SETASPGRP is sent only over a
		// logged-in session.
		this.openIBMiSession(cdcDatabaseConnection);
		String command = "";

		// SETASPGRP is sent only when the iASP name is non-null, non-empty and not *SYSBAS in any
		// letter case.
		String iASPName = cdcDatabaseConnection.getIASP();

		// empty iASP name or *SYSBAS does not require setting asp group
		if (StringUtils.isNoneEmpty(iASPName) && (!iASPName.equalsIgnoreCase("*SYSBAS")))
		{
			command = "OS400SESS --cmd=\"SETASPGRP " + cdcDatabaseConnection.getIASP() + "\"";

			command += "\n";

			socketHandler.sendRequest(socketId, command);

			clipCmdResponseHelper.processResponseFromSocket(socketId);
		}
	}

	/*
	 * Sets the ASP group of the JDBC connection when an iASP is configured.
	 */
	@Override
	public void setJdbcASPGroup(CDCDatabaseConnection cdcDatabaseConnection, int dbConnId) throws ClipCmdException
	{
		// Applies the same iASP rule as openIBMiSessionWithASP, but to the JDBC connection with
		// the given id instead of the OS400 session.
		String command = "";

		String iASPName = cdcDatabaseConnection.getIASP();

		// empty iASP name or *SYSBAS does not require setting asp group
		if (StringUtils.isNoneEmpty(iASPName) && (!iASPName.equalsIgnoreCase("*SYSBAS")))
		{
			command = "SETJDBCASPGRP";
			command += " " + dbConnId + " ";
			command += iASPName + "\n";

			socketHandler.sendRequest(socketId, command);
			
			clipCmdResponseHelper.processResponseFromSocket(socketId);
		}
	}

	@Override
	public FileMetadataResults getIbmiMetadata(int dbConnId, As400ServerInfo serverInfo) throws ClipCmdException
	{
		// Serializes the server info to one-line JSON and prefixes every double quote with a
		// backslash, so {"a":1} is sent as {\"a\":1}.
		String command = "";
		String serverInfoString = "";

		try
		{
			objectMapper.disable(SerializationFeature.INDENT_OUTPUT);
			serverInfoString = objectMapper.writeValueAsString(serverInfo).replaceAll("\"", "\\\\\"");
		}
		catch (JsonProcessingException e)
		{
			String eMsg = String.format("Failed to serialize log file metadata request parameters. Error: %s; Message: %s", e,  e.getMessage());
			throw new ClipCmdException(eMsg);
		}

		command = "GETIBMIMETADATA ";
		command += dbConnId + " ";
		command += serverInfoString + "\n";
		
		socketHandler.sendRequest(socketId, command);
		return clipCmdResponseHelper.processIbmiMetadataResults(socketId);
	}

	@Override
	public String getAs400Files(int dbConnectionId, String dbServerName, String mbLib, JSONStringList as400Files) throws ClipCmdException
	{
		// A null wrapper, null list or empty list is rejected before anything is sent.
		if (as400Files == null || as400Files.getStringList() == null || as400Files.getStringList().isEmpty())
		{
			String eMsg = "List of files to retrieve is null or empty";
			throw new ClipCmdException(eMsg);
		}
		
		String fileList = "";
		try
		{
			objectMapper.disable(SerializationFeature.INDENT_OUTPUT);
			// Quotes in the JSON are backslash-escaped the same way as in getIbmiMetadata.
			fileList = objectMapper.writeValueAsString(as400Files).replaceAll("\"", "\\\\\"");
		}
		catch (JsonProcessingException e)
		{
			String eMsg = "Failed to serialize JSON string list object.";
			throw new ClipCmdException(eMsg, e);
		}
		// The reply is returned as raw text.
		String command = "GETIBMIFILE ";
		command += dbConnectionId + " ";
		command += dbServerName + " ";
		command += mbLib + " ";
		command += fileList + "\n";

		socketHandler.sendRequest(socketId, command);
		return clipCmdResponseHelper.getResponseFromSocket(socketId);
	}

	
	/**
	 * The directory path is wrapped in double quotes on the command line.
	 */
	@Override
	public void deleteTmpDir(String tmpDir) throws ClipCmdException
	{
		String command = "DELETETMPDIR \"";
		command += tmpDir + "\"\n";

		socketHandler.sendRequest(socketId, command);
		clipCmdResponseHelper.getResponseFromSocket(socketId);
	}

	/**
	 * Same quoting as deleteTmpDir; the helper turns the reply into a list of strings.
	 */
	@Override
	public List<String> listTmpDir(String tmpDir) throws ClipCmdException
	{
		String command = "LISTTMPDIR \"";
		command += tmpDir + "\"\n";

		socketHandler.sendRequest(socketId, command);
		return clipCmdResponseHelper.processTmpDirList(socketId);
	}
	
	@Override
	public void closeIBMiSession() throws ClipCmdException
	{
		// Logs off the OS400 session opened by openIBMiSession; the reply is consumed.
		String command = "OS400SESS logoff\n";

		socketHandler.sendRequest(socketId, command);
		clipCmdResponseHelper.getResponseFromSocket(socketId);
	}

	@Override
	public FetchProcessor getJournalList(CDCDatabaseConnection cdcDatabaseConnection) throws ClipCmdException
	{
		// The journal list is read from the OS400 session, and the returned processor is built by
		// the helper from the reply.
		assert cdcDatabaseConnection.isDb2i();
		String command = "OS400SESS ";
		command += "alljrnlist";
		command += "\n";

		socketHandler.sendRequest(socketId, command);

		return clipCmdResponseHelper.processContent(socketId);
	}

	/**
	 * Builds options for S3, Google Cloud or Azure; any other type throws before anything is sent.
	 * For Azure a non-empty shared key takes precedence over a SAS token, and with neither no
	 * credential option is added. The method returns true once the reply has been processed; no
	 * path returns false.
	 */
	@Override
	public boolean verifyRemoteFileConnection(CDCDatabaseConnection cdcDatabaseConnection) throws ClipCmdException
	{
		String command = "VERIFYREMOTEFILECONNECTION";
		switch (cdcDatabaseConnection.getType())
		{
		case AMAZON_S3:
			command += " s3";
			command += " --authenticationMethod=" + cdcDatabaseConnection.getAuthenticationMethod();
			command += " --accessKey=" + cdcDatabaseConnection.getUID();
			command += " --secretKey=" + "\"" + cdcDatabaseConnection.getPW() + "\"";
			command += " --bucketEncryption=" + cdcDatabaseConnection.getBucketEncryption();
			command += " --bucketUrl=" + cdcDatabaseConnection.getConnectionUrl();
			break;

		case GOOGLECLOUD:
			command += " gs";
			command += " --authenticationMethod=" + cdcDatabaseConnection.getAuthenticationMethod();
			command += " --serviceAccountKeyPath=" + "\"" + cdcDatabaseConnection.getServiceAccountKeyPath() + "\"";
			command += " --bucketUrl=" + cdcDatabaseConnection.getConnectionUrl();
			break;

		case MS_AZURE:
			command += " azure";
			command += " --authenticationMethod=" + cdcDatabaseConnection.getAuthenticationMethod();
			command += " --azureUrl=" + cdcDatabaseConnection.getConnectionUrl();
			if(cdcDatabaseConnection.getAzureSharedKey() != null && ! cdcDatabaseConnection.getAzureSharedKey().isEmpty())
				command += " --azureSharedKey=" + cdcDatabaseConnection.getAzureSharedKey();
			else if(cdcDatabaseConnection.getSas() != null && ! cdcDatabaseConnection.getSas().isEmpty())
				command += " --sas=" + cdcDatabaseConnection.getSas();
			break;

		default:
			throw new ClipCmdException("Invalid connection type");

		}

		command += "\n";

		socketHandler.sendRequest(socketId, command);
		clipCmdResponseHelper.processResponseFromSocket(socketId);

		return true;
	}

	/*
	 * Logs into the AS400 through OS400CMD and sets the ASP group when an
	 * iASP other than *SYSBAS is configured.
	 */
	private void setupAS400Connection(CDCDatabaseConnection cdcDatabaseConnection) throws ClipCmdException
	{
		assert cdcDatabaseConnection.isDb2i();
		String cmd = "OS400CMD \"";
		cmd += "login ";
		cmd += cdcDatabaseConnection.getUID() + " ";
		cmd += cdcDatabaseConnection.getPW() + " ";
		cmd += cdcDatabaseConnection.getServer();
		cmd += "\"";

		cmd += "\n";

		socketHandler.sendRequest(socketId, cmd);

		clipCmdResponseHelper.processResponseFromSocket(socketId);

		if ((cdcDatabaseConnection.getIASP() != null) && (!cdcDatabaseConnection.getIASP().equalsIgnoreCase("*SYSBAS")))
		{
			cmd = "OS400CMD \"";
			cmd += "SETASPGRP ";
			cmd += cdcDatabaseConnection.getIASP();
			cmd += "\"";

			cmd += "\n";

			socketHandler.sendRequest(socketId, cmd);

			clipCmdResponseHelper.processResponseFromSocket(socketId);
		}

	}

	@Override
	public LoggingInfo loggingLevel(String level) throws ClipCmdException
	{
		// DISPLAY alone is sent when the level is null or empty; otherwise the level becomes its
		// argument.
		StringBuilder command = new StringBuilder("DISPLAY");

		if (!StringUtil.isNullOrEmpty(level))
		{
			command.append(" ").append(level);
		}

		command.append("\n"); // Send new line to invoke the socket

		socketHandler.sendRequest(socketId, command.toString());
		return clipCmdResponseHelper.processLogginfInfo(socketId);
	}

	@Override
	public FileMetadataResultsList getLogMetadata(FileMetadataParametersList metadataParams) throws ClipCmdException
	{
		// Only LocalFileMetadataParametersList is accepted, and any other type throws before
		// anything is sent. Quotes in the JSON are backslash-escaped as in getIbmiMetadata.
		String paramsAsString = "";
		try
		{
			if (metadataParams instanceof LocalFileMetadataParametersList)
			{ 
				paramsAsString = objectMapper.writeValueAsString(metadataParams).replaceAll("\"", "\\\\\"");
			}
			else
			{
				String eMsg = String.format("Cannot serialize file metadata request parameters. Unexpected class type.");
				throw new ClipCmdException(eMsg);
			}
		}
		catch (JsonProcessingException e)
		{
			String eMsg = String.format("Failed to serialize log file metadata request parameters. Error: %s; Message: %s", e,  e.getMessage());
			throw new ClipCmdException(eMsg);
		}

		String command = "GETLOGMETADATA " + paramsAsString + "\n";
		socketHandler.sendRequest(socketId, command);
		return clipCmdResponseHelper.processFileMetadataResults(socketId);
	}

	/**
	 * Returns the helper's reader on the socket instead of a parsed value, leaving the content to
	 * the caller; unlike other requests it declares no ClipCmdException.
	 */
	@Override
	public BufferedReader getFileBinary(String pathToFile)
	{
		String command = "GETFILEBINARY ";
		command += pathToFile + "\n";

		socketHandler.sendRequest(socketId, command);
		return clipCmdResponseHelper.getBufferReaderFromSocket(socketId);
	}

	/**
	 * Sends the same --url, --vendor and optional --filePath options as createServerSession,
	 * without --sessiontype.
	 */
	@Override
	public void checkSRConnection(CDCDatabaseConnection cdcDatabaseConnection) throws ClipCmdException
	{
		assert cdcDatabaseConnection.isSchemaRegistry();
		StringBuilder command = new StringBuilder("SRCHKSERVER").append(" ");
		command.append("--url=").append(cdcDatabaseConnection.getConnectionUrl()).append(" ");
		command.append("--vendor=").append(cdcDatabaseConnection.getType().name());
		if (cdcDatabaseConnection.getConfigFileLocation() != null)
		{
			command.append(" ").append("--filePath=").append(cdcDatabaseConnection.getConfigFileLocation());
		}
		command.append("\n");

		socketHandler.sendRequest(socketId, command.toString());
		clipCmdResponseHelper.processCheckSRServer(socketId);

	}
	
	
	/**
	 * Sends session and statement ids with the subject filter; the helper returns a header
	 * processor that is then filled by fetchFromSession.
	 */
	@Override
	public FetchProcessor srListSubjects(int sessionId, int statementId, String subjectsSubset) throws ClipCmdException{
		String command = "SRGETSUBJECTS_V2 ";
		command += sessionId + " ";
		command += statementId + " ";
		command += subjectsSubset + " ";

		command += "\n";

		socketHandler.sendRequest(socketId, command);
		return clipCmdResponseHelper.processHeader(socketId);
	}

	@Override
	public SRSchemaFetchProcessor createSRSchemas(int sessionId, List<SRSchemaConfiguration> srSchemaConfigurationList) throws ClipCmdException
	{
		String schemaCreationDetailsText = null;
		try
		{
			// Unlike getIbmiMetadata, this JSON is sent without escaping its quotes, directly
			// after --schemaList=.
			schemaCreationDetailsText = objectMapper.writeValueAsString(srSchemaConfigurationList);
		}
		catch (JsonProcessingException e)
		{
			throw new ClipCmdException(e.getMessage());
		}
		StringBuilder commandBuilder = new StringBuilder("SRCREATESCHEMABULK").
				append(" --sessionId=" + sessionId).
				append(" --schemaList=" + schemaCreationDetailsText).
				append("\n");
		socketHandler.sendRequest(socketId, commandBuilder.toString());
		return clipCmdResponseHelper.processSRSchemas(socketId);
	}
}
