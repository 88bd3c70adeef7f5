/*
 * Converts a project's data connections into generated DbmsServer records, and builds storage
 * definitions for S3, Google Cloud Storage, Snowflake internal staging and Azure.
 * convertDataConnectionToDbmsServer picks a per-type builder from the connection type. It then
 * attaches a host/port/SID URL, except for Snowflake and BigQuery, and finally clears the
 * credentials held on the connection for Oracle and SQL Server. The Oracle, DB2, DB2 for i and SQL
 * Server builders first look up the project's metabase and write its replication user and password
 * into the data connection. Only after that do they open the CDC connection and query the server
 * through ProjectClient, so that step order matters. The project, the client and the message
 * bundle are shared by every builder.
 */
package com.lanrarix.connect.common.adapter;

import com.lanrarix.connect.common.exceptions.CommitException;
import com.lanrarix.connect.common.exceptions.ProjectValidationException;
import com.lanrarix.connect.common.i18n.Messages;
import com.lanrarix.connect.common.model.dataconnection.ConnectionAuthenticationMethodOption;
import com.lanrarix.connect.common.model.dataconnection.ConnectionEncryptionOption;
import com.lanrarix.connect.common.model.dataconnection.ConnectionType;
import com.lanrarix.connect.common.model.dataconnection.DataConnection;
import com.lanrarix.connect.common.model.dataconnection.DataConnectionParameters;
import com.lanrarix.connect.common.model.project.CDCDataFlow;
import com.lanrarix.connect.common.model.project.CDCDataFlowTargetParameters;
import com.lanrarix.connect.common.model.project.Metabase;
import com.lanrarix.connect.common.model.project.MetabaseParameters;
import com.lanrarix.connect.common.model.project.Project;
import com.lanrarix.connect.common.service.ProjectClient;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;
import com.melrotra.cdclistener.client.DbServerInfo;
import com.melrotra.cdclistener.client.error.CDCListenerException;
import com.melrotra.util.i18n.runtime.I18N;

import java.util.List;

import omnienterprise.meta2.network.generated.AmazonS3;
import omnienterprise.meta2.network.generated.DbmsServer;
import omnienterprise.meta2.network.generated.DbmsURL;
import omnienterprise.meta2.network.generated.DbmsUser;
import omnienterprise.meta2.network.generated.DmxcdcOnZ;
import omnienterprise.meta2.network.generated.GoogleStorage;
import omnienterprise.meta2.network.generated.JdbcURL;
import omnienterprise.meta2.network.generated.SnowflakeStorage;
import omnienterprise.meta2.network.generated.WindowAzure;
import omnienterprise.metadata.model.CDCDatabaseType;
import omnienterprise.security.Scramble;
import omnienterprise.security.ScrambleException;

/**
 * This class has the responsibility to convert data connections to dbms servers and storage definitions
 */
class DataConnectionToDbmsServer {
    /**
     * Localized message bundle supplying the text of the CommitException and
     * ProjectValidationException raised by the builders.
     */
    private final Messages messages;
    /**
     * Project searched by getMetabase; the Oracle, DB2, DB2 for i and SQL Server builders fail
     * without a matching metabase in it.
     */
    private final Project project;
    /**
     * Every live server query goes through this client: verifyConnection for version and statement
     * limits, isRAC for Oracle, and getSchemas for the Snowflake staging schema check.
     */
    private final ProjectClient projectClient;

    /**
     * Only stores its collaborators; no server is contacted until a conversion method runs.
     */
    public DataConnectionToDbmsServer(final Project project,final ProjectClient projectClient) {
        this.project = project;
        this.projectClient = projectClient;
        // The bundle is resolved once here, so every exception raised later by this instance uses
        // the same messages.
        this.messages = I18N.get(Messages.class);

    }

    /**
     * Convert a data connection of a project to a dmxAdapter.Dbms server
     *
     * @param dataConnection data connection to convert
     * @param cdcDataFlow    cdc data flow projet obtained
     * @return dmxAdapter.dbms server
     * @throws CDCListenerException if an error occurs during the conversion
     */
    public DbmsServer convertDataConnectionToDbmsServer(final DataConnection dataConnection, final CDCDataFlow cdcDataFlow) throws CDCListenerException, ScrambleException {
        // Stays null for any connection type not handled by the switch, such as a storage
        // connection; the URL step is then skipped and null is returned.
        DbmsServer dbmsServer = null;
        // Cleared only by the cloud target branch; every other handled type gets a DbmsURL.
        boolean addUrl = true;
        // Switching on an enum that is null throws NullPointerException, so the connection must
        // have a type.
        switch (dataConnection.getConnectionType()) {
            case KAFKA:
                // Kafka is the only builder that needs the data flow, which supplies the
                // partitioning choice and the schema registry flag.
                dbmsServer = createKafkaDbmsServer(dataConnection, cdcDataFlow);
                break;
            case ORACLE:
                // The Oracle, DB2 for z/OS, DB2 for i, DB2 and SQL Server builders all query the
                // live server, so CDCListenerException from that query propagates out of this
                // method.
                dbmsServer = createOracleDbmsServer(dataConnection);
                break;
            case DB2ZOS:
                dbmsServer = createDb2ZOSDbmsServer(dataConnection);
                break;
            case DB2I:
                dbmsServer = createDb2iDbmsServer(dataConnection);
                break;
            case DB2:
                dbmsServer = createDb2DbmsServer(dataConnection);
                break;

            case SQLSERVER:
                dbmsServer = createSqlServerDbmsServer(dataConnection);
                break;

            //Cloud targets use a dummy dbms server without url
            case SNOWFLAKE:
            case BIGQUERY:
                // Snowflake and BigQuery both get the same fixed definition without contacting any
                // server.
                dbmsServer = createCloudStagingDbmsServer(dataConnection);
                // Skipping the URL also means extractDbmsURL never builds a CDC connection for
                // these two types.
                addUrl=false;
                break;

            // Unhandled types fall through with dbmsServer still null; the credential reset below
            // does nothing for them.
            default:
                break;

        }

        //Adding Dbms URL
        if (dbmsServer != null){
            if(addUrl){
            // This runs before the credential reset. For Oracle and SQL Server, the CDC connection
            // built inside extractDbmsURL therefore still sees the replication credentials that
            // the builder wrote into the data connection.
            dbmsServer.setDbmsURL(extractDbmsURL(dataConnection));
            }
        }
        //Clearing credentials copied into the data connection
        resetUserInDataConnection(dataConnection);

        // Callers must expect null for unhandled connection types. For Oracle and SQL Server, the
        // data connection's username and password are null once this returns.
        return dbmsServer;
    }

