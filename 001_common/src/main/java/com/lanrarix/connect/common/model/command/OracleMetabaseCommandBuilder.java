/*
 * Adds the database connection settings that Oracle metabase commands share to the generic
 * metabase builder: host, port, server, admin credentials and repository user. Each setter records
 * one named parameter and returns getThis() cast to T, so a chain started on a concrete subclass
 * keeps that subclass's type.
 */
package com.lanrarix.connect.common.model.command;

public abstract class OracleMetabaseCommandBuilder<T extends OracleMetabaseCommandBuilder> extends MetabaseCommandBuilder<T> {

    public T withDbHost(String hostName){
        this.addParameter(CommandArgumentName.DATABASE_HOST, hostName);
        return (T) this.getThis();
    }

    public T withDbPort(int port){
        // The int port is stored as text, so 1521 becomes "1521".
        this.addParameter(CommandArgumentName.DATABASE_PORT, port + "");
        return (T) this.getThis();
    }

    public T withDbServer(String serverName){
        this.addParameter(CommandArgumentName.DATABASE_SERVER, serverName);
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

    public T withDbRepUserName(String repUserName){
        this.addParameter(CommandArgumentName.DATABASE_REP_USER, repUserName);
        return (T) this.getThis();
    }
}
