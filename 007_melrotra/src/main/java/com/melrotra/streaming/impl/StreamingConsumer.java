/*
 * Base for Kafka-backed consumers that iterate records of type T; subclasses implement initialize,
 * which takes properties, topic, batch limits and partitions, and close. The helpers here enforce
 * two settings the connector relies on: reading from the earliest offset and committing offsets
 * itself instead of automatically. validateProperties rejects a user value that contradicts either
 * one. validatePartitions checks the requested partitions against the topic's partition count.
 * createConsumerConfig fills defaults into the supplied properties.
 */
package com.melrotra.streaming.impl;

import com.melrotra.dmx.connector.ConnectorMessage;
import com.melrotra.dmx.connector.util.MessageUtility;
import com.melrotra.streaming.error.InvalidPropertyDefinition;
import com.melrotra.streaming.error.TopicPartitionNotExist;
import com.melrotra.streaming.i18n.StreamingMessages;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.UUID;

import org.apache.kafka.clients.consumer.ConsumerConfig;

public abstract class StreamingConsumer<T> implements Iterator<T>{
	/**
	 * Localized text from MessageLoader. The messages parameters in the methods below are a
	 * different thing: lists of ConnectorMessage to report into.
	 */
	private final StreamingMessages messages=MessageLoader.getSingleInstance().getMessage();

	public abstract void initialize(Properties consumerProperties, String topicName, Double batchDuration, Long numberOfRecords, List<Integer> topicPartitions, List<ConnectorMessage> messages) throws Exception;

	public abstract void close(boolean abort,List<ConnectorMessage> messages);

	public void validateProperties(Properties consumerProperties) throws InvalidPropertyDefinition {
		Map<String,String> mapProperties=new HashMap<>();
		//starts from beginning of the topic
		mapProperties.put(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "earliest");
		//take control on offset commit
    	mapProperties.put(ConsumerConfig.ENABLE_AUTO_COMMIT_CONFIG, "false");

    	for(Entry<String, String> property :mapProperties.entrySet()){
    		// A key the user leaves out passes; only an explicit different value fails. For
    		// example, enable.auto.commit=true throws with the key, the given true and the
    		// required false.
    		if(consumerProperties.containsKey(property.getKey()) && !consumerProperties.getProperty(property.getKey()).equals(property.getValue())){
    			String message=messages.consumerPropertyNotSupported(property.getKey(),consumerProperties.getProperty(property.getKey()),property.getValue());
    			throw new InvalidPropertyDefinition(message);
    		}
    	}
	}

	protected void validatePartitions(String topicName, List<Integer> topicPartitions, int totalPartitions) throws TopicPartitionNotExist {
		// Partitions are zero-based: with totalPartitions 3, values 0 to 2 pass while 3 or -1
		// throw, and an empty list passes.
		for (int partition : topicPartitions) {
			if(partition<0 || partition >= totalPartitions){
				String message=messages.topicPartitionNotExist(partition, topicName,totalPartitions);
				throw new TopicPartitionNotExist(message);
			}
		}
	}

	/**
	 * Mutates and returns the same Properties object it is given.
	 */
	protected Properties createConsumerConfig(Properties consumerProperties,String groupId, List<ConnectorMessage> messages) {
    	// A non-empty groupId argument overrides any group.id already present in the properties.
    	if(groupId!=null && !groupId.isEmpty())
    		consumerProperties.put(ConsumerConfig.GROUP_ID_CONFIG, groupId);

        // If no usable group id remains, a random dmx-consumer- name is used, so each run joins a
        // fresh group; the chosen id is reported as info.
        if (!consumerProperties.containsKey(ConsumerConfig.GROUP_ID_CONFIG)
        		|| consumerProperties.getProperty(ConsumerConfig.GROUP_ID_CONFIG).isEmpty()) {
            consumerProperties.put(ConsumerConfig.GROUP_ID_CONFIG, "dmx-consumer-"+UUID.randomUUID());
            MessageUtility.addInfoMessage(this.messages.groupIdNotSpecified(consumerProperties.getProperty(ConsumerConfig.GROUP_ID_CONFIG)), messages);
        }

        // Start from the earliest message
        if (!consumerProperties.containsKey(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG)) {
        	// Set only when absent; a conflicting value is caught by validateProperties, not here.
        	consumerProperties.put(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "earliest");
        }

        // Keys and values default to raw byte arrays, so records arrive undecoded unless the user
        // names other deserializers.
        if (!consumerProperties.containsKey(ConsumerConfig.KEY_DESERIALIZER_CLASS_CONFIG)) {
        	consumerProperties.put(ConsumerConfig.KEY_DESERIALIZER_CLASS_CONFIG,
                    "org.apache.kafka.common.serialization.ByteArrayDeserializer");
        }

        if (!consumerProperties.containsKey(ConsumerConfig.VALUE_DESERIALIZER_CLASS_CONFIG)) {
        	consumerProperties.put(ConsumerConfig.VALUE_DESERIALIZER_CLASS_CONFIG,
                    "org.apache.kafka.common.serialization.ByteArrayDeserializer");
        }

        //take control on offset commit
    	consumerProperties.put(ConsumerConfig.ENABLE_AUTO_COMMIT_CONFIG, "false");
        return consumerProperties;
    }
}