    /**
     * Convert an Amazon S3 data connection  into dmxAdapter.NETWorkS3 server
     *
     * @param connection Amazon S3 data connection
     * @return dmxAdapter.NETWorkS3
     */
    public AmazonS3 createS3DataConnections(DataConnection connection) throws ScrambleException {
        // The S3 definition is assembled only from the connection object; no server is contacted.
        AmazonS3 networkS3 = new AmazonS3();
        networkS3.setName(connection.getName());
        networkS3.setBucketUrl(connection.getDatabase());
        // Enum.valueOf needs the stored parameter to match a constant name exactly. A missing
        // parameter throws NullPointerException, and an unknown name throws
        // IllegalArgumentException.
        ConnectionAuthenticationMethodOption authenticationMethodOption = ConnectionAuthenticationMethodOption.valueOf(connection.getParameters().get(DataConnectionParameters.AUTHENTICATION_METHOD.name()));
        // The option's getValue text is what gets stored, not the enum constant name.
        networkS3.setAuthenticationMethod(authenticationMethodOption.getValue());

        // Encryption is optional. When the parameter is absent the bucket encryption stays unset;
        // when present, it is mapped through the enum to its XML keyword.
        if(connection.getParameters().get(DataConnectionParameters.S3_SERVER_ENCRYPTION.name()) != null) {
            ConnectionEncryptionOption connectionEncryption = ConnectionEncryptionOption.valueOf(connection.getParameters().get(DataConnectionParameters.S3_SERVER_ENCRYPTION.name()));
            networkS3.setBucketEncryption(connectionEncryption.getXmlKeyword());
        }
        // Keys are copied only for the S3_KEYS method, so with any other method the password never
        // reaches the S3 definition. The secret is passed through Scramble, as every password
        // stored by this class is.
        if (authenticationMethodOption == ConnectionAuthenticationMethodOption.S3_KEYS) {
            networkS3.setAccessKey(connection.getUsername());
            networkS3.setSecretKey(Scramble.toScrambledString(Scramble.enScrambleToBA(connection.getPassword())));
        }
        return networkS3;
    }

    /**
     * Convert a Gcloud Storage data connection into dmxAdapter.GCloudStorge server
     *
     * @param connection the Gcloud Storage data connection
     * @return dmxAdapter.GcloudStorage server
     */
    public GoogleStorage createGCloudStorageDataConnections(DataConnection connection) {
        // Built only from the connection object; no server is contacted.
        GoogleStorage gcloudServer = new GoogleStorage();
        gcloudServer.setName(connection.getName());
        gcloudServer.setBucketUrl(connection.getDatabase());
        // Same parsing rule as for S3: the parameter must be present and name an existing option,
        // or valueOf throws.
        ConnectionAuthenticationMethodOption authenticationMethodOption = ConnectionAuthenticationMethodOption.valueOf(connection.getParameters().get(DataConnectionParameters.AUTHENTICATION_METHOD.name()));
        gcloudServer.setAuthenticationMethod(authenticationMethodOption.getValue());
        // Only the service-key-path method reads the extra input, treating it as a file path
        // stored as given and not scrambled. Other methods leave the key path unset.
        if (authenticationMethodOption.equals(ConnectionAuthenticationMethodOption.GC_SERVICE_KEY_PATH)) {

            String authenticateKeyPath = connection.getParameters().get(DataConnectionParameters.AUTHENTICATION_METHOD_INPUT.name());
            gcloudServer.setServiceAccountKeyPath(authenticateKeyPath);

        }

        return gcloudServer;
    }

    /**
     * Names the internal stage after the given dbms label rather than the connection name; the
     * connection contributes only the staging location.
     */
    public SnowflakeStorage createSnowflakeStorageDataConnections(DataConnection connection, String dbmsLabel){



        SnowflakeStorage snowflakestorage = new SnowflakeStorage();
        // For example, a dbmsLabel of "SF_TARGET" produces the storage name "SF_TARGET_internal".
        String connName = dbmsLabel + "_" + "internal";
        snowflakestorage.setName(connName);

        // A missing location parameter yields null, which is passed through unchanged.
        String snowflakePath = connection.getParameters().get(DataConnectionParameters.SNOWFLAKE_INTERNAL_STORAGE_LOCATION.name());
            snowflakestorage.setLocalStagingPath(snowflakePath);
       return  snowflakestorage;
    }


