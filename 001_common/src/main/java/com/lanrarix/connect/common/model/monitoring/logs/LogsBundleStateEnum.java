package com.lanrarix.connect.common.model.monitoring.logs;

/**
 * Defines a state of processing for a given bundle request
 */
public enum LogsBundleStateEnum {
    /**
     * Declaration order fixes ordinal values, so reordering changes ordinal() and compareTo
     * results.
     */
    QUEUED,
    IN_PROGRESS,
    ERROR,
    STOPPED,
    COMPLETED;

}
