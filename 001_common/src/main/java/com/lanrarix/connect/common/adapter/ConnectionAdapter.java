/*
 * Static helpers that translate connection models. createCDCConnection picks fields for a
 * CDCDatabaseConnection by connection type, with a generic host, port and instance branch for
 * every other type. The other two methods convert between DatabaseConnectionInfo and
 * As400ConnectionInfo for DB2 for i. They map the label "JT400offbox" to DB2I and "JTOpen400" to
 * DB2IONBOX, and back.
 */
package com.lanrarix.connect.common.adapter;

import com.lanrarix.connect.common.model.dataconnection.ConnectionAuthenticationMethodOption;
import com.lanrarix.connect.common.model.dataconnection.ConnectionEncryptionOption;
import com.lanrarix.connect.common.model.dataconnection.ConnectionType;
import com.lanrarix.connect.common.model.dataconnection.DataConnection;
import com.lanrarix.connect.common.model.dataconnection.DataConnectionParameters;
import com.lanrarix.connect.common.model.dto.DatabaseConnectionInfo;
import com.melrotra.cdclistener.client.AuthenticationType;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;

import omnienterprise.metadata.model.As400ConnectionInfo;
import omnienterprise.metadata.model.CDCDatabaseType;

public class ConnectionAdapter {

    /**
     * Blocks instantiation, even through reflection, because the class only offers static methods.
     */
    private ConnectionAdapter() {
        throw new IllegalStateException("Utility class");
    }

    public static CDCDatabaseConnection createCDCConnection(DataConnection dataConnection) {
        CDCDatabaseConnection connection = new CDCDatabaseConnection();
        // The type is set first from the connection; the DB2I branch may still override it.
        connection.setType(dataConnection.retrieveCDCDatabaseType());

        if( dataConnection.getConnectionType().equals(ConnectionType.KAFKA)) {
            connection.setHostname(dataConnection.getDatabase());

            //kerberos
            if(Boolean.parseBoolean(dataConnection.getParameters().get(DataConnectionParameters.KAFKA_USE_KERBEROS.name()))){
                connection.setAuthenticationType(AuthenticationType.KERBEROS);
                connection.setKerberosPrincipal(dataConnection.getParameters().get(DataConnectionParameters.KAFKA_KERBEROS_PRINCIPAL.name()));
                connection.setKerberosKeytab(dataConnection.getParameters().get(DataConnectionParameters.KAFKA_KERBEROS_KEYTAB_LOCATION.name()));
            }

            // The producer config file path is set whether or not Kerberos is used.
            connection.setConfigFileLocation(dataConnection.getParameters().get(DataConnectionParameters.KAFKA_PRODUCER_CONFIG_FILE_PATH.name()));

        } else if(dataConnection.getConnectionType().equals(ConnectionType.DB2ZOS)) {

            connection.setHostname(dataConnection.getDatabase());
            // Integer.parseInt throws NumberFormatException when the port parameter is missing or
            // not a number.
            connection.setPort(Integer.parseInt(dataConnection.getParameters().get(DataConnectionParameters.DB2Z_PORT_NUMBER.name())));
            connection.setServer(dataConnection.getParameters().get(DataConnectionParameters.DB2Z_DATABASE_NAME.name()));
            connection.setUID(dataConnection.getUsername());
            connection.setPW(dataConnection.getPassword());

        } else if(dataConnection.getConnectionType().equals(ConnectionType.DB2I)) {
            // When the database name equals the access server's hostname, for example both are
            // "sys1", the connection is treated as on-box (DB2IONBOX).
            if (dataConnection.getDatabase().equals(dataConnection.getAccessFromServer().getHostname())) {
                connection.setType(CDCDatabaseType.DB2IONBOX);
            }

            connection.setHostname(dataConnection.getAccessFromServer().getHostname());
            // DB2 for i connections always use port 0; the host comes from the access server and
            // the database name goes into the server field.
            connection.setPort(0);
            connection.setServer(dataConnection.getDatabase());
            connection.setUID(dataConnection.getUsername());
            connection.setPW(dataConnection.getPassword());
            connection.setIASP(dataConnection.getParameters().get(DataConnectionParameters.DB2_I_IASP_NAME.name()));
            connection.setRdb(dataConnection.getParameters().get(DataConnectionParameters.DB2_I_RDB_NAME.name()));

        } else if(dataConnection.getConnectionType().equals(ConnectionType.DB2)) {
            // Unlike the DB2 z/OS branch, the host comes from the access server and the database
            // field becomes the server.
            connection.setHostname(dataConnection.getAccessFromServer().getHostname());
            connection.setPort(Integer.parseInt(dataConnection.getParameters().get(DataConnectionParameters.DB2_PORT_NUMBER.name())));
            connection.setServer(dataConnection.getDatabase());
            connection.setUID(dataConnection.getUsername());
            connection.setPW(dataConnection.getPassword());

        } else if(dataConnection.getConnectionType().equals(ConnectionType.SNOWFLAKE)) {
            // For Snowflake, the database field holds the connection URL.
            connection.setConnectionUrl(dataConnection.getDatabase());
            connection.setUID(dataConnection.getUsername());
            connection.setPW(dataConnection.getPassword());

        } else if(dataConnection.getConnectionType().equals(ConnectionType.S3)) {
            connection.setConnectionUrl(dataConnection.getDatabase());
            //Authentication method
            ConnectionAuthenticationMethodOption authenticationMethodOption = ConnectionAuthenticationMethodOption.valueOf(dataConnection.getParameters().get(DataConnectionParameters.AUTHENTICATION_METHOD.name()));
            connection.setAuthenticationMethod(authenticationMethodOption.getValue());
            connection.setUID(dataConnection.getUsername());
            connection.setPW(dataConnection.getPassword());
            //Server encryption
            ConnectionEncryptionOption option = ConnectionEncryptionOption.valueOf(dataConnection.getParameters().get(DataConnectionParameters.S3_SERVER_ENCRYPTION.name()));
            // The bucket encryption is written as the option's XML keyword, not as its constant
            // name.
            connection.setBucketEncryption(option.getXmlKeyword());

        } else if(dataConnection.getConnectionType().equals(ConnectionType.MSAZURESTORAGE)) {
            connection.setConnectionUrl(dataConnection.getDatabase());
            //authentication method
            ConnectionAuthenticationMethodOption authenticationMethodOption = ConnectionAuthenticationMethodOption.valueOf(dataConnection.getParameters().get(DataConnectionParameters.AUTHENTICATION_METHOD.name()));
            connection.setAuthenticationMethod(authenticationMethodOption.getValue());
            //shared key
            if(authenticationMethodOption.equals(ConnectionAuthenticationMethodOption.AZURE_SHAREDKEY)) {
                connection.setAzureSharedKey(dataConnection.getParameters().get(DataConnectionParameters.AUTHENTICATION_METHOD_INPUT.name()));
            } else if(authenticationMethodOption.equals(ConnectionAuthenticationMethodOption.AZURE_SASTOKEN)) {
                connection.setSas(dataConnection.getParameters().get(DataConnectionParameters.AUTHENTICATION_METHOD_INPUT.name()));
            }

        } else if(dataConnection.getConnectionType().equals(ConnectionType.GCLOUDSTORAGE)) {
            connection.setConnectionUrl(dataConnection.getDatabase());
            //authentication method
            ConnectionAuthenticationMethodOption authenticationMethodOption = ConnectionAuthenticationMethodOption.valueOf(dataConnection.getParameters().get(DataConnectionParameters.AUTHENTICATION_METHOD.name()));
            connection.setAuthenticationMethod(authenticationMethodOption.getValue());
            //key
            connection.setServiceAccountKeyPath(dataConnection.getParameters().get(DataConnectionParameters.AUTHENTICATION_METHOD_INPUT.name()));

        } else if(dataConnection.getConnectionType().equals(ConnectionType.SCHEMAREGISTRY)) {
            connection.setConnectionUrl(dataConnection.getDatabase());
            connection.setConfigFileLocation(dataConnection.getParameters().get(DataConnectionParameters.SCHEMA_REGISTRY_CONFIG_FILE_PATH.name()));
        } else {
            // Fallback for all other types: host, port and instance name come straight from the
            // connection.
            connection.setHostname(dataConnection.getDatabase());
            connection.setPort(dataConnection.getPort());
            connection.setServer(dataConnection.retrieveInstanceName());
            connection.setUID(dataConnection.getUsername());
            connection.setPW(dataConnection.getPassword());
            // JDBC encryption is written as "1" only when the parameter parses as true, otherwise
            // as "0".
            connection.setJdbcEncyption(Boolean.parseBoolean(dataConnection.getParameters().get(DataConnectionParameters.JDBC_ENCRYPTION.name())) ? "1" : "0");
        }

        return connection;
    }
    