    /**
     * Builds the Azure storage definition; the AUTHENTICATION_METHOD_INPUT parameter holds the
     * secret, which is scrambled before it is stored.
     */
    public  WindowAzure createMSAzureStorageDataConnections(DataConnection connection) throws ScrambleException {
        WindowAzure azureStorage = new WindowAzure();
        azureStorage.setName(connection.getName());
        azureStorage.setAzureUrl(connection.getDatabase());
        // As in the S3 and Google builders, the method parameter must name an existing option or
        // valueOf throws.
        ConnectionAuthenticationMethodOption authenticationMethodOption = ConnectionAuthenticationMethodOption.valueOf(connection.getParameters().get(DataConnectionParameters.AUTHENTICATION_METHOD.name()));
        azureStorage.setAuthenticationMethod(authenticationMethodOption.getValue());
        // Despite its name, this variable holds the secret input (token or key), not the chosen
        // method.
        String authenticationMethod = connection.getParameters().get(DataConnectionParameters.AUTHENTICATION_METHOD_INPUT.name());
        // For both handled options, the shared key and the shared access signature receive the
        // same scrambled input. Any other option leaves both fields unset.
        switch (authenticationMethodOption) {

            case AZURE_SASTOKEN:
                azureStorage.setAzureSharedKey(Scramble.toScrambledString(Scramble.enScrambleToBA(authenticationMethod)));
                azureStorage.setAzureSharedAccessSignature(Scramble.toScrambledString(Scramble.enScrambleToBA(authenticationMethod)));
                break;
            case AZURE_SHAREDKEY:
                azureStorage.setAzureSharedAccessSignature(Scramble.toScrambledString(Scramble.enScrambleToBA(authenticationMethod)));
                azureStorage.setAzureSharedKey(Scramble.toScrambledString(Scramble.enScrambleToBA(authenticationMethod)));
                break;
        }

        return azureStorage;
    }
    /*
     This dummy dmxAdapter.dbms server is used to create pipeline whose target is cloud(Snowflake, BigQuery)
     */

    private DbmsServer createCloudStagingDbmsServer(DataConnection connection) throws ScrambleException {
        // Every value here is a literal, so the resulting definition does not depend on any live
        // server and no CDCListenerException can arise.
        DbmsServer dbmsServer = new DbmsServer();
        dbmsServer.setDbmsLabel(connection.getName());
        dbmsServer.setServerId(connection.getServerID());
        // The type is "snowflake" even when the connection is BigQuery.
        dbmsServer.setDbmsType("snowflake");
        // The driver keyword comes from the SNOWFLAKE constant, whereas the live builders take it
        // from a CDC connection.
        dbmsServer.setJdbcDriver(CDCDatabaseType.SNOWFLAKE.getListenerKeyword());
        dbmsServer.setEnableBatch("1");
        // Batching is switched on with a fixed size of 10000, written as the string "10000".
        dbmsServer.setBatchSize(Integer.toString(10000));
        dbmsServer.setRegisterTables("1");
        // Fixed at "0", where the live builders use the server's reported statement limit.
        dbmsServer.setMaxPreparedStmts("0");
        dbmsServer.setRemote("1");
        dbmsServer.setIsRAC("0");
        dbmsServer.setDbmsVersion("dummyVersion");

        // A fixed JDBC URL is set because this definition gets no DbmsURL from the dispatcher.
        JdbcURL jdbcURL = new JdbcURL();
        jdbcURL.setUrl("jdbc:snowflake://dummy.com");
        dbmsServer.setJdbcURL(jdbcURL);

        DbmsUser dbmsUser = new DbmsUser();
        dbmsUser.setLogin("dummyUsername");
        // The fixed password still goes through Scramble, so epass has the same format as for real
        // users.
        dbmsUser.setEpass(Scramble.toScrambledString(Scramble.enScrambleToBA("dummyPassword")));
        dbmsUser.setIsRepUser("true");

        // Appends to the user list owned by the generated DbmsServer; this is the only user added.
        dbmsServer.getDbmsUser().add(dbmsUser);
        return dbmsServer;
    }

    /**
     * Convert a Snowflake data connection into dmxAdapter.Dbms server
     *
     * @param dataConnection data connection to convert
     * @return dmxAdapter.dbms server
     * @throws CDCListenerException if an error occurs during the conversion
     */
    private DbmsServer createSnowflakeDbmsServer(final DataConnection dataConnection) throws CDCListenerException, ScrambleException {
        // Unlike the cloud builder, this queries the live server for version and statement limits,
        // and validates the staging schema against the server's schema list.
        DbmsServer dbmsServer = new DbmsServer();

        // The CDC connection is used only to obtain the driver keyword.
        CDCDatabaseConnection cdcDatabaseConnection = ConnectionAdapter.createCDCConnection(dataConnection);

        dbmsServer.setDbmsLabel(dataConnection.getName());
        dbmsServer.setServerId(dataConnection.getServerID());
        dbmsServer.setDbmsType("snowflake");
        dbmsServer.setJdbcDriver(cdcDatabaseConnection.getType().getListenerKeyword());

        // verifyConnection contacts the server and throws CDCListenerException if it cannot.
        DbServerInfo dbServerInfo = retrieveServerInformations(dataConnection);
        dbmsServer.setDbmsVersion(dbServerInfo.getSrvVersion());

        dbmsServer.setEnableBatch("1");
        dbmsServer.setBatchSize(Integer.toString(10000));
        dbmsServer.setRegisterTables("1");
        // The numeric statement limit is stored as text, e.g. 200 becomes "200".
        dbmsServer.setMaxPreparedStmts(String.valueOf(dbServerInfo.getSrvMaxStmts()));
        dbmsServer.setRemote("1");
        dbmsServer.setIsRAC("0");

        DbmsUser dbmsUser = new DbmsUser();
        dbmsUser.setLogin(dataConnection.getUsername());
        // This builder uses the connection's own credentials; no metabase is involved.
        dbmsUser.setEpass(Scramble.toScrambledString(Scramble.enScrambleToBA(dataConnection.getPassword())));
        dbmsUser.setIsRepUser("true");

        dbmsServer.getDbmsUser().add(dbmsUser);

        // The staging schema is optional. When it is set, it must appear in the server's schema
        // list; List.contains uses String.equals, so "STAGE" does not match "stage".
        if (dataConnection.getParameters().get(DataConnectionParameters.SNOWFLAKE_STAGING_SCHEMA.name()) != null) {
            String stagingSchema = dataConnection.getParameters().get(DataConnectionParameters.SNOWFLAKE_STAGING_SCHEMA.name());

            final List<String> schemas = retrieveSchemas(dataConnection);

            if (schemas.contains(stagingSchema)) {
                dbmsServer.setStagingSchema(stagingSchema);
            } else {

                // An unknown staging schema aborts the conversion with an ERROR-severity
                // validation failure tagged as a SERVER item.
                throw new ProjectValidationException(
                        messages.conversionMissingStagingSchema(stagingSchema, dataConnection.getName()),
                        ProjectValidationException.Severity.ERROR,
                        ProjectValidationException.ItemType.SERVER);
            }
        }

        // The storage integration is copied only when present, so an absent parameter leaves the
        // field untouched rather than setting null.
        if (dataConnection.getParameters().get(DataConnectionParameters.SNOWFLAKE_STORAGE_INTEGRATION.name()) !=null){
            dbmsServer.setStorageIntegration(dataConnection.getParameters().get(DataConnectionParameters.SNOWFLAKE_STORAGE_INTEGRATION.name()));
        }

        return dbmsServer;
    }

