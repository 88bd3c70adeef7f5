/*
 * Builds the command that looks up an Oracle SRID. Catalog, table and column names are collected
 * as parameters through chained setters, and build() then stamps the GETORACLESRID type on the
 * inherited result.
 */
package com.lanrarix.connect.common.model.command;

public class GetOracleSRIDCommandBuilder extends DatabaseCommandInfoBuilder<GetOracleSRIDCommandBuilder>
{
    public GetOracleSRIDCommandBuilder withCatalogName(String name)
    {
        // The value is stored under CATALOG_PATTERN, a pattern key rather than a plain name key,
        // and the table and column setters do the same with their own pattern keys.
        addParameter(CommandArgumentName.CATALOG_PATTERN, name);
        return this;
    }

    public GetOracleSRIDCommandBuilder withTableName(String name)
    {
        addParameter(CommandArgumentName.TABLE_PATTERN, name);
        return this;
    }

    public GetOracleSRIDCommandBuilder withColumnName(String name)
    {
        addParameter(CommandArgumentName.COLUMN_PATTERN, name);
        return this;
    }

    @Override
    public CommandInfo build()
    {
        CommandInfo commandInfo = super.build();
        // The type is set after the parent has built the object, so this type is the one returned.
        commandInfo.setType(CommandType.GETORACLESRID);
        return commandInfo;
    }

    @Override
    protected GetOracleSRIDCommandBuilder getThis()
    {
        return this;
    }
}
