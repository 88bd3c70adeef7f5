/*
 * Checked exception for client failures, built with no message, with a message, or with a message
 * and its cause.
 */
package com.melrotra.cdclistener.client.error;

public class CDCListenerException extends Exception {

	private static final long serialVersionUID = -5744979330486516385L;

	public CDCListenerException() {
		super();
	}

	public CDCListenerException(String msg) {
		super(msg);
	}

	public CDCListenerException(String msg, Throwable t) {
		super(msg, t);
	}
}
