/*
 * Maps a column's database datatype string in a CDC data flow to a pair of connector and JDBC
 * datatype names, wrapped in AS400DbJdbcDatatypeAdapter, or to null when no mapping exists. The
 * target path takes its reference connection type from the schema registry when one is set,
 * otherwise from the target connection. The source path first asks SupportedDatatypesTool whether
 * the source-to-target pair supports the type. Both paths normalize the raw string through
 * initDbDatatype, then pick a DBMSDetails converter by connection type; schema registry types are
 * mapped through DbDatatype and Avro support instead. retrieveDbmsType and retrieveCDCDatabaseType
 * translate between the enum types and DBMS names.
 */
package com.lanrarix.connect.common.adapter;

import com.lanrarix.connect.common.model.dataconnection.ConnectionType;
import com.lanrarix.connect.common.model.project.CDCDataFlow;

import java.util.Locale;

import omnienterprise.client.generic.config.DBMSDetails;
import omnienterprise.metadata.AvroSupportedDatatypesForSaaS;
import omnienterprise.metadata.error.UnsupportedDatabaseTypeException;
import omnienterprise.metadata.generator.SupportedDatatypesTool;
import omnienterprise.metadata.model.CDCDatabaseType;
import omnienterprise.metadata.model.DbDatatype;

public class CDCColumnAdapter {

    // Disallow construction under normal use
    private CDCColumnAdapter() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Returns null when the datatype string is null or when no converter for the reference
     * connection type accepts it.
     */
    public static AS400DbJdbcDatatypeAdapter convertTargetDbDatatypeToDatatype(CDCDataFlow cdcDataFlow, String dbDataType) {
        ConnectionType connectionTypeReferenceForDatatypes = cdcDataFlow.getTargetDataConnection().getConnectionType();
        if(cdcDataFlow.getSchemaRegistry() != null) {
            connectionTypeReferenceForDatatypes = cdcDataFlow.getSchemaRegistry().getConnectionType();
        }
        // For example, "NUMBER(10,2)" becomes "NUMBER" before lookup, so length and scale never
        // reach the converter.
        String dbDatatypeSplitted = initDbDatatype(dbDataType);
        if(dbDatatypeSplitted == null) {
            return null;
        }
        return convertDbDatatypeToDatatype(connectionTypeReferenceForDatatypes, dbDatatypeSplitted);
    }

    public static AS400DbJdbcDatatypeAdapter convertSourceDbDatatypeToDatatype(CDCDataFlow cdcDataFlow, String dbDataType) {
        ConnectionType connectionTypeReferenceForDatatypes = cdcDataFlow.getSourceDataConnection().getConnectionType();
        String dbDatatypeSplitted = initDbDatatype(dbDataType);
        if (dbDatatypeSplitted == null) {
            return null;
        }
        try {
            // Supported-pair checking applies only to the source path, because the target path
            // skips SupportedDatatypesTool entirely.
            if (!SupportedDatatypesTool.isSupported(
                    //source database type
                    retrieveCDCDatabaseType(connectionTypeReferenceForDatatypes),
                    //target database type
                    retrieveCDCDatabaseType(cdcDataFlow.getTargetDataConnection().getConnectionType()),
                    dbDatatypeSplitted)
            ) {
                return null;
            }
        } catch(UnsupportedDatabaseTypeException e) { //Unsupported database type: no datatype mapping
            return null;
        }
        return convertDbDatatypeToDatatype(connectionTypeReferenceForDatatypes, dbDatatypeSplitted);
    }

    /**
     * Extract the part of datatype which is before "(", upper-cased
     */
    private static String initDbDatatype(String datatype) {
        if(datatype == null) {
            return null;
        }
        String dbDatatypesplitted;
        /* A few datatypes are like DATATYPE_ABC(1)
         * Datatypes containing "(MAX)" or exactly "()" are kept whole
         */
        if(datatype.toUpperCase(Locale.getDefault()).contains("(MAX)") || datatype.contains("()")) {
            dbDatatypesplitted = datatype;
        } else {
            dbDatatypesplitted = datatype.split("[\\(]")[0];
        }
        return dbDatatypesplitted.toUpperCase(Locale.getDefault());
    }

