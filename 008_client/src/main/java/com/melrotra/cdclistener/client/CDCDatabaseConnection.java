package com.melrotra.cdclistener.client;

import java.io.Serializable;

import omnienterprise.metadata.model.CDCDatabaseType;

/**
 * Database connection information used by CDCListenerClient when performing certain operations against source/target databases
 */
public class CDCDatabaseConnection implements Serializable {
    /**
     * Kept fixed so serialized instances stay readable after edits to the class. Changing it makes
     * earlier serialized forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = 2304217315800614412L;
    /**
     * Data Source type
     */
    private CDCDatabaseType type;
    /**
     * Data Source's host
     */
    private String hostname;
    /**
     * Data Source's port
     */
    private Integer port;
    /**
     * Data Source's server name
     */
    private String server;
    /**
     * User ID to connect to DB
     */
    private String UID;
    /**
     * Password to connect to DB
     */
    private String PW;
    /**
     * JDBC Encryption used to connect to the database
     */
    private String jdbcEncyption;
    /**
     * SQL Server/Azure SQL Server trustStore
     */
    private String trustStore;
    /**
     * SQL Server/Azure SQL Server trustStorePW
     */
    private String trustStorePW;
    /**
     * SQL Server/Azure SQL Server TrustStore Type
     */
    private String trustStoreType;
    /**
     * SQL Server/Azure SQLServer cert name
     */
    private String certName;
    /**
     * Data Source's database name
     */
    private String database;
    /**
     * JDBC connection URL
     */
    private String connectionUrl;
    /**
     * The type of authentication used to log onto the listener and authentication credentials the listener should connect to the Source/Target database with
     */
    private AuthenticationType authenticationType = AuthenticationType.NONE;
    /**
     * If AuthenticationType.KERBEROS is used then this is the principal the listener will use once authenticated
     */
    private String kerberosPrincipal;
    /**
     * If AuthenticationType.KERBEROS is used then this is the keytab file the listener will use to authenticate
     */
    private String kerberosKeytab;
    /**
     * Location of ldbid.cfg file. required for DB2i connections
     */
    private String configFileLocation;
    /**
     * iASP for as400 connections
     */
    private String iasp;
    /**
     * RDB for as400 connections
     */
    private String rdb;

    /**
     * Authentication Method for AmazonS3 Connection
     */
    private String authenticationMethod;

    /**
     * AmazonS3 SessionToken
     */
    private String sessionToken;

    /**
     * Bucket Encryption
     */
    private String bucketEncryption;

    /**
     * Azure Shared Key
     */
    private String azureSharedKey;

    /**
     * Shared Access Signature for Azure Blob Storage
     */
    private String sas;

    /**
     * GCP Service Account key location
     */
    private String serviceAccountKeyPath;

    /**
     * The type of the database
     *
     * @return
     */
    public CDCDatabaseType getType() {
        return type;
    }

    /**
     * The type decides the results of isDb2i, isSchemaRegistry and useLogOnDb, so it should be set
     * before any of them is called.
     */
    public void setType(CDCDatabaseType type) {
        this.type = type;
    }

    /**
     * The hostname of the database
     *
     * @return
     */
    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    /**
     * Specific Target Database Connection URL
     *
     * @return
     */
    public String getConnectionUrl() {
        return connectionUrl;
    }

    public void setConnectionUrl(String connectionUrl) {
        this.connectionUrl = connectionUrl;
    }

    /**
     * The port of the database
     *
     * @return
     */
    public Integer getPort() {
        return port;
    }

    /**
     * The port is an Integer and starts as null, so an unset port is distinct from port 0.
     * Unboxing an unset port into int throws NullPointerException.
     */
    public void setPort(Integer port) {
        this.port = port;
    }

    /**
     * The server of the database
     *
     * @return
     */
    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    /**
     * The User ID to connect to the target database
     *
     * @return
     */
    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    /**
     * The password to connect to target database
     *
     * @return
     */
    public String getPW() {
        return PW;
    }

    public void setPW(String PW) {
        this.PW = PW;
    }

    /**
     * The jdbcEncyption parameter used to connect to target database
     *
     * @return
     */
    public String getJdbcEncyption() {
        return jdbcEncyption;
    }

