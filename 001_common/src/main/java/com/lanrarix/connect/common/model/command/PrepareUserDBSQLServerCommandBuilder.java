/*
 * Builds a PREPAREUSERDB command holding SQL Server host, port, database type, admin credentials
 * and the list of user databases to prepare. These sit on top of the runtime server settings
 * inherited from its parent. Setters record named parameters and return this builder, and build()
 * asks the parent for the CommandInfo before setting its type.
 */
package com.lanrarix.connect.common.model.command;

import java.util.List;

public class PrepareUserDBSQLServerCommandBuilder extends RuntimeServerCommandInfoBuilder<PrepareUserDBSQLServerCommandBuilder> {
    
    public PrepareUserDBSQLServerCommandBuilder withDbHost(String hostName) {
        addParameter(CommandArgumentName.DATABASE_HOST, hostName);
        return getThis();
    }

    public PrepareUserDBSQLServerCommandBuilder withDbPort(int port) {
        // The port is stored as its decimal text, so 1433 becomes "1433".
        addParameter(CommandArgumentName.DATABASE_PORT, port + "");
        return getThis();
    }

    public PrepareUserDBSQLServerCommandBuilder withDbAdminUserName(String adminUserName){
        addParameter(CommandArgumentName.DATABASE_ADMIN_USER, adminUserName);
        return getThis();
    }

    public PrepareUserDBSQLServerCommandBuilder withDbAdminPassword(String adminPassword) {
        addParameter(CommandArgumentName.DATABASE_ADMIN_PASSWORD, adminPassword);
        return getThis();
    }

    public PrepareUserDBSQLServerCommandBuilder withPrepareUserDBList(List<String> prepareUserDBList) {
        // The list object itself is stored, not a joined string.
        addParameter(CommandArgumentName.SQLSERVER_PREPARE_USER_DB_LIST, prepareUserDBList);
        return getThis();
    }

    public PrepareUserDBSQLServerCommandBuilder withDbType(String databaseType) {
        addParameter(CommandArgumentName.DATABASE_TYPE, databaseType);
        return getThis();
    }

    @Override
    public CommandInfo build() {
        CommandInfo commandInfo = super.build();
        commandInfo.setType(CommandType.PREPAREUSERDB);
        return commandInfo;
    }

    @Override
    protected PrepareUserDBSQLServerCommandBuilder getThis() {
        return this;
    }
}
