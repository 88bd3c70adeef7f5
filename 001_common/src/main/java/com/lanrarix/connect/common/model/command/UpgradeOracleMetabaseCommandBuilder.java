/*
 * Builds the Oracle metabase upgrade command. On top of the parent's settings it can add the
 * repository user password and the reinstall-index-procedure option, and build stamps the result
 * with the Oracle upgrade type.
 */
package com.lanrarix.connect.common.model.command;

/**
 * Builder for the Oracle metabase upgrade command
 *
 */
public class UpgradeOracleMetabaseCommandBuilder extends OracleMetabaseCommandBuilder<UpgradeOracleMetabaseCommandBuilder> {

    /**
     * Returns this directly, typed as this class, so chaining can continue with the other upgrade
     * setters.
     */
    public UpgradeOracleMetabaseCommandBuilder withDbRepPassword(String repPassword) {
        addParameter(CommandArgumentName.DATABASE_REP_USER_PASSWORD, repPassword);
        return this;
    }

    public UpgradeOracleMetabaseCommandBuilder withMetabaseReinstallIndexProc(String reinstallIndexProc) {
        addParameter(CommandArgumentName.METABASE_REINSTALL_INDEX_PROC, reinstallIndexProc);
        return this;
    }

    @Override
    public CommandInfo build() {
        CommandInfo commandInfo = super.build();
        commandInfo.setType(CommandType.UPGRADEORACLEMETABASE);
        return commandInfo;
    }

    @Override
    protected UpgradeOracleMetabaseCommandBuilder getThis() {
        return this;
    }
}
