package com.lanrarix.connect.common.model.dataconnection;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.lanrarix.connect.common.model.server.JobExecutionServer;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import omnienterprise.metadata.model.CDCDatabaseType;

import org.springframework.web.util.UriComponents;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * DataConnection POJO for Open API connections
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataConnection implements Serializable {

	/**
	 * Keep this value fixed so serialized instances stay readable across builds.
	 */
	private static final long serialVersionUID = -4902159710820959639L;

	private String id;
	private String name;
	
	private String description = "";
	private ConnectionType connectionType;
	private AccessMethod accessMethod;
	private String database = "";
	private String username = null;
	private String password = null;
	private int port = 0;
	private boolean isPasswordEncrypted = false;
	private boolean isPasswordRepository = false;
	private String namenode = "";
	/**
	 * Defaults to the moment the object is constructed.
	 */
	private Date dateCreated = new Date();
	
	/**
	 * DataConnection's own lookups use DataConnectionParameters constant names as keys.
	 */
	private HashMap<String, String> parameters = new HashMap<>();
	private String accessFromServerId;
	private JobExecutionServer accessFromServer;

	private String owner; // username of data connection owner, could be null
	private DataConnection stagingConnection = null; // staging connection
	private String serverID;
	
	public DataConnection() {
		super();
	}
	
	public DataConnection(String name, String owner) {
		this();
		this.name = name;
		this.owner = owner;
	}

	/**
	 * @return id of the data connection
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return name of the data connection
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return description of the data connection
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description 
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return connection type
	 */
	public ConnectionType getConnectionType() {
		return connectionType;
	}

	/**
	 * @param connectionType
	 */
	public void setConnectionType(ConnectionType connectionType) {
		this.connectionType = connectionType;
	}

	/**
	 * @return access method for the connection type
	 */
	public AccessMethod getAccessMethod() {
		return accessMethod;
	}

	/**
	 * @param accessMethod
	 */
	public void setAccessMethod(AccessMethod accessMethod) {
		this.accessMethod = accessMethod;
	}

	/**
	 * @return the value of the database parameter, either the database identifier or the jdbc url.
	 */
	public String getDatabase() {
		return database;
	}

	/**
	 * @param database
	 */
	public void setDatabase(String database) {
		this.database = database;
	}

	/**
	 * @return port for the database connection
	 */
	public int getPort() {
		return port;
	}

	/**
	 * @param port
	 */
	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * @return username for the database connection
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @param username
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * @return password for the connection
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return whether the password is encrypted
	 */
	public boolean isPasswordEncrypted() {
		return isPasswordEncrypted;
	}

	/**
	 * @param passwordEncrypted
	 */
	public void setPasswordEncrypted(boolean passwordEncrypted) {
		isPasswordEncrypted = passwordEncrypted;
	}

	/**
	 * @return whether the password is a reference to the data repository
	 */
	public boolean isPasswordRepository() {
		return isPasswordRepository;
	}

	/**
	 * @param passwordRepository
	 */
	public void setPasswordRepository(boolean passwordRepository) {
		isPasswordRepository = passwordRepository;
	}

	/**
	 * @return namenode for data connections hosted on a name node such as HDFS
	 */
	public String getNamenode() {
		return namenode;
	}

	/**
	 * @param namenode
	 */
	public void setNamenode(String namenode) {
		this.namenode = namenode;
	}

	/**
	 * @return creation date of the data connection
	 */
	public Date getDateCreated() {
      // Returns a copy so callers cannot change the stored date.
      return new Date(dateCreated.getTime());
	}

	/**
	 * @param dateCreated
	 */
	public void setDateCreated(Date dateCreated) {
      // Stores a copy so later changes to the caller's Date do not leak in. A null argument throws
      // NullPointerException.
      this.dateCreated = new Date(dateCreated.getTime());
	}

	/**
	 * @return the parameter map for the connection, containing key (DataConnectionParameters.name) and value pairs.
	 */
	public Map<String, String> getParameters() {
		// Returns the live map, so changes made by the caller write through to this connection.
		return parameters;
	}

	/**
	 * @param parameters
	 */
	public void setParameters(Map<String, String> parameters) {
		// Copies the map, so later changes to the caller's map have no effect. A null argument
		// throws NullPointerException.
		this.parameters = new HashMap<>(parameters);
	}

	/**
	 * @return the server the connection is accessed from, may be null
	 */
	public JobExecutionServer getAccessFromServer() {
		return accessFromServer;
	}

	/**
	 * @param accessFromServer
	 */
	public void setAccessFromServer(JobExecutionServer accessFromServer) {
		this.accessFromServer = accessFromServer;
	}

	/**
	 * @return id of the server the connection is accessed from
	 */
	public String getAccessFromServerId() { return accessFromServerId; }

	/**
	 * @param accessFromServerId
	 */
	public void setAccessFromServerId(String accessFromServerId) { this.accessFromServerId = accessFromServerId; }

	/**
	 * @return owner of the data connection, may be null
	 */
	public String getOwner() { return owner; }

	/**
	 * @param owner
	 */
	public void setOwner(String owner) { this.owner = owner; }

	/**
	 * Returns null for every type except ORACLE, SQLSERVER and DB2I. For DB2I the database field
	 * itself is the instance name. connectionType must be set.
	 */
	public String retrieveInstanceName() {
		switch (getConnectionType()) {
			case ORACLE: return getParameters().get(DataConnectionParameters.ORACLE_JDBC_INSTANCE_NAME.name());
			case SQLSERVER: return getParameters().get(DataConnectionParameters.SQL_SERVER_INSTANCE_NAME.name());
			case DB2I: return getDatabase();
			default: return null;
		}
	}

	/**
	 * Maps the connection type to a CDC database type. BIGQUERY shares the SNOWFLAKE result, and
	 * unlisted types return null. For ORACLE the driver version parameter must hold an exact
	 * constant name of ConnectionOracleJDBCDriverVersionOption.
	 */
	public CDCDatabaseType retrieveCDCDatabaseType() {
		switch (getConnectionType()){
			case ORACLE:
				String driverVersion = getParameters().get(DataConnectionParameters.ORACLE_JDBC_DRIVER_VERSION.name());
				return ConnectionOracleJDBCDriverVersionOption.getCDCDataBaseTypeFromDriverVersion(driverVersion);
			case SQLSERVER: return  CDCDatabaseType.SQL_SERVER;
			case DB2I: return CDCDatabaseType.DB2I;
			case KAFKA: return CDCDatabaseType.KAFKA;
			case SCHEMAREGISTRY:
				String srType = getParameters().get(DataConnectionParameters.SCHEMA_REGISTRY_TYPE.name());
				return retrieveSchemaRegistryVendor(srType);
			case DB2ZOS: return CDCDatabaseType.DB2ZOS;
			case DB2: return CDCDatabaseType.DB2LUW;
			case SNOWFLAKE:
			case BIGQUERY:
				return  CDCDatabaseType.SNOWFLAKE;
			case S3: return CDCDatabaseType.AMAZON_S3;
			case GCLOUDSTORAGE: return CDCDatabaseType.GOOGLECLOUD;
			case MSAZURESTORAGE: return CDCDatabaseType.MS_AZURE;
			default: return null;
		}
	}

	/**
	 * srType must be non-null. A value that matches neither name yields null.
	 */
	private CDCDatabaseType retrieveSchemaRegistryVendor(String srType) {
		// CONFLUENT OR HORTONWORKS
		if (srType.equals(SchemaRegistryType.CONFLUENT.name())) return CDCDatabaseType.CONFLUENT;
		if (srType.equals(SchemaRegistryType.HORTONWORKS.name())) return CDCDatabaseType.HORTONWORKS;
		return null;
	}

	/**
	 * Reads the parameter from the query string of the database URL. The value stays null when
	 * that key is absent.
	 */
	public DataConnectionUrlParameter retrieveUrlParameter(String parameterName) {
		DataConnectionUrlParameter urlParameter = new DataConnectionUrlParameter(parameterName, null);
		Map<String, String> parameters = extractParameterAndBaseUrl(new StringBuilder());
		urlParameter.setValue(parameters.get(parameterName));
		return urlParameter;
	}

	public String generateUrlWithParameters(Map<UrlParameterName, String> parametersToOverwrite) {
		StringBuilder url = new StringBuilder();
		Map<String, String> parameters = extractParameterAndBaseUrl(url);

		if((parametersToOverwrite == null || parametersToOverwrite.isEmpty()) && parameters.isEmpty()) return url.toString();

		if (parametersToOverwrite != null) {
			for (Map.Entry<UrlParameterName, String> urlParameter : parametersToOverwrite.entrySet()) {
				parameters.put(urlParameter.getKey().getValue(), urlParameter.getValue());
			}
		}

		url.append("/?");
		StringBuilder paramString = new StringBuilder();
		TreeMap<String, String> sorted = new TreeMap<>(parameters);
		sorted.forEach((key, value) -> paramString.append("&").append(key).append("=").append(value));
		// substring(1) drops the leading "&". It cannot be empty here because the early return
		// catches that case.
		url.append(paramString.substring(1));

		return url.toString();
	}

	/**
	 * Appends the base URL to the given builder and returns the query parameters as a new mutable
	 * map.
	 */
	private Map<String, String> extractParameterAndBaseUrl(StringBuilder url) {
		Map<String, String> parameters = new HashMap<>();

		// Only the parse uses the stripped form; the base URL appended below keeps the jdbc:
		// prefix.
		String replacedUrl = database.replaceFirst("jdbc:", "");
		UriComponents uriComponent = UriComponentsBuilder.fromUriString(replacedUrl).build();

		// For a repeated key only its first value is kept.
		uriComponent.getQueryParams().forEach((key, value) -> parameters.put(key, value.get(0)));
		// The base is everything before the first "/?". The whole string is used when there is no
		// such separator.
		url.append(database.split("/\\?")[0]);

		return parameters;
	}

	public DataConnection getStagingConnection() {
		return stagingConnection;
	}

	public void setStagingConnection(DataConnection stagingConnection) {
		this.stagingConnection = stagingConnection;
	}

	public String getServerID() {
		return serverID;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}
}