    /**
     * Convert a DB2 for i data connection into dmxAdapter.Dbms server
     *
     * @param dataConnection data connection to convert
     * @return dmxAdapter.dbms server
     * @throws CDCListenerException if an error occurs during the conversion
     */
    private DbmsServer createDb2iDbmsServer(final DataConnection dataConnection) throws CDCListenerException, ScrambleException {
        // Builds a DB2 for i server that connects as the metabase's replication user.
        DbmsServer dbmsServer = new DbmsServer();
        // The metabase is looked up first, so a missing one fails with CommitException before any
        // connection attempt.
        Metabase metabase = getMetabase(dataConnection);
        // The replication credentials overwrite the caller's data connection before the CDC
        // connection and the server query are built, so the server is queried as that user. The
        // dispatcher clears them afterwards only for Oracle and SQL Server.
        dataConnection.setUsername(metabase.getParameters().get(MetabaseParameters.REPLICATION_USER_ID.name()));
        dataConnection.setPassword(metabase.getParameters().get(MetabaseParameters.REPLICATION_USER_PASSWORD.name()));
        CDCDatabaseConnection cdcDatabaseConnection = ConnectionAdapter.createCDCConnection(dataConnection);
        dbmsServer.setDbmsLabel(dataConnection.getName());
        dbmsServer.setServerId(dataConnection.getServerID());
        dbmsServer.setDbmsType("db2400");
        dbmsServer.setJdbcDriver(cdcDatabaseConnection.getType().getListenerKeyword());

        // The metabase name becomes the metabase owner, and the meta database is left empty.
        dbmsServer.setMetabaseOwner(metabase.getName());
        dbmsServer.setMetaDatabase("");
        DbServerInfo dbServerInfo = retrieveServerInformations(dataConnection);
        dbmsServer.setDbmsVersion(dbServerInfo.getSrvVersion());
        dbmsServer.setSending("1");
        // Empty by default; replaced by the RDB name below when IASP is enabled.
        dbmsServer.setRegConnectString("");
        // The install library is copied as given, or null when the parameter is absent.
        dbmsServer.setInstallLib(dataConnection.getParameters().get(DataConnectionParameters.DB2_I_LIBRARY_INSTALLATION.name()));
        dbmsServer.setRegisterTables("1");
        dbmsServer.setMaxPreparedStmts(String.valueOf(dbServerInfo.getSrvMaxStmts()));
        dbmsServer.setRemote("1");
        dbmsServer.setIsRAC("0");

        // DB2_I_ENABLE_IASP must be present, since equals is called on its value. Only the exact
        // text "YES" enables IASP, so "yes" does not.
        if (dataConnection.getParameters().get(DataConnectionParameters.DB2_I_ENABLE_IASP.name()).equals("YES")) {
            dbmsServer.setIASPGrpName(dataConnection.getParameters().get(DataConnectionParameters.DB2_I_IASP_NAME.name()));
            // With IASP enabled, the RDB name becomes the connect string, replacing the empty
            // default.
            dbmsServer.setRegConnectString(dataConnection.getParameters().get(DataConnectionParameters.DB2_I_RDB_NAME.name()));
        }

        DbmsUser dbmsUser = new DbmsUser();
        // The login comes straight from the metabase and holds the same values written into the
        // connection above.
        dbmsUser.setLogin(metabase.getParameters().get(MetabaseParameters.REPLICATION_USER_ID.name()));
        dbmsUser.setEpass(Scramble.toScrambledString(Scramble.enScrambleToBA(metabase.getParameters().get(MetabaseParameters.REPLICATION_USER_PASSWORD.name()))));
        dbmsUser.setIsRepUser("true");

        dbmsServer.getDbmsUser().add(dbmsUser);
        return dbmsServer;
    }

