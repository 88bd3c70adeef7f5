/*
 * Checked exception that carries only the message text its thrower supplies.
 */
package com.melrotra.streaming.error;

public class InvalidTopicPartition extends Exception {

	private static final long serialVersionUID = 375727882938675742L;

	public InvalidTopicPartition(String aMessage) {
		super(aMessage);
	}
}
