/*
 * Adds the SQL Server connection settings that metabase commands use to the generic metabase
 * builder: host, port, admin credentials and metabase name. Each setter records one named
 * parameter and returns getThis() cast to T for chaining. The port is stored as text, so 1433
 * becomes "1433".
 */
package com.lanrarix.connect.common.model.command;

public abstract class SQLServerMetabaseCommandBuilder<T extends MetabaseCommandBuilder> extends MetabaseCommandBuilder<T> {
    public T withDbHost(String hostName){
        this.addParameter(CommandArgumentName.DATABASE_HOST, hostName);
        return (T) this.getThis();
    }

    public T withDbPort(int port){
        this.addParameter(CommandArgumentName.DATABASE_PORT, port + "");
        return (T) this.getThis();
    }

    public T withDbAdminUserName(String adminUserName){
        this.addParameter(CommandArgumentName.DATABASE_ADMIN_USER, adminUserName);
        return (T) this.getThis();
    }

    public T withDbAdminPassword(String adminPassword){
        this.addParameter(CommandArgumentName.DATABASE_ADMIN_PASSWORD, adminPassword);
        return (T) this.getThis();
    }

    public T withDBMetabaseName(String metabaseName){
        this.addParameter(CommandArgumentName.DATABASE_METABASE_NAME, metabaseName);
        return (T) this.getThis();
    }
}
