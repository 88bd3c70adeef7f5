/*
 * Lists the four debug level choices that can be selected.
 */
package com.melrotra.cdclistener.client.monitoring.model;

public enum CDCDebugLevel {
	
	SQLDEBUG, DEBUG, BOTH, NOSQLDEBUG;

}