    /**
     * Convert a DB2 data connection into dmxAdapter.Dbms server
     *
     * @param dataConnection data connection to convert
     * @return dmxAdapter.dbms server
     * @throws CDCListenerException if an error occurs during the conversion
     */
    private DbmsServer createDb2DbmsServer(final DataConnection dataConnection) throws CDCListenerException, ScrambleException {
        DbmsServer dbmsServer = new DbmsServer();
        // A missing metabase throws CommitException here, before the connection is modified or
        // contacted.
        Metabase metabase = getMetabase(dataConnection);
        // The credentials must be replaced before createCDCConnection and verifyConnection, so the
        // server query runs as the replication user.
        dataConnection.setUsername(metabase.getParameters().get(MetabaseParameters.REPLICATION_USER_ID.name()));
        dataConnection.setPassword(metabase.getParameters().get(MetabaseParameters.REPLICATION_USER_PASSWORD.name()));
        CDCDatabaseConnection cdcDatabaseConnection = ConnectionAdapter.createCDCConnection(dataConnection);
        dbmsServer.setDbmsLabel(dataConnection.getName());
        dbmsServer.setServerId(dataConnection.getServerID());
        dbmsServer.setDbmsType("db2udb");
        dbmsServer.setJdbcDriver(cdcDatabaseConnection.getType().getListenerKeyword());

        dbmsServer.setMetabaseOwner(metabase.getName());
        // The metabase name serves as both owner and tablespace.
        dbmsServer.setMetabaseTablespace(metabase.getName());
        dbmsServer.setMetaDatabase("");
        DbServerInfo dbServerInfo = retrieveServerInformations(dataConnection);
        dbmsServer.setDbmsVersion(dbServerInfo.getSrvVersion());
        dbmsServer.setSending("1");
        // For this type, the connection's database field is the connect string; extractDbmsURL
        // also uses it as the SID.
        dbmsServer.setRegConnectString(dataConnection.getDatabase());
        dbmsServer.setRegisterTables("1");
        dbmsServer.setMaxPreparedStmts(String.valueOf(dbServerInfo.getSrvMaxStmts()));
        dbmsServer.setRemote("1");
        dbmsServer.setIsRAC("0");

        DbmsUser dbmsUser = new DbmsUser();
        dbmsUser.setLogin(metabase.getParameters().get(MetabaseParameters.REPLICATION_USER_ID.name()));
        dbmsUser.setEpass(Scramble.toScrambledString(Scramble.enScrambleToBA(metabase.getParameters().get(MetabaseParameters.REPLICATION_USER_PASSWORD.name()))));
        dbmsUser.setIsRepUser("true");

        dbmsServer.getDbmsUser().add(dbmsUser);
        return dbmsServer;
    }

    /**
     * Builds a SQL Server definition that connects as the metabase's replication user; the
     * dispatcher later clears those credentials from the connection.
     */
    private DbmsServer createSqlServerDbmsServer(final DataConnection dataConnection) throws CDCListenerException, ScrambleException {
        DbmsServer dbmsServer = new DbmsServer();
        Metabase metabase = getMetabase(dataConnection);
        // For SQL Server, the owner is fixed to "dbo" and the metabase name goes into the meta
        // database, the reverse of the Oracle and DB2 layout.
        if (dataConnection.getConnectionType().equals(ConnectionType.SQLSERVER)) {
            dbmsServer.setMetabaseOwner("dbo");
            dbmsServer.setMetaDatabase(metabase.getName());
        } else {

            dbmsServer.setMetabaseOwner(metabase.getName());
            dbmsServer.setMetaDatabase("");
        }
        // The credentials are written after the metabase lookup and before the CDC connection, so
        // both the driver lookup and the server query use the replication user.
        dataConnection.setUsername(metabase.getParameters().get(MetabaseParameters.REPLICATION_USER_ID.name()));
        dataConnection.setPassword(metabase.getParameters().get(MetabaseParameters.REPLICATION_USER_PASSWORD.name()));
        CDCDatabaseConnection cdcDatabaseConnection = ConnectionAdapter.createCDCConnection(dataConnection);
        dbmsServer.setDbmsLabel(dataConnection.getName());
        dbmsServer.setServerId(dataConnection.getServerID());
        dbmsServer.setDbmsType("msss");
        dbmsServer.setJdbcDriver(cdcDatabaseConnection.getType().getListenerKeyword());

        DbServerInfo dbServerInfo = retrieveServerInformations(dataConnection);
        dbmsServer.setDbmsVersion(dbServerInfo.getSrvVersion());
        dbmsServer.setSending("1");
        // The instance name is the connect string here, and extractDbmsURL uses it as the SID.
        dbmsServer.setRegConnectString(dataConnection.retrieveInstanceName());

        dbmsServer.setRegisterTables("1");

        // Only the exact value "false" for ENABLE_CDC yields "1"; "true", "FALSE" or any other
        // text yields "0". The parameter must be present, since equals is called on it.
        dbmsServer.setUseTriggersAlways(((metabase.getParameters().get(MetabaseParameters.ENABLE_CDC.name()).equals("false")) ? "1" : "0"));
        // MAX_NUM_ROWS is copied as text without numeric checking, and may be null if absent.
        dbmsServer.setMaxTransPool(metabase.getParameters().get(MetabaseParameters.MAX_NUM_ROWS.name()));
        dbmsServer.setAlloTransPool("224");
        dbmsServer.setMaxPreparedStmts(String.valueOf(dbServerInfo.getSrvMaxStmts()));
        dbmsServer.setTnsName("");
        dbmsServer.setRemote("1");

        DbmsUser dbmsUser = new DbmsUser();
        dbmsUser.setLogin(metabase.getParameters().get(MetabaseParameters.REPLICATION_USER_ID.name()));
        dbmsUser.setEpass(Scramble.toScrambledString(Scramble.enScrambleToBA(metabase.getParameters().get(MetabaseParameters.REPLICATION_USER_PASSWORD.name()))));
        dbmsUser.setIsRepUser("true");

        dbmsServer.getDbmsUser().add(dbmsUser);
        return dbmsServer;
    }

