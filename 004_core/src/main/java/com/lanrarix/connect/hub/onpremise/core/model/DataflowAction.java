package com.lanrarix.connect.hub.onpremise.core.model;

/**
 * Defines the operations that can be performed on a Dataflow
 */
public enum DataflowAction {

	/**
	 * Start a flow.
	 */
	START,

	/**
	 * Stop a flow.
	 */
	STOP,
	
	/**
	 * Enable capture.
	 */
	ENABLE_CAPTURE,
	
	/**
	 * Disable capture.
	 */
	DISABLE_CAPTURE,
	
	/**
	 * Delete the queue of a Dataflow.
	 */
	DELETE_QUEUE
}
