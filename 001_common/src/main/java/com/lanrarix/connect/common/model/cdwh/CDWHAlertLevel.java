package com.lanrarix.connect.common.model.cdwh;

/**
 * Possible CDWH pipeline alert levels
 *
 *
 */
public enum CDWHAlertLevel {
	/**
	 * UNKNOWN is listed first, so it has ordinal zero and precedes real levels.
	 */
	UNKNOWN,
	INFO,
	WARNING,
	ERROR;
}