    /**
     * Convert a DB2 for Z/OS data connection into dmxAdapter.Dbms server
     *
     * @param dataConnection data connection to convert
     * @return dmxAdapter.dbms server
     * @throws ScrambleException    if an error occurs during the conversion
     * @throws CDCListenerException if an error occurs during the conversion
     */
    private DbmsServer createDb2ZOSDbmsServer(final DataConnection dataConnection) throws ScrambleException, CDCListenerException {
        // DB2 for z/OS uses the connection's own credentials and needs no metabase, so nothing is
        // written into the connection.
        DbmsServer dbmsServer = new DbmsServer();
        // The CDC connection supplies only the driver keyword; the server query follows
        // immediately.
        CDCDatabaseConnection cdcDatabaseConnection = ConnectionAdapter.createCDCConnection(dataConnection);

        DbServerInfo dbServerInfo = retrieveServerInformations(dataConnection);
        dbmsServer.setDbmsLabel(dataConnection.getName());
        dbmsServer.setServerId(dataConnection.getServerID());
        dbmsServer.setDbmsType("db2zdmx");
        dbmsServer.setJdbcDriver(cdcDatabaseConnection.getType().getListenerKeyword());

        dbmsServer.setSending("1");
        // The DB2Z database name is both the connect string and, in extractDbmsURL, the SID.
        dbmsServer.setRegConnectString(dataConnection.getParameters().get(DataConnectionParameters.DB2Z_DATABASE_NAME.name()));
        dbmsServer.setRegisterTables("1");
        dbmsServer.setMaxPreparedStmts(String.valueOf(dbServerInfo.getSrvMaxStmts()));
        dbmsServer.setRemote("1");
        dbmsServer.setIsRAC("0");
        dbmsServer.setDbmsVersion(dbServerInfo.getSrvVersion());

        DbmsUser dbmsUser = new DbmsUser();
        dbmsUser.setLogin(dataConnection.getUsername());
        dbmsUser.setEpass(Scramble.toScrambledString(Scramble.enScrambleToBA(dataConnection.getPassword())));
        dbmsUser.setIsRepUser("true");

        dbmsServer.getDbmsUser().add(dbmsUser);

        // Capture settings are copied verbatim from the connection parameters, with null for any
        // that are absent, and appended as the only DmxcdcOnZ entry.
        DmxcdcOnZ dmxNetworkK2K = new DmxcdcOnZ();
        dmxNetworkK2K.setCaptureServer(dataConnection.getParameters().get(DataConnectionParameters.DB2Z_CAPTURE_SERVER.name()));
        dmxNetworkK2K.setCaptureServerPort(dataConnection.getParameters().get(DataConnectionParameters.DB2Z_CAPTURE_PORT.name()));
        dmxNetworkK2K.setCaptureAgent(dataConnection.getParameters().get(DataConnectionParameters.DB2Z_CAPTURE_AGENT.name()));
        dmxNetworkK2K.setPrivateKeyPath(dataConnection.getParameters().get(DataConnectionParameters.DB2Z_CAPTURE_PRIVATE_KEY.name()));
        dbmsServer.getDmxcdcOnZ().add(dmxNetworkK2K);

        return dbmsServer;
    }

    /**
     * extract database access information from data connection
     *
     * @param dataConnection the data connection to extract information
     * @return database url
     */
    private DbmsURL extractDbmsURL(final DataConnection dataConnection) {
        // Builds the URL from a fresh CDC connection, then chooses the SID according to the
        // connection type.
        DbmsURL dbmsURL = new DbmsURL();
        CDCDatabaseConnection cdcDatabaseConnection = ConnectionAdapter.createCDCConnection(dataConnection);
        dbmsURL.setDbmsHost(cdcDatabaseConnection.getHostname());
        // The numeric port is converted to text, e.g. 5432 becomes "5432".
        dbmsURL.setDbmsPort(String.valueOf(cdcDatabaseConnection.getPort()));
        // Oracle and SQL Server use the instance name, DB2 for z/OS uses the DB2Z database name
        // parameter, and DB2 and DB2 for i use the database field. Other types keep host and port
        // with no SID.
        if (dataConnection.getConnectionType().equals(ConnectionType.ORACLE)) {
            dbmsURL.setDbmsSID(dataConnection.retrieveInstanceName());
        } else if (dataConnection.getConnectionType().equals(ConnectionType.KAFKA)) {
            // For Kafka, the host comes from the access-from-server record, and the port and SID
            // are forced to "0" and "", replacing the CDC connection values set above.
            dbmsURL.setDbmsHost(dataConnection.getAccessFromServer().getHostname());
            dbmsURL.setDbmsPort("0");
            dbmsURL.setDbmsSID("");
        } else if (dataConnection.getConnectionType().equals(ConnectionType.DB2ZOS)) {
            dbmsURL.setDbmsSID(dataConnection.getParameters().get(DataConnectionParameters.DB2Z_DATABASE_NAME.name()));
        } else if (dataConnection.getConnectionType().equals(ConnectionType.SQLSERVER)) {
            dbmsURL.setDbmsSID(dataConnection.retrieveInstanceName());
        } else if (dataConnection.getConnectionType().equals(ConnectionType.DB2I) ||
                dataConnection.getConnectionType().equals(ConnectionType.DB2)) {
            dbmsURL.setDbmsSID(dataConnection.getDatabase());
        }

        return dbmsURL;
    }

