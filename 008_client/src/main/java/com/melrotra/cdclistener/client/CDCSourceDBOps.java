/*
 * Enumerates source database operation parameters, each paired with its fixed string key:
 * connection and admin credentials first, then SQL Server database preparation options.
 */
package com.melrotra.cdclistener.client;

public enum CDCSourceDBOps {
    //Mandatory Parameters
    JDBC_TYPE("jdbctype"),
    HOST("host"),
    PORT("port"),
    ADMIN_USER("adminuser"),
    ADMIN_PASSWORD("adminpass"),
    //Microsoft SQL Server Parameters
    SQLSERVER_ENABLE_CDC("enable_cdc"),
    SQLSERVER_PREP_USER_DB_LIST("db_name_list");

    private String value;

    CDCSourceDBOps(String s) {
        value = s;
    }

    public String getValue() {
        return value;
    }
}
