package com.lanrarix.connect.hub.onpremise.core.model;

/**
 * Defines the operations that can be performed on a Table
 */
public enum TableAction {

	/**
	 * Enable capture.
	 */
	ENABLE_CAPTURE,
	
	/**
	 * Disable capture.
	 */
	DISABLE_CAPTURE
}
