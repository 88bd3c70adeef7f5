package com.lanrarix.connect.common.model.dataconnection;

/**
 * Enumeration for the access methods for a database
 *
 */
public enum AccessMethod {
    /**
     * These constants carry no extra value, so their only text form is the constant name.
     */
    NATIVE,
    ODBC,
    JDBC
}
