/*
 * Lists the ways target messages can be partitioned.
 */
package com.lanrarix.connect.common.model.project;

public enum CDCDataFlowTargetPartitionMessagesOption {
    TABLE_NAME,
    ROUND_ROBIN,
    DISTRIBUTION_KEY
}
