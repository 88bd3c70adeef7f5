/*
 * Status values, also used as log entry severities by CDCListCreator.
 */
package com.melrotra.cdclistener.client.monitoring.model;

public enum  CDCStatus {
	NONE, IGNORED, DISABLED, STOPPING, STARTING, OK, COMPLETED, INFORMATION, ATTENTION, STOPPED, PARTIAL, IN_PROGRESS,
			ACTION_REQUIRED, UNKNOWN;

}