    private static AS400DbJdbcDatatypeAdapter convertDbDatatypeToDatatype(ConnectionType connectionTypeReferenceForDatatypes, String dbDataType){
        DBMSDetails converter;
        // Each case chooses a DBMSDetails name; schema registry and unlisted types return at once
        // without building a converter.
        switch(connectionTypeReferenceForDatatypes) {
            case KAFKA:
                converter = new DBMSDetails("kafka");
                break;
            case SCHEMAREGISTRY:
                return retrieveJdbcConverterDatatypes(dbDataType);
            case ORACLE:
                //LONG can't be supported
                if (dbDataType.equals("LONG")) {
                    return null;
                }
                converter = new DBMSDetails("oracle");
                break;
            case DB2ZOS:
                //FOR BIT DATA can't be supported
                if (dbDataType.contains("FOR BIT DATA")) {
                    return null;
                }
                converter = new DBMSDetails("db2zdmx");
                break;
            case SQLSERVER:
                converter = new DBMSDetails("msss");
                break;
            case DB2I:
                converter = new DBMSDetails("db2400");
                break;
            case DB2:
                converter = new DBMSDetails("db2udb");
                break;
            // BigQuery shares Snowflake's converter, matching how retrieveCDCDatabaseType treats
            // BigQuery.
            case SNOWFLAKE:
            case BIGQUERY:
                converter = new DBMSDetails("snowflake");
                break;
            default:
                return null;
        }
        // The same normalized name is used for the support check and for both lookups, so the
        // adapter gets the connector datatype first and the JDBC datatype second.
        if(!converter.isDBMSDatatypeSupported(dbDataType)) {
            return null;
        }
        return new AS400DbJdbcDatatypeAdapter(converter.getDbDatatype(dbDataType), converter.getJdbcDatatype(dbDataType));
    }

    private static AS400DbJdbcDatatypeAdapter retrieveJdbcConverterDatatypes(String dbDataType) {
        DbDatatype datatype;
        try {
            // valueOf needs an exact constant name, and any other name throws the exception caught
            // just below.
            datatype = DbDatatype.valueOf(dbDataType.toUpperCase());
        } catch (IllegalArgumentException e) { //Name outside DbDatatype: no datatype mapping
            return null;
        }
        // Both names come from the enum constants' name(), in the same order of connector datatype
        // first and JDBC datatype second.
        if(AvroSupportedDatatypesForSaaS.isSupported(datatype)) {
            return new AS400DbJdbcDatatypeAdapter(
                    AvroSupportedDatatypesForSaaS.avroToConnectorDatatype(datatype).name(),
                    AvroSupportedDatatypesForSaaS.avroToJDBCDataType(datatype).name()
            );
        }
        return null;
    }

    /**
     * Gives the same DBMSDetails names that convertDbDatatypeToDatatype uses. Both Oracle versions
     * and both DB2 for i variants collapse to one name each, and unlisted types return null.
     */
    public static String retrieveDbmsType(CDCDatabaseType type) {
        switch (type) {
            case ORACLE_11G:
            case ORACLE_12C:
                return "oracle";
            case KAFKA:
                return "kafka";
            case DB2ZOS:
                return "db2zdmx";
            case DB2I:
            case DB2IONBOX:
                return "db2400";
            case DB2LUW:
                return "db2udb";
            case SQL_SERVER:
                return "msss";
            case SNOWFLAKE:
                return "snowflake";
            default:
                return null;
        }
    }

    /**
     * Oracle always maps to ORACLE_12C and BigQuery to SNOWFLAKE. Unlisted connection types,
     * including SCHEMAREGISTRY, return null, and convertSourceDbDatatypeToDatatype then passes
     * that null on to SupportedDatatypesTool.
     */
    public static CDCDatabaseType retrieveCDCDatabaseType(ConnectionType type) {
        switch (type) {
            case KAFKA:
                return CDCDatabaseType.KAFKA;
            case ORACLE:
                return CDCDatabaseType.ORACLE_12C;
            case DB2ZOS:
                return CDCDatabaseType.DB2ZOS;
            case DB2I:
                return CDCDatabaseType.DB2I;
            case SQLSERVER:
                return CDCDatabaseType.SQL_SERVER;
            case DB2:
                return CDCDatabaseType.DB2LUW;
            case SNOWFLAKE:
            case BIGQUERY:
                return CDCDatabaseType.SNOWFLAKE;
            default:
                return null;
        }
    }
}