    /**
     * Convert a Kafka data connection into dmxAdapter.Dbms server
     *
     * @param dataConnection data connection to convert
     * @return dmxAdapter.dbms server
     * @throws CDCListenerException if an error occurs during the conversion
     */
    private DbmsServer createKafkaDbmsServer(final DataConnection dataConnection, CDCDataFlow cdcDataFlow) throws CDCListenerException {
        // The Kafka builder combines the connection's broker and security parameters with the data
        // flow's partitioning and schema registry choices.
        DbmsServer dbmsServer = new DbmsServer();
        CDCDatabaseConnection cdcDatabaseConnection = ConnectionAdapter.createCDCConnection(dataConnection);
        dbmsServer.setDbmsLabel(dataConnection.getName());
        dbmsServer.setServerId(dataConnection.getServerID());
        dbmsServer.setDbmsType("kafka");
        // The server query supplies the statement limit used further down.
        DbServerInfo dbServerInfos = retrieveServerInformations(dataConnection);
        dbmsServer.setJdbcDriver(dbServerInfos.getSrvVersion());
        // Version and topic are set to empty strings.
        dbmsServer.setDbmsVersion("");
        dbmsServer.setTopic("");
        // "ROUND_ROBIN" maps to "round robin", "DISTRIBUTION_KEY" maps to "distribution key", and
        // any other value maps to "source table name". The PARTITION_MESSAGES_BY target parameter
        // must be present, since equals is called on it.
        if (cdcDataFlow.getTargetParameters().get(CDCDataFlowTargetParameters.PARTITION_MESSAGES_BY.name()).equals("ROUND_ROBIN")) {
            dbmsServer.setPartitionKey("round robin");
        } else if (cdcDataFlow.getTargetParameters().get(CDCDataFlowTargetParameters.PARTITION_MESSAGES_BY.name()).equals("DISTRIBUTION_KEY")) {
            dbmsServer.setPartitionKey("distribution key");
        } else {
            dbmsServer.setPartitionKey("source table name");
        }
        // The connection's database field holds the broker list.
        dbmsServer.setBrokers(dataConnection.getDatabase());

        // The authentication keyword comes from the CDC connection's authentication type; the
        // Kerberos and config values below are plain paths, null when absent.
        dbmsServer.setStreamAuthentication(cdcDatabaseConnection.getAuthenticationType().getListenerKeyword());
        dbmsServer.setPrincipal(dataConnection.getParameters().get(DataConnectionParameters.KAFKA_KERBEROS_PRINCIPAL.name()));
        dbmsServer.setKeyTab(dataConnection.getParameters().get(DataConnectionParameters.KAFKA_KERBEROS_KEYTAB_LOCATION.name()));
        dbmsServer.setKafkaConfig(dataConnection.getParameters().get(DataConnectionParameters.KAFKA_PRODUCER_CONFIG_FILE_PATH.name()));
        // Batching is off unless KAFKA_ENABLE_BATCH is "true" in any case. For example, "TRUE"
        // with no size parameter gives enable "1" and size "1000".
        dbmsServer.setEnableBatch("0");
        if (dataConnection.getParameters().get(DataConnectionParameters.KAFKA_ENABLE_BATCH.name()) != null
                && dataConnection.getParameters().get(DataConnectionParameters.KAFKA_ENABLE_BATCH.name()).equalsIgnoreCase("true")) {

            dbmsServer.setEnableBatch("1");

            String batchSize = dataConnection.getParameters().get(DataConnectionParameters.KAFKA_BATCH_SIZE.name());

            if (batchSize != null) {
                // The batch size is copied as text without numeric validation.
                dbmsServer.setBatchSize(dataConnection.getParameters().get(DataConnectionParameters.KAFKA_BATCH_SIZE.name()));
            } else {
                dbmsServer.setBatchSize("1000"); // default value
            }

        }
        //Checking if Schema Registry is defined
        if (cdcDataFlow.getSchemaRegistry()!= null)
            dbmsServer.setUseSchema("1");
        else
            dbmsServer.setUseSchema("0");


        // The remaining settings are fixed literals; only the metabase owner differs from the
        // other builders, with "kafkamessages".
        dbmsServer.setPrefixTableName("0");
        dbmsServer.setRegisterTables("1");
        dbmsServer.setMaxPreparedStmts(String.valueOf(dbServerInfos.getSrvMaxStmts()));
        dbmsServer.setRemote("1");
        dbmsServer.setIsRAC("0");
        dbmsServer.setJdbcDriver("");
        dbmsServer.setRegConnectString("");
        dbmsServer.setMetabaseOwner("kafkamessages");
        dbmsServer.setMetaDatabase("");

        return dbmsServer;
    }

