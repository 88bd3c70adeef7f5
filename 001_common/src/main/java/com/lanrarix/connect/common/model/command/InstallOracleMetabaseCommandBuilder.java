/*
 * Builds the command that installs an Oracle metabase. Chained setters record the repository
 * user's password, the root repository user and password, tablespace and temporary tablespace
 * names, files, sizes and size increments, and a target-only flag, each under its own argument
 * key. build() then takes the inherited Oracle metabase result and stamps INSTALLORACLEMETABASE on
 * it. Each setter returns this, so the calls can be chained in any order before build().
 */
package com.lanrarix.connect.common.model.command;

public class InstallOracleMetabaseCommandBuilder
        extends OracleMetabaseCommandBuilder<InstallOracleMetabaseCommandBuilder>
{

    /**
     * The password is stored under DATABASE_REP_USER_PASSWORD, the same key that the SQL Server
     * install builder uses, and it sits among the other parameters.
     */
    public InstallOracleMetabaseCommandBuilder withDbRepPassword(String value)
    {
        addParameter(CommandArgumentName.DATABASE_REP_USER_PASSWORD, value);
        return this;
    }

    public InstallOracleMetabaseCommandBuilder withTablespaceName(String value)
    {
        addParameter(CommandArgumentName.METABASE_ORACLE_TABLESPACE_NAME, value);
        return this;
    }

    public InstallOracleMetabaseCommandBuilder withTempTablespaceName(String value)
    {
        addParameter(CommandArgumentName.METABASE_ORACLE_TEMP_TABLESPACE_NAME, value);
        return this;
    }

    public InstallOracleMetabaseCommandBuilder withRootRepUser(String value)
    {
        addParameter(CommandArgumentName.METABASE_ORACLE_ROOT_REP_USER, value);
        return this;
    }

    public InstallOracleMetabaseCommandBuilder withRootRepUserPass(String value)
    {
        addParameter(CommandArgumentName.METABASE_ORACLE_ROOT_REP_USER_PASSWORD, value);
        return this;
    }

    /**
     * Sizes and increments are taken as Strings and are not parsed here, so a malformed number
     * passes through this builder unchanged.
     */
    public InstallOracleMetabaseCommandBuilder withTablespaceSize(String value)
    {
        addParameter(CommandArgumentName.METABASE_ORACLE_TABLESPACE_SIZE, value);
        return this;
    }

    /**
     * The tablespace file is kept separate from the temporary tablespace file, which is stored
     * under its own TEMP key further down.
     */
    public InstallOracleMetabaseCommandBuilder withTablespaceFile(String value)
    {
        addParameter(CommandArgumentName.METABASE_ORACLE_TABLESPACE_FILE, value);
        return this;
    }

    public InstallOracleMetabaseCommandBuilder withTablespaceSizeIncrement(String value)
    {
        addParameter(CommandArgumentName.METABASE_ORACLE_TABLESPACE_SIZE_INCREMENT, value);
        return this;
    }

    public InstallOracleMetabaseCommandBuilder withTempTablespaceSize(String value)
    {
        addParameter(CommandArgumentName.METABASE_ORACLE_TEMP_TABLESPACE_SIZE, value);
        return this;
    }

    public InstallOracleMetabaseCommandBuilder withTempTablespaceFile(String value)
    {
        addParameter(CommandArgumentName.METABASE_ORACLE_TEMP_TABLESPACE_FILE, value);
        return this;
    }

    public InstallOracleMetabaseCommandBuilder withTempTablespaceSizeIncrement(String value)
    {
        addParameter(CommandArgumentName.METABASE_ORACLE_TEMP_TABLESPACE_SIZE_INCREMENT, value);
        return this;
    }

    /**
     * The target-only flag is stored under METABASE_TARGET_ONLY, the key the DB2I install builder
     * also uses.
     */
    public InstallOracleMetabaseCommandBuilder withMetabaseTargetOnly(String value)
    {
        addParameter(CommandArgumentName.METABASE_TARGET_ONLY, value);
        return this;
    }

    @Override
    public CommandInfo build()
    {
        CommandInfo commandInfo = super.build();
        // The type is set after super.build(), so it takes effect on the object that the Oracle
        // metabase builder returns.
        commandInfo.setType(CommandType.INSTALLORACLEMETABASE);
        return commandInfo;
    }

    @Override
    protected InstallOracleMetabaseCommandBuilder getThis()
    {
        // Returning this lets inherited setters typed by the generic parameter hand back this
        // concrete class, so the Oracle-specific setters stay reachable in a chain.
        return this;
    }
}
