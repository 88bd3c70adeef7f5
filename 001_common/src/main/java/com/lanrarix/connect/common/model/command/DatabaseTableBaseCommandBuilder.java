/*
 * Adds catalog, schema and table name patterns to the database builder for commands that look up
 * tables. The values are stored as given and are not checked or escaped here.
 */
package com.lanrarix.connect.common.model.command;

public abstract class DatabaseTableBaseCommandBuilder<T extends DatabaseTableBaseCommandBuilder> extends DatabaseCommandInfoBuilder<T> {

    public T withCatalogNamePattern(String catalogNamePattern) {
        addParameter(CommandArgumentName.CATALOG_PATTERN, catalogNamePattern);
        return getThis();
    }

    public T withSchemaNamePattern(String schemaPattern) {
        addParameter(CommandArgumentName.SCHEMA_PATTERN, schemaPattern);
        return getThis();
    }


    public T withTableNamePattern(String tableNamePattern) {
        addParameter(CommandArgumentName.TABLE_PATTERN, tableNamePattern);
        return getThis();
    }

}
