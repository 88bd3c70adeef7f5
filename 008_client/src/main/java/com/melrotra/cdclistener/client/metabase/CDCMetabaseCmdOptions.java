/*
 * Gives each metabase setup option a fixed lowercase key string, read through getValue, in
 * generic, Oracle, SQL Server and DB2I groups. The last constant holds a default value rather than
 * a key.
 */
package com.melrotra.cdclistener.client.metabase;

/**
 * Distinct constants can carry the same key string, so look up a constant by its enum name rather
 * than by searching its value.
 */
public enum CDCMetabaseCmdOptions {
	/* Generic */
	JDBC_TYPE("jdbctype"),
	HOST("host"),
	PORT("port"),
    SERVER("server"),
    ADMIN_USER("adminuser"),
    ADMIN_PASSWORD("adminpass"),
    REPUSER("repuser"),
    REPUSER_PASSWORD("repuserpass"),
    META_DATABASE("meta_database"),
    TARGET_ONLY("targetonly"),
    
    REINSTALL_INDEX_PROC("reinstallindexproc"),

    /* Oracle */
    ORACLE_ROOT_REPUSER("rootrepuser"),
    ORACLE_ROOT_REPUSER_PASSWORD("rootrepuserpass"),
    
    ORACLE_TABLESPACE_NAME("tablespace_name"),
    ORACLE_TABLESPACE_SIZE("tablespace_size"),
    ORACLE_TABLESPACE_FILE("tablespace_file"),
    ORACLE_TABLESPACE_SIZE_INCREMENT("tablespace_size_increment"),
    
    ORACLE_TEMP_TABLESPACE_NAME("temp_tablespace_name"),
    ORACLE_TEMP_TABLESPACE_SIZE("temp_tablespace_size"),
    ORACLE_TEMP_TABLESPACE_FILE("temp_tablespace_file"),
    ORACLE_TEMP_TABLESPACE_SIZE_INCREMENT("temp_tablespace_size_increment"),

    DROP_REPUSER("drop_repuser"),
    DROP_ROOT_REPUSER("drop_rootrepuser"),
    DROP_TABLESPACE("drop_tablespace"),
    DROP_TEMP_TABLESPACE("drop_temp_tablespace"),

    /* SQL server */
    SQLSERVER_ENABLE_CDC("enable_cdc"),
    SQLSERVER_DATA_LOGICAL_NAME("data_logical_name"),
    SQLSERVER_DATA_PHYSICAL_NAME("data_physical_name"),
    SQLSERVER_DATA_SIZE_MB("data_size_mb"),
    SQLSERVER_LOG_LOGICAL_NAME("log_logical_name"),
    SQLSERVER_LOG_PHYSICAL_NAME("log_physical_name"),
    SQLSERVER_LOG_SIZE_MB("log_size_mb"),

    /* DB2I */
    DB2I_IASP("iasp"),
    DB2I_RDB("rdb"),
    DB2I_SYSBAS("sysbas"),
    DB2I_INSTALL_LIBRARY("install_lib"),

    /* CONSTANTS */
    ORACLE_DEFAULT_TABLESPACE_INCREMENT("10");

    /**
     * Assigned only in the constructor and never changed afterwards, so each constant always
     * reports the same string.
     */
    private String value;

    private CDCMetabaseCmdOptions(String value) {
        this.value = value;
    }

    /**
     * For ORACLE_DEFAULT_TABLESPACE_INCREMENT this returns the default string "10" rather than an
     * option key.
     */
    public String getValue() {
        return value;
    }
}
