/*
 * Unchecked exception with a message, so methods that throw it need not declare it.
 */
package com.melrotra.streaming.error;

public class FailedSynchronousWrite extends RuntimeException {

	private static final long serialVersionUID = 375727882938675744L;

	public FailedSynchronousWrite(String aMessage) {
		super(aMessage);
	}
}
