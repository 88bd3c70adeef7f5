/*
 * Checked exception that validatePartitions throws with the localized out-of-range partition
 * message.
 */
package com.melrotra.streaming.error;

public class TopicPartitionNotExist extends Exception {

	private static final long serialVersionUID = 375727882938675740L;

	public TopicPartitionNotExist(String aMessage) {
		super(aMessage);
	}
}
