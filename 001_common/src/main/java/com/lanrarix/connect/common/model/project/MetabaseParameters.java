/*
 * Names parameter keys; Metabase uses the name() of ENABLE_CDC as the string key of its
 * trigger-based flag.
 */
package com.lanrarix.connect.common.model.project;

public enum MetabaseParameters {
    REPLICATION_USER_ID,
    REPLICATION_USER_PASSWORD,
    TABLESPACE_NAME,
    TABLESPACE_FILE,
    TABLESPACE_SIZE,
    TEMP_TABLESPACE_NAME,
    TEMP_TABLESPACE_FILE,
    TEMP_TABLESPACE_SIZE,
    ENABLE_CDC,
    MAX_NUM_ROWS,
    DATA_LOGICAL_NAME,

    DATA_PHYSICAL_NAME,

    DATA_SIZE_MB,

    LOG_LOGICAL_NAME,

    LOG_PHYSICAL_NAME,

    LOG_SIZE_MB,

    IN_SYSBAS
}
