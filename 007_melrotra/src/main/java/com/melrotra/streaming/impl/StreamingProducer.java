/*
 * Base for producers that send records of type T to a streaming target. Subclasses provide
 * per-record, batched and synchronous writes, as well as flush and close. createProducerConfig
 * prepares Kafka-style settings: a non-empty clientId argument overrides any client.id already
 * present. A missing or empty client.id is replaced by a random one and reported as an info
 * message. Absent serializers default to the byte-array serializer.
 */
package com.melrotra.streaming.impl;

import com.melrotra.dmx.connector.ConnectorMessage;
import com.melrotra.dmx.connector.util.MessageUtility;
import com.melrotra.streaming.error.FailedSynchronousWrite;
import com.melrotra.streaming.i18n.StreamingMessages;
import com.melrotra.util.rejectedrecord.impl.RejectedRecordHandler;

import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentMap;

public abstract class StreamingProducer<T> {

	private final StreamingMessages messages;

	public StreamingProducer() {
		this.messages = MessageLoader.getSingleInstance().getMessage();
	}

	/**
	 * Changes and returns the same Properties object that was passed in. For example, a null
	 * clientId with no client.id property yields "dmx-producer-" followed by a random UUID.
	 */
	protected Properties createProducerConfig(Properties properties, String clientId, List<ConnectorMessage> messages)
			throws Exception {

		if (clientId != null && !clientId.isEmpty()) {
			properties.put("client.id", clientId);
		}

		// Checked after the override, so an empty clientId argument falls back to the client.id
		// that the properties already held.
		if (!properties.containsKey("client.id")
				|| properties.getProperty("client.id").isEmpty()) {
			properties.put("client.id", "dmx-producer-" + UUID.randomUUID());
			MessageUtility.addInfoMessage(
					this.messages.clientIdNotSpecified(properties.getProperty("client.id")), messages);
		}

		// Only absent keys get defaults, so a serializer supplied by the caller is kept.
		if (!properties.containsKey("key.serializer")) {
			properties.put("key.serializer",
					"org.apache.kafka.common.serialization.ByteArraySerializer");
		}

		if (!properties.containsKey("value.serializer")) {
			properties.put("value.serializer",
					"org.apache.kafka.common.serialization.ByteArraySerializer");
		}

		return properties;
	}

	public abstract void writeRecord(T obj, long offset, RejectedRecordHandler rejectedRecordHandler,
			StreamingOutputChannelImpl<T> cursor);

	public abstract void writeRecord(T obj, RejectedRecordHandler rejectedRecordHandler, long maximumBatchQueueSize,
			Map<String, Exception> messages, ConcurrentMap<String, Boolean> contentErrorMessages,
			StreamingOutputChannelImpl<T> asyncStreamingOutputChannel);

	public abstract void writeSynchronousRecord(T obj) throws FailedSynchronousWrite;

	public abstract void flush();

	public abstract int close(List<ConnectorMessage> messages);
}