    public static As400ConnectionInfo createAs400Connection(DatabaseConnectionInfo dataConnection) {
        // Returns null when the connection is not DB2 for i.
        As400ConnectionInfo connection=null;
        String databaseType = dataConnection.getDatabaseType();
        CDCDatabaseType cdcDatabaseType=null;
        if (dataConnection.isDb2i()) {
            connection = new As400ConnectionInfo();
            // A database type that is neither label leaves cdcDatabaseType null, and that null is
            // set as the type.
            if ("JT400offbox".equals(databaseType)) {
                cdcDatabaseType = CDCDatabaseType.DB2I;
            }  else if ("JTOpen400".equals(databaseType)) {
                cdcDatabaseType = CDCDatabaseType.DB2IONBOX;
            }
            connection.setType(cdcDatabaseType);
            connection.setHostname(dataConnection.getHostName());
            // The port is always forced to 0, whatever the source holds.
            connection.setPort(0);
            connection.setServer(dataConnection.getServerName());
            connection.setUID(dataConnection.getUserName());
            connection.setPW(dataConnection.getPassword());
            connection.setIasp(dataConnection.getIasp());
            connection.setRdb(dataConnection.getRdb());
        }
        return connection;
    }

    public static DatabaseConnectionInfo createDatabaseConnectionInfo(As400ConnectionInfo as400Conn) {
        DatabaseConnectionInfo dbConnInfo = new DatabaseConnectionInfo();
        
        // Inverse of the label mapping above; any other type leaves the database type unset.
        if (as400Conn.getType() == CDCDatabaseType.DB2I) {
                dbConnInfo.setDatabaseType("JT400offbox");
        } else if (as400Conn.getType() == CDCDatabaseType.DB2IONBOX) {
                dbConnInfo.setDatabaseType("JTOpen400");
        } 

        dbConnInfo.setHostName(as400Conn.getHostname());
        // The port is copied as is, so it is 0 for connections created by createAs400Connection.
        dbConnInfo.setPort(as400Conn.getPort());
        dbConnInfo.setServerName(as400Conn.getServer());
        dbConnInfo.setUserName(as400Conn.getUID());
        dbConnInfo.setPassword(as400Conn.getPW());
        dbConnInfo.setIasp(as400Conn.getIasp());
        dbConnInfo.setRdb(as400Conn.getRdb());

        return dbConnInfo;
    }


}
