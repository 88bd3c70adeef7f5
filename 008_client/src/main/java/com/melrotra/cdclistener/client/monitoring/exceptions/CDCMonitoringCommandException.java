/*
 * Checked exception for monitoring command failures, such as a host or request controller that
 * cannot be loaded, with an optional cause.
 */
package com.melrotra.cdclistener.client.monitoring.exceptions;

public class CDCMonitoringCommandException extends Exception {
	private static final long serialVersionUID = 8547506974441527735L;

	public CDCMonitoringCommandException(String ex) {
		super(ex);
	}

	public CDCMonitoringCommandException(String ex, Throwable e) {
		super(ex, e);
	}
}
