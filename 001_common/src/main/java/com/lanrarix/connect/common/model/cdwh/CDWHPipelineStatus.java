package com.lanrarix.connect.common.model.cdwh;

/**
 * Possible CDWH pipeline statuses
 *
 *
 */
public enum CDWHPipelineStatus {
	/**
	 * UNKNOWN comes first with ordinal zero, and reordering shifts the ordinals that follow.
	 */
	UNKNOWN,
	RUNNING,
	STOPPING,
	STOPPED;
}
