/*
 * Plain mutable holder pairing a database connection, its name and a list of configuration
 * parameter strings, with hand-written accessors and no equals, hashCode or serialization support.
 */
package com.lanrarix.connect.common.model.dto;

import java.util.List;

public class Db2ConfigFileItem {

    private DatabaseConnectionInfo dbConnectionInfo;
    private String dbConnectionName;
    private List<String> configFileParamsList;

    public DatabaseConnectionInfo getDbConnectionInfo() {
        return dbConnectionInfo;
    }

    public void setDbConnectionInfo(DatabaseConnectionInfo dbConnectionInfo) {
        this.dbConnectionInfo = dbConnectionInfo;
    }

    public String getDbConnectionName() {
        return dbConnectionName;
    }

    public void setDbConnectionName(String dbConnectionName) {
        this.dbConnectionName = dbConnectionName;
    }
    public List<String> getConfigFileParamsList() {
        return configFileParamsList;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through the getter.
     */
    public void setConfigFileParamsList(List<String> configFileParamsList) {
        this.configFileParamsList = configFileParamsList;
    }
}
