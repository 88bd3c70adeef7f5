package com.lanrarix.connect.common.adapter;

/**
 * A datatype as two names: the connector (db) datatype and the JDBC datatype.
 */
public class AS400DbJdbcDatatypeAdapter
{
    private final String dbType;
    private final String jdbcType;

    public AS400DbJdbcDatatypeAdapter(String dbType, String jdbcType)
    {
        this.dbType = dbType;
        this.jdbcType = jdbcType;
    }

    public String getDbType() {
        return dbType;
    }

    public String getJdbcType() {
        return jdbcType;
    }
}
