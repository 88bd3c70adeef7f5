/*
 * Lists Oracle JDBC driver versions and maps a version name to a CDC database type: ORACLE11 keeps
 * the ORACLE_11G default, and any later version gives ORACLE_12C.
 */
package com.lanrarix.connect.common.model.dataconnection;

import omnienterprise.metadata.model.CDCDatabaseType;

/**
 * Enumeration for the Oracle JDBC driver options.
 *
 */
public enum ConnectionOracleJDBCDriverVersionOption {
    ORACLE11,
    ORACLE12,
    ORACLE18,
    ORACLE19;

    public static CDCDatabaseType getCDCDataBaseTypeFromDriverVersion(String driverVersion) {
        CDCDatabaseType cdcDatabaseType = CDCDatabaseType.ORACLE_11G;
        // valueOf needs an exact constant name: an unknown name throws IllegalArgumentException,
        // and null throws NullPointerException.
        switch (valueOf(driverVersion)) {
            case ORACLE12:
            case ORACLE18:
            case ORACLE19:
                cdcDatabaseType = CDCDatabaseType.ORACLE_12C;
                break;
        }
        return cdcDatabaseType;
    }
}
