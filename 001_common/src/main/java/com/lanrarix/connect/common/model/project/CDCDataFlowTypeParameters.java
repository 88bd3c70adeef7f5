/*
 * Lists parameter names for replication error handling and copy source behaviour.
 */
package com.lanrarix.connect.common.model.project;

public enum CDCDataFlowTypeParameters {
    REPLICATION_TRANSACTION_ERROR_MODE,
    COPY_ERROR_MODE,
    COPY_SOURCE_ISOLATION_LEVEL,
    COPY_SOURCE_LOCKING,
    COPY_SOURCE_TABLE_RETRIEVE_ORDER
}
