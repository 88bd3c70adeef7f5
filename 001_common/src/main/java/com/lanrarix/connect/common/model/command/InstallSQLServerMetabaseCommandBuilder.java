/*
 * Builds the command that installs a SQL Server metabase. Setters record the repository password,
 * the logical and physical names and sizes for the data and log files, and a CDC flag, and build()
 * then sets INSTALLSQLSERVERMETABASE on the inherited SQL Server metabase result.
 */
package com.lanrarix.connect.common.model.command;

public class InstallSQLServerMetabaseCommandBuilder
        extends SQLServerMetabaseCommandBuilder<InstallSQLServerMetabaseCommandBuilder>
{
    /**
     * The password shares the DATABASE_REP_USER_PASSWORD key with the Oracle install builder.
     */
    public InstallSQLServerMetabaseCommandBuilder withDbRepPassword(String value)
    {
        addParameter(CommandArgumentName.DATABASE_REP_USER_PASSWORD, value);
        return this;
    }

    public InstallSQLServerMetabaseCommandBuilder withLogLogicalName(String value)
    {
        addParameter(CommandArgumentName.METABASE_LOG_LOGICAL_NAME, value);
        return this;
    }

    public InstallSQLServerMetabaseCommandBuilder withLogPhysicalName(String value)
    {
        addParameter(CommandArgumentName.METABASE_LOG_PHYSICAL_NAME, value);
        return this;
    }

    /**
     * The size is a String, and the MB in the key suggests the unit; no numeric check is done
     * here.
     */
    public InstallSQLServerMetabaseCommandBuilder withLogSizeMB(String value)
    {
        addParameter(CommandArgumentName.METABASE_LOG_SIZE_MB, value);
        return this;
    }

    public InstallSQLServerMetabaseCommandBuilder withDataLogicalName(String value)
    {
        addParameter(CommandArgumentName.METABASE_DATA_LOGICAL_NAME, value);
        return this;
    }

    public InstallSQLServerMetabaseCommandBuilder withDataPhysicalName(String value)
    {
        addParameter(CommandArgumentName.METABASE_DATA_PHYSICAL_NAME, value);
        return this;
    }

    public InstallSQLServerMetabaseCommandBuilder withDataSizeMB(String value)
    {
        addParameter(CommandArgumentName.METABASE_DATA_SIZE_MB, value);
        return this;
    }

    /**
     * The CDC flag is passed as a String and stored under METABASE_ENABLE_CDC.
     */
    public InstallSQLServerMetabaseCommandBuilder withEnableCDC(String value)
    {
        addParameter(CommandArgumentName.METABASE_ENABLE_CDC, value);
        return this;
    }

    @Override
    public CommandInfo build()
    {
        CommandInfo commandInfo = super.build();
        // The type is stamped after the parent builds the object.
        commandInfo.setType(CommandType.INSTALLSQLSERVERMETABASE);
        return commandInfo;
    }

    @Override
    protected InstallSQLServerMetabaseCommandBuilder getThis()
    {
        // Returning this makes inherited chained setters return this class, so the
        // install-specific setters can follow them.
        return this;
    }
}
