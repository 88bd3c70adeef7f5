/*
 * Names each kind of data connection supported, covering databases, file stores, cloud storage,
 * Kafka and schema registries.
 */
package com.lanrarix.connect.common.model.dataconnection;

/**
 * Supported data connection types.
 *
 */
public enum ConnectionType {

    DB2,
    HDFS,
    HIVE,
    NETEZZA,
    ORACLE,
    SQLSERVER,
    TERADATA,
    DB2ZOS,
    REDSHIFT,
    S3,
    KAFKA,
    SCHEMAREGISTRY,
    DB2I,
    SNOWFLAKE,
    GCLOUDSTORAGE,
    MSAZURESTORAGE,
    BIGQUERY,
}
