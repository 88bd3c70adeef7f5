/*
 * Enumerates the seven actions that can be applied to a dataflow.
 */
package com.lanrarix.connect.common.model;

public enum SQDataDataflowAction {
    COMMIT,
    DEPLOY,
    START,
    STOP,
    SCRIPT_VALIDATE,
	DELETE,
	LOGS;
}
