package com.lanrarix.connect.common.model.project;

/*
 The enum order is important: it defines the sort order of the metadata headers
 */
public enum CDCRowMetadata {
    /**
     * CDCRowMetadataComparator sorts by ordinal, so reordering or inserting constants changes the
     * header order.
     */
    METADATA_ROW_MANIPULATION_TYPE,
    METADATA_TRANSACTION_ID,
    METADATA_TRANSACTION_ROW_SEQ,
    METADATA_SEND_TABLE_NAME,
    METADATA_SEND_DBMS_TYPE,
    METADATA_SEND_SERVER_NAME,
    METADATA_TRANSACTION_TIMESTAMP,
    METADATA_USER_ID,
    METADATA_ROW_PROGRAM_NAME,
    METADATA_ROW_JOB_NAME,
    METADATA_ROW_JOB_USER,
    METADATA_ROW_JOB_NUMBER,
    METADATA_ROW_FILE_MEMBER,
    METADATA_ROW_RECEIVER_LIBRARY,
    METADATA_ROW_RECEIVER_NAME,
    METADATA_ROW_JOURNAL_SEQ_NO,
    METADATA_ROW_TIMESTAMP,
    METADATA_TRANSACTION_COMMIT_SEQ_NB;
}
