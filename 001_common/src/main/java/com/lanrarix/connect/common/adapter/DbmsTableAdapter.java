/*
 * Identifies a table by DBMS label, schema name and table name. equals and hashCode both use
 * exactly these three fields, so instances work as keys in hashed maps and sets.
 */
package com.lanrarix.connect.common.adapter;

import org.apache.commons.lang3.builder.HashCodeBuilder;

class DbmsTableAdapter
{
    private String dbmsLabel;
    private String schemaName;
    private String tableName;

    public DbmsTableAdapter(String dbmsLabel, String schemaName, String tableName)
    {
        this.dbmsLabel = dbmsLabel;
        this.schemaName = schemaName;
        this.tableName = tableName;
    }

    public String getDbmsLabel() {
        return dbmsLabel;
    }

    public void setDbmsLabel(String dbmsLabel) {
        this.dbmsLabel = dbmsLabel;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    @Override
    public boolean equals(Object object)
    {
        // Subclasses pass this instanceof check, so equality only compares the three fields.
        if(!(object instanceof DbmsTableAdapter)) return false;

        DbmsTableAdapter obj = (DbmsTableAdapter) object;
        // Compares all three fields with String.equals, so matching is case-sensitive: "SALES" and
        // "sales" are different schemas.
        return this.dbmsLabel.equals(obj.getDbmsLabel()) && this.schemaName.equals(obj.getSchemaName()) && this.tableName.equals(obj.getTableName());
    }

    @Override
    public int hashCode()
    {
        // Changing a field through a setter while the object is a key in a hashed collection
        // changes this hash, so the entry can no longer be found.
        return new HashCodeBuilder(17, 31). // two odd prime numbers
            append(dbmsLabel).
            append(schemaName).
            append(tableName).
            toHashCode();
    }
}
