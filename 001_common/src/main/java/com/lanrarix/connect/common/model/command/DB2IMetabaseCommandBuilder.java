/*
 * Adds chainable setters for the DB2I metabase connection and its install location on top of the
 * metabase builder. Each setter records one named argument and returns getThis(), so a concrete
 * subclass keeps its own type through the chain. Concrete subclasses only supply build() and
 * getThis(). Unlike the DB2LUW variant, there is no port or admin user here, only a replication
 * user and password.
 */
package com.lanrarix.connect.common.model.command;

public abstract class DB2IMetabaseCommandBuilder<T extends MetabaseCommandBuilder> extends MetabaseCommandBuilder<T>{

    public T withDbHost(String hostName) {
        addParameter(CommandArgumentName.DATABASE_HOST, hostName);
        return getThis();
    }


    public T withDbServer(String serverName) {
        addParameter(CommandArgumentName.DATABASE_SERVER, serverName);
        return getThis();
    }

    public T withDbRepUserName(String repUserName) {
        addParameter(CommandArgumentName.DATABASE_REP_USER, repUserName);
        return getThis();
    }

    public T withDbRepPassword(String repPassword) {
        addParameter(CommandArgumentName.DATABASE_REP_USER_PASSWORD, repPassword);
        return getThis();
    }

    public T withMetabaseName(String metabaseName) {
        addParameter(CommandArgumentName.DATABASE_METABASE_NAME, metabaseName);
        return getThis();
    }

    public T withInstallLibrary(String installLibrary) {
        addParameter(CommandArgumentName.METABASE_DB2I_INSTALL_LIBRARY, installLibrary);
        return getThis();
    }

    /**
     * The IASP, RDB and SYSBAS values are passed through unchanged, and nothing here checks them
     * against each other.
     */
    public T withIASP(String iasp){
        addParameter(CommandArgumentName.METABASE_DB2I_IASP, iasp);
        return getThis();
    }

    public T withRDB(String rdb){
        addParameter(CommandArgumentName.METABASE_DB2I_RDB, rdb);
        return getThis();
    }

    public T withSysbas(String sysbas) {
        addParameter(CommandArgumentName.METABASE_DB2I_SYSBAS, sysbas);
        return getThis();
    }
}
