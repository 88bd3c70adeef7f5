/*
 * Checked exception with a message; validateProperties throws it when a consumer property has a
 * conflicting value.
 */
package com.melrotra.streaming.error;

public class InvalidPropertyDefinition extends Exception {

	private static final long serialVersionUID = 375727882938675743L;

	public InvalidPropertyDefinition(String aMessage) {
		super(aMessage);
	}
}
