/*
 * Enumerates the two log-level operations, setting the level or reading it.
 */
package com.lanrarix.connect.common.model;

public enum SQDataLogsAction {
	SET_LOG_LEVEL,
	GET_LOG_LEVEL;
}
