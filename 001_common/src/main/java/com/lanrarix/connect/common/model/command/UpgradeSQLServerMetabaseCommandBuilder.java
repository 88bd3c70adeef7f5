/*
 * Builds the SQL Server metabase upgrade command. Beyond the parent's settings it can add the
 * reinstall-index-procedure option and the repository user password, and build sets the SQL Server
 * upgrade type on the result.
 */
package com.lanrarix.connect.common.model.command;

/**
 * Builder for the sql server metabase upgrade command
 *
 */
public class UpgradeSQLServerMetabaseCommandBuilder extends SQLServerMetabaseCommandBuilder<UpgradeSQLServerMetabaseCommandBuilder> {

    public UpgradeSQLServerMetabaseCommandBuilder withMetabaseReinstallIndexProc(String reinstallIndexProc) {
        addParameter(CommandArgumentName.METABASE_REINSTALL_INDEX_PROC, reinstallIndexProc);
        return this;
    }

    /**
     * Returns this directly, typed as this class, so the upgrade setters can be chained together.
     */
    public UpgradeSQLServerMetabaseCommandBuilder withDbRepPassword(String repPassword) {
        addParameter(CommandArgumentName.DATABASE_REP_USER_PASSWORD, repPassword);
        return this;
    }

    @Override
    public CommandInfo build() {
        CommandInfo commandInfo = super.build();
        commandInfo.setType(CommandType.UPGRADESQLSERVERMETABASE);
        return commandInfo;
    }

    @Override
    protected UpgradeSQLServerMetabaseCommandBuilder getThis() {
        return this;
    }
}
