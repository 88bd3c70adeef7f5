/*
 * Names the source parameter keys for log readers and the journal.
 */
package com.lanrarix.connect.common.model.project;

public enum CDCDataFlowSourceParameters
{
    IBMI_LOG_READER_NAME,
    IBMI_JOURNAL_NAME,
    LUW_LOG_READER_NAME;
}
