/*
 * Extends the runtime-server builder with chainable setters for a database connection: location,
 * credentials, JDBC URL and encryption, certificate and trust store settings. Each setter stores
 * one argument under its own CommandArgumentName key and returns getThis(). A concrete command
 * builder, such as the clustered-segment or table-details builder, therefore exposes all of them
 * while keeping its own return type.
 */
package com.lanrarix.connect.common.model.command;

public abstract class DatabaseCommandInfoBuilder<T extends DatabaseCommandInfoBuilder> extends RuntimeServerCommandInfoBuilder<T> {

    public T withDbCertName(String certName) {
        addParameter(CommandArgumentName.DATABASE_CERT, certName);
        return getThis();
    }

    /**
     * The connection URL and the separate host, port and database settings are independent
     * parameters. This builder does not derive one from the others or check that they agree.
     */
    public T withDbConnectionUrl(String connectionUrl) {
        addParameter(CommandArgumentName.DATABASE_CONNECTION_URL, connectionUrl);
        return getThis();
    }

    public T withDbHost(String hostName) {
        addParameter(CommandArgumentName.DATABASE_HOST, hostName);
        return getThis();
    }

    public T withDbIasp(String iasp) {
        addParameter(CommandArgumentName.DATABASE_IASP, iasp);
        return getThis();
    }

    public T withDbJdbcEncryption(String jdbcEncryption) {
        addParameter(CommandArgumentName.DATABASE_JDBC_ENCRYPTION, jdbcEncryption);
        return getThis();
    }

    public T withDbDatabaseName(String database) {
        addParameter(CommandArgumentName.DATABASE_NAME, database);
        return getThis();
    }

    public T withDbType(String databaseType) {
        addParameter(CommandArgumentName.DATABASE_TYPE, databaseType);
        return getThis();
    }

    public T withDbPassword(String password) {
        addParameter(CommandArgumentName.DATABASE_PASSWORD, password);
        return getThis();
    }

    public T withDbUserName(String userName) {
        addParameter(CommandArgumentName.DATABASE_USER_NAME, userName);
        return getThis();
    }

    /**
     * The port is converted by string concatenation, so 446 becomes "446"; no range check is made.
     */
    public T withDbPort(int port) {
        addParameter(CommandArgumentName.DATABASE_PORT, "" + port);
        return getThis();
    }

    public T withDbRdb(String rdb) {
        addParameter(CommandArgumentName.DATABASE_RDB, rdb);
        return getThis();
    }

    public T withDbServer(String serverName) {
        addParameter(CommandArgumentName.DATABASE_SERVER, serverName);
        return getThis();
    }

    /**
     * The trust store path, password and type are three separate parameters, each recorded by its
     * own call.
     */
    public T withDbTrustStorePath(String trustStorePath) {
        addParameter(CommandArgumentName.DATABASE_TRUSTSTORE, trustStorePath);
        return getThis();
    }

    public T withDbTrustStorePassword(String trustStorePassword) {
        addParameter(CommandArgumentName.DATABASE_TRUSTSTORE_PASSWORD, trustStorePassword);
        return getThis();
    }

    public T withDbTrustStoreType(String trustStoreType) {
        addParameter(CommandArgumentName.DATABASE_TRUSTSTORE_TYPE, trustStoreType);
        return getThis();
    }
}
