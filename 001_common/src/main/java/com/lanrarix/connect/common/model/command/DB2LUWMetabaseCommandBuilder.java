/*
 * Supplies chainable setters that turn DB2LUW connection details and an admin account into command
 * parameters for metabase commands. Each setter returns getThis(), so the concrete subclass type
 * survives chaining.
 */
package com.lanrarix.connect.common.model.command;

public abstract class DB2LUWMetabaseCommandBuilder<T extends MetabaseCommandBuilder> extends MetabaseCommandBuilder<T>{

    public T withDbHost(String hostName) {
        addParameter(CommandArgumentName.DATABASE_HOST, hostName);
        return getThis();
    }

    public T withDbPort(int port) {
        // The int port is stored as its decimal string, so 50000 becomes "50000". No range check
        // is made, so 0 or -1 pass through as "0" and "-1".
        addParameter(CommandArgumentName.DATABASE_PORT, "" + port);
        return getThis();
    }

    public T withDbServer(String serverName) {
        addParameter(CommandArgumentName.DATABASE_SERVER, serverName);
        return getThis();
    }

    public T withDbAdminUserName(String adminUserName) {
        addParameter(CommandArgumentName.DATABASE_ADMIN_USER, adminUserName);
        return getThis();
    }

    public T withDbAdminPassword(String adminPassword) {
        addParameter(CommandArgumentName.DATABASE_ADMIN_PASSWORD, adminPassword);
        return getThis();
    }

    public T withMetabaseName(String metabaseName) {
        addParameter(CommandArgumentName.DATABASE_METABASE_NAME, metabaseName);
        return getThis();
    }

}
