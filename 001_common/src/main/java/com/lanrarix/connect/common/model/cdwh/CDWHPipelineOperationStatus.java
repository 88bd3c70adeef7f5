package com.lanrarix.connect.common.model.cdwh;

/**
 * CDWH pipeline operation status
 *
 *
 */
public enum CDWHPipelineOperationStatus {
	/**
	 * UNKNOWN comes first, so it has ordinal zero, ahead of the real outcomes.
	 */
	UNKNOWN,
	SUCCESS,
	WARNING,
	ERROR;
}
