/*
 * Declares the localized text the streaming connector uses: short names and descriptions for its
 * options, plus error and info messages. Each method is bound by its MessageCode annotation to a
 * key in a resource bundle. StreamingMessagesImpl implements each method by looking up that key
 * and filling the method's arguments, in declared order, into placeholders {0}, {1} and so on.
 * MessageLoader obtains one instance through I18N.get, and the streaming classes read all their
 * text through that shared instance.
 */
package com.melrotra.streaming.i18n;

import com.melrotra.util.i18n.MessageBundle;
import com.melrotra.util.i18n.MessageCode;

/**
 * The MessageBundle marker lets I18N.get supply an implementation. Every method here needs a
 * MessageCode whose key exists in the bundle, because ResourceBundle.getString throws
 * MissingResourceException for an unknown key.
 */
@MessageBundle()
public interface StreamingMessages
{
	/**
	 * Each option has a shortname and description pair, and the pairs that follow use the same
	 * pattern.
	 */
	@MessageCode("streaming.group.id.shortname")
	public String getGroupIdShortname();

	@MessageCode("streaming.group.id.description")
	public String getGroupIdDescription();

	@MessageCode("streaming.client.id.shortname")
	public String getClientIdShortname();

	@MessageCode("streaming.client.id.description")
	public String getClientIdDescription();


	@MessageCode("streaming.producer.config.shortname")
	public String getProducerConfigShortname();

	@MessageCode("streaming.producer.config.description")
	public String getProducerConfigDescription();

	@MessageCode("streaming.rejected.record.log.directory.shortname")
	public String getRejectedRecordLogDirShortname();

	@MessageCode("streaming.rejected.record.log.directory.description")
	public String getRejectedRecordLogDirDescription();

	@MessageCode("streaming.rejected.record.abortIfAny.shortname")
	public String getAbortIfRejectedRecordShortname();

	@MessageCode("streaming.rejected.record.abortIfAny.description")
	public String getAbortIfRejectedRecordDescription();



	@MessageCode("streaming.partition.shortname")
	public String getPartitionShortname();

	@MessageCode("streaming.partition.description")
	public String getPartitionDescription();

	@MessageCode("streaming.consumer.config.shortname")
	public String getConsumerConfigShortname();

	@MessageCode("streaming.consumer.config.description")
	public String getConsumerConfigDescription();


	@MessageCode("streaming.batch.duration.shortname")
	public String getBatchDurationShortname();

	@MessageCode("streaming.batch.duration.description")
	public String getBatchDurationDescription();

	@MessageCode("streaming.batch.size.shortname")
	public String getBatchSizeShortname();

	@MessageCode("streaming.batch.size.description")
	public String getBatchSizeDescription();

	@MessageCode("streaming.field.parameter.empty")
	public String fieldParameterEmpty();

	@MessageCode("streaming.field.list.empty")
	public String fieldListEmpty();

	@MessageCode("streaming.input.channel.creation.failed")
	public String inputChannelCreationFailed();

	@MessageCode("streaming.output.channel.creation.failed")
	public String outputChannelCreationFailed();

	/**
	 * The single argument fills placeholder {0}, so the caller decides which failure text appears
	 * in the sentence.
	 */
	@MessageCode("streaming.output.channel.write.failed")
	public String outputChannelWriteFailed(String message);

	/**
	 * The arguments fill {0} with the rejected-record count and {1} with the topic name, in that
	 * order.
	 */
	@MessageCode("streaming.output.channel.error")
	public String outputChannelErrorEncountered(long totalRejectedRecords,
			String topic);

	@MessageCode("streaming.rejected.record.distributed.file.print")
	public String rejectedRecordDistributedFilePrint(String filePath);

	@MessageCode("streaming.rejected.record.local.file.print")
	public String rejectedRecordLocalFilePrint(String filePath, String node);

	@MessageCode("streaming.parameter.not.number")
	public String parameterNotANumber(String parameter, String value);

	@MessageCode("streaming.consumer.configuration.not.found")
	public String consumerConfigNotFound(String filePath);

	@MessageCode("streaming.producer.configuration.not.found")
	public String producerConfigNotFound(String filePath);

	@MessageCode("streaming.env.var.not.defined")
	public String envVarNotDefined(String value);

	@MessageCode("streaming.producer.client.id.not.specified")
	public String clientIdNotSpecified(String clientId);

	@MessageCode("streaming.consumer.topic.partition.not.valid")
	public String topicPartitionNotValid(String stitcherTopicPartition);

	@MessageCode("streaming.consumer.batch.not.defined")
	public String batchNotDefined();

	/**
	 * Called by validateProperties with the property key, the value the user gave, and the only
	 * value the connector accepts.
	 */
	@MessageCode("streaming.consumer.property.not.supported")
	public String consumerPropertyNotSupported(String key, String value,
			String string);

	/**
	 * createConsumerConfig reports this as an info message, carrying the random dmx-consumer group
	 * id it generated.
	 */
	@MessageCode("streaming.group.id.not.specified")
	public String groupIdNotSpecified(String groupId);

	@MessageCode("streaming.kerberos.env.var.not.defined")
	public String kerberosEnvVarNotDefined();

	/**
	 * validatePartitions fills this with the rejected partition, the topic and the partition
	 * count; valid partitions run from 0 to the count minus one.
	 */
	@MessageCode("streaming.consumer.topic.partition.not.exist")
	public String topicPartitionNotExist(int partition, String topicName, int totalPartitions);
}