    public void setJdbcEncyption(String jdbcEncyption) {
        this.jdbcEncyption = jdbcEncyption;
    }

    /**
     * The trustStore parameter used to connect to target database
     *
     * @return
     */
    public String getTrustStore() {
        return trustStore;
    }

    public void setTrustStore(String trustStore) {
        this.trustStore = trustStore;
    }

    /**
     * The trustStorePW parameter used to connect to target database
     *
     * @return
     */
    public String getTrustStorePW() {
        return trustStorePW;
    }

    public void setTrustStorePW(String trustStorePW) {
        this.trustStorePW = trustStorePW;
    }

    /**
     * The trustStoreType parameter used to connect to target database
     *
     * @return
     */
    public String getTrustStoreType() { return trustStoreType; }

    public void setTrustStoreType(String trustStoreType) {
        this.trustStoreType = trustStoreType;
    }

    /**
     * The name of SQL Server/Azure SQL Server certificate name used to connect to target SQL Server
     *
     * @return
     */
    public String getCertName() {
        return certName;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

    /**
     * The database name of the target cdc Database
     *
     * @return
     */
    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public AuthenticationType getAuthenticationType() {
        return authenticationType;
    }

    /**
     * Defaults to NONE. The setter does not reject null, so getAuthenticationType can return null
     * after setAuthenticationType(null).
     */
    public void setAuthenticationType(AuthenticationType authenticationType) {
        this.authenticationType = authenticationType;
    }

    public String getKerberosPrincipal() {
        return kerberosPrincipal;
    }

    public void setKerberosPrincipal(String kerberosPrincipal) {
        this.kerberosPrincipal = kerberosPrincipal;
    }

    public String getKerberosKeytab() {
        return kerberosKeytab;
    }

    public void setKerberosKeytab(String kerberosKeytab) {
        this.kerberosKeytab = kerberosKeytab;
    }

    public String getConfigFileLocation() {
        return configFileLocation;
    }

    public void setConfigFileLocation(String configFileLocation) {
        this.configFileLocation = configFileLocation;
    }

    public String getIASP() {
        return iasp;
    }

    public void setIASP(String iasp) {
        this.iasp = iasp;
    }

    public String getRdb() {
        return rdb;
    }

    public void setRdb(String rdb) {
        this.rdb = rdb;
    }

    /**
     * True only for DB2I and DB2IONBOX. A switch on a null enum throws NullPointerException, so
     * type must be set first.
     */
    public boolean isDb2i() {
        switch (this.getType()) {
            case DB2I: return true;
            case DB2IONBOX: return true;
            default: return false;
        }
    }

    /**
     * True only for CONFLUENT and HORTONWORKS. Like isDb2i, it needs a non-null type.
     */
    public boolean isSchemaRegistry() {
        switch (this.getType()) {
            case CONFLUENT: return true;
            case HORTONWORKS: return  true;
            default: return  false;
        }
    }

    /**
     * False only for AMAZON_S3, MS_AZURE and GOOGLECLOUD. Because the check uses != comparisons
     * rather than a switch, an unset null type gives true instead of throwing.
     */
    public boolean useLogOnDb() {
        return type != CDCDatabaseType.AMAZON_S3 && type != CDCDatabaseType.MS_AZURE && type != CDCDatabaseType.GOOGLECLOUD;
    }

    public String getAuthenticationMethod() {
        return authenticationMethod;
    }

    public void setAuthenticationMethod(String authenticationMethod) {
        this.authenticationMethod = authenticationMethod;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getBucketEncryption() {
        return bucketEncryption;
    }

    public void setBucketEncryption(String bucketEncryption) {
        this.bucketEncryption = bucketEncryption;
    }

    public String getAzureSharedKey() {
        return azureSharedKey;
    }

    public void setAzureSharedKey(String azureSharedKey) {
        this.azureSharedKey = azureSharedKey;
    }

    public String getSas() {
        return sas;
    }

    public void setSas(String sas) {
        this.sas = sas;
    }

    public String getServiceAccountKeyPath() {
        return serviceAccountKeyPath;
    }

    public void setServiceAccountKeyPath(String serviceAccountKeyPath) {
        this.serviceAccountKeyPath = serviceAccountKeyPath;
    }
}