    /**
     * Convert an oracle data connection into dmxAdapter.Dbms server
     *
     * @param dataConnection data connection to convert
     * @return dmxAdapter.dbms server
     * @throws CDCListenerException if an error occurs during the conversion
     */
    public DbmsServer createOracleDbmsServer(final DataConnection dataConnection) throws CDCListenerException, ScrambleException {
        // Builds an Oracle definition that connects as the metabase's replication user, plus a
        // root container user when pluggable support is enabled.
        DbmsServer dbmsServer = new DbmsServer();
        // The metabase is looked up before anything else, so a missing one throws CommitException
        // without contacting the server.
        Metabase metabase = getMetabase(dataConnection);
        // The replication credentials are written into the connection before createCDCConnection
        // and verifyConnection; the dispatcher resets them to null after building the URL.
        dataConnection.setUsername(metabase.getParameters().get(MetabaseParameters.REPLICATION_USER_ID.name()));
        dataConnection.setPassword(metabase.getParameters().get(MetabaseParameters.REPLICATION_USER_PASSWORD.name()));
        CDCDatabaseConnection cdcDatabaseConnection = ConnectionAdapter.createCDCConnection(dataConnection);
        dbmsServer.setDbmsLabel(dataConnection.getName());
        dbmsServer.setServerId(dataConnection.getServerID());
        dbmsServer.setDbmsType("oracle");
        dbmsServer.setJdbcDriver(cdcDatabaseConnection.getType().getListenerKeyword());
        DbServerInfo dbServerInfos = retrieveServerInformations(dataConnection);

        dbmsServer.setDbmsVersion(dbServerInfos.getSrvVersion());
        dbmsServer.setSending("1");
        // The instance name is the connect string, and extractDbmsURL also uses it as the SID.
        dbmsServer.setRegConnectString(dataConnection.retrieveInstanceName());
        dbmsServer.setMetabaseOwner(metabase.getName());
        dbmsServer.setMetaDatabase("");
        dbmsServer.setRegisterTables("1");
        dbmsServer.setUseTriggersAlways("0");
        dbmsServer.setMaxPreparedStmts(String.valueOf(dbServerInfos.getSrvMaxStmts()));
        dbmsServer.setTnsName("");
        dbmsServer.setRemote("1");
        // isRAC is a second live query through the project client; its CDCListenerException
        // propagates.
        dbmsServer.setIsRAC(isRACRequest(dataConnection)?"1":"0");


        String sslEnabled = dataConnection.getParameters().get(DataConnectionParameters.JDBC_ENCRYPTION.name());

        // JDBC encryption becomes "1" only for "true" in any case; a missing or other value gives
        // "0".
        if (sslEnabled!= null && (sslEnabled.equalsIgnoreCase("true"))) {
            sslEnabled = "1";
        }
        else
        {
            sslEnabled = "0";
        }

        dbmsServer.setJdbcEncryption(sslEnabled);

        // The replication user is added first, so it always precedes any root container user in
        // the list.
        DbmsUser dbmsUser = new DbmsUser();
        dbmsUser.setLogin(metabase.getParameters().get(MetabaseParameters.REPLICATION_USER_ID.name()));
        dbmsUser.setEpass(Scramble.toScrambledString(Scramble.enScrambleToBA(
                metabase.getParameters().get(MetabaseParameters.REPLICATION_USER_PASSWORD.name()))));
        dbmsUser.setIsRepUser("true");
        dbmsServer.getDbmsUser().add(dbmsUser);

        // ORACLE_JDBC_SUPPORT_PLUGGABLE must be present, since equals is called on it. Only the
        // exact lowercase "true" adds the root container user.
        String isOraclePluggable = dataConnection.getParameters().get(DataConnectionParameters.ORACLE_JDBC_SUPPORT_PLUGGABLE.name());

        if (isOraclePluggable.equals("true")) {
            DbmsUser rootContainerUser = new DbmsUser();
            rootContainerUser.setLogin(dataConnection.getParameters().get(DataConnectionParameters.ORACLE_JDBC_ROOT_CONTAINER_USER_ID.name()));
            rootContainerUser.setEpass(Scramble.toScrambledString(Scramble.enScrambleToBA(
                    dataConnection.getParameters().get(DataConnectionParameters.ORACLE_JDBC_ROOT_CONTAINER_USER_PASSWORD.name()))));
            // The root container user is marked as root replication user instead of replication
            // user, and its password is scrambled like the others.
            rootContainerUser.setIsRootRepUser("true");
            dbmsServer.getDbmsUser().add(rootContainerUser);
        }


        return dbmsServer;
    }

    /**
     * Clear value of credentials in data connection object which have also saved in dmxAdapter.dbms server
     *
     * @param dataConnection data connection object
     */
    /**
     * The project's metabase for the data connection. A missing one fails the commit.
     */
    private Metabase getMetabase(DataConnection dataConnection) {
        // Resolves the metabase linked to this connection. A null result becomes a CommitException
        // naming the connection, so callers never receive null.
        Metabase metabase = project.getMetabaseWithConnection(dataConnection);
        if (metabase == null) {
            throw new CommitException(messages.commitMetabaseNotFound(dataConnection.getName()));
        }
        return metabase;
    }

    /**
     * Only Oracle and SQL Server connections have their username and password set to null; every
     * other type keeps whatever it holds, including replication credentials written by the DB2
     * builders.
     */
    private void resetUserInDataConnection(DataConnection dataConnection) {
        switch (dataConnection.getConnectionType()) {
            case ORACLE:
            case SQLSERVER:
                dataConnection.setUsername(null);
                dataConnection.setPassword(null);
                break;
            default:
                break;
        }

    }

    /**
     * Retrieve information of CDC data connection
     *
     * @param dataConnection data connection  to connect on
     * @return Information of the database server
     * @throws CDCListenerException if an error occurs during the request
     */
    private DbServerInfo retrieveServerInformations(final DataConnection dataConnection) throws CDCListenerException {
        // Each call opens a new verification against the server; each builder calls this once and
        // reads both version and maximum statements from the result.
        return projectClient.verifyConnection(dataConnection);
    }

    private boolean isRACRequest(final DataConnection dataConnection) throws CDCListenerException {
        // Answers whether the Oracle server is RAC, through a separate call to the project client.
        return projectClient.isRAC(dataConnection);
    }

    /**
     * Retrieve all schemas name of a Snowflake data connection
     *
     * @param dataConnection Snowflake data connection to get schemas
     * @return list of all Snowflake database schemas
     */
    private List<String> retrieveSchemas(final DataConnection dataConnection) throws CDCListenerException {
        // Fetches the schema names through the project client, passing null and true as the
        // remaining arguments; the Snowflake builder checks the staging schema against this list.
        return projectClient.getSchemas(dataConnection, null,true);
    }
}
