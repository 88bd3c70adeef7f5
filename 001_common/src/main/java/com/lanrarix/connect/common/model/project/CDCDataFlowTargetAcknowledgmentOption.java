/*
 * Lists the acknowledgment modes: wait for one broker, wait for all brokers, or don't wait.
 */
package com.lanrarix.connect.common.model.project;

public enum CDCDataFlowTargetAcknowledgmentOption {
    WAIT_SINGLE_BROKER,
    WAIT_ALL_BROKERS,
    DO_NOT_WAIT;
}
