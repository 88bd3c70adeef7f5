/*
 * Builds a GETCLUSTEREDSEGMENTNAMEINFO command from the inherited database connection settings
 * plus a catalog, table and index name.
 */
package com.lanrarix.connect.common.model.command;

public class GetClusteredSegmentNameInfoCommandBuilder extends DatabaseCommandInfoBuilder<GetClusteredSegmentNameInfoCommandBuilder> {

    /**
     * Catalog and table are exact names stored under CATALOG_NAME and TABLE_NAME, unlike the
     * pattern keys used by the table-details builder.
     */
    public GetClusteredSegmentNameInfoCommandBuilder withCatalogName(String catalog) {
        addParameter(CommandArgumentName.CATALOG_NAME, catalog);
        return this;
    }

    public GetClusteredSegmentNameInfoCommandBuilder withTableName(String tableName) {
        addParameter(CommandArgumentName.TABLE_NAME, tableName);
        return this;
    }

    public GetClusteredSegmentNameInfoCommandBuilder withIndexName(String indexName) {
        addParameter(CommandArgumentName.INDEX_NAME, indexName);
        return this;
    }

    /**
     * Deprecated alias: the argument goes under INDEX_NAME, the same key that withIndexName uses,
     * so both methods set one parameter.
     */
    @Deprecated
    public GetClusteredSegmentNameInfoCommandBuilder withColumnName(String columnName) {
        addParameter(CommandArgumentName.INDEX_NAME, columnName);
        return this;
    }

    @Override
    public CommandInfo build() {
        CommandInfo commandInfo = super.build();
        commandInfo.setType(CommandType.GETCLUSTEREDSEGMENTNAMEINFO);
        return commandInfo;
    }

    @Override
    protected GetClusteredSegmentNameInfoCommandBuilder getThis() {
        return this;
    }

}
