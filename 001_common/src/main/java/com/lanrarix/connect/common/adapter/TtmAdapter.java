package com.lanrarix.connect.common.adapter;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Identifies a TTM by source DBMS label, target DBMS label, schema and "table.topic" name. equals
 * and hashCode use the same four fields, with case-sensitive comparison, so instances can serve as
 * hash keys.
 */
class TtmAdapter
{
    private final String srcDbmsLabel;
    private final String tgtDbmsLabel;
    private final String schemaName;
    private final String tableName;

    public TtmAdapter(String srcDbmsLabel, String tgtDbmsLabel, String schemaName, String tableName)
    {
        this.srcDbmsLabel = srcDbmsLabel;
        this.tgtDbmsLabel = tgtDbmsLabel;
        this.schemaName = schemaName;
        this.tableName = tableName;
    }

    @Override
    public boolean equals(Object object)
    {
        if(!(object instanceof TtmAdapter)) return false;

        TtmAdapter obj = (TtmAdapter) object;
        return this.srcDbmsLabel.equals(obj.srcDbmsLabel) && this.tgtDbmsLabel.equals(obj.tgtDbmsLabel)
            && this.schemaName.equals(obj.schemaName) && this.tableName.equals(obj.tableName);
    }

    @Override
    public int hashCode()
    {
        return new HashCodeBuilder(17, 31). // two odd prime numbers
            append(srcDbmsLabel).
            append(tgtDbmsLabel).
            append(schemaName).
            append(tableName).
            toHashCode();
    }
}
