/*
 * Implements StreamingMessages on top of a Java ResourceBundle loaded for one locale. setLocale
 * must run before any message method, because delegate starts null and getMessage dereferences it.
 * Every public method passes a fixed key and its own arguments to getMessage, which fetches the
 * pattern and formats it with MessageFormat. Argument order therefore decides which placeholder
 * each value fills. The static MessageFormat.format call formats numbers with the JVM default
 * format locale, not the bundle's locale.
 */
package com.melrotra.streaming.i18n;

import com.melrotra.util.i18n.runtime.LocaleAware;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.commons.lang3.ObjectUtils;

public final class StreamingMessagesImpl implements StreamingMessages, LocaleAware
{
	/**
	 * Bundle for the current locale; it stays null until setLocale first succeeds.
	 */
	private ResourceBundle delegate = null;
	/**
	 * The locale delegate was loaded for, compared with each requested locale so an unchanged
	 * locale skips the reload.
	 */
	private Locale locale = null;

	public void setLocale(Locale newLocale)
	{
		// Reloads only when nothing is loaded yet or the locale has changed. ObjectUtils.equals
		// compares null-safely.
		if ((delegate == null) ||
			(!ObjectUtils.equals(locale,newLocale)))
		{
			// getBundle tries the specific locale first, then falls back toward the base bundle,
			// so a missing translation uses the base text. It throws MissingResourceException if
			// no bundle is found.
			delegate = ResourceBundle.getBundle("com/syncsort/streaming/i18n/StreamingMessages",newLocale);
			// Set only after getBundle returns, so a failed load leaves the previous bundle and
			// locale paired.
			locale = newLocale;
		}
	}

	/**
	 * Fetches the pattern and formats it. A missing key throws MissingResourceException.
	 * MessageFormat treats a single quote as an escape, so a pattern needs two quotes to print
	 * one.
	 */
	private String getMessage(String code,Object... args)
	{
		return MessageFormat.format(delegate.getString(code),args);
	}

	/**
	 * No-argument getters pass an empty varargs array; MessageFormat leaves any placeholder in
	 * such a pattern as literal text like {0}.
	 */
	public String getGroupIdShortname() { return getMessage("streaming.group.id.shortname"); }
	public String getGroupIdDescription() { return getMessage("streaming.group.id.description"); }
	

	public String getClientIdShortname() { return getMessage("streaming.client.id.shortname"); }
	public String getClientIdDescription() { return getMessage("streaming.client.id.description"); }
	

	public String getProducerConfigShortname() { return getMessage("streaming.producer.config.shortname"); }
	public String getProducerConfigDescription() { return getMessage("streaming.producer.config.description"); }


	public String getRejectedRecordLogDirShortname() { return getMessage("streaming.rejected.record.log.directory.shortname"); }
	public String getRejectedRecordLogDirDescription() { return getMessage("streaming.rejected.record.log.directory.description"); }


	public String getAbortIfRejectedRecordShortname() { return getMessage("streaming.rejected.record.abortIfAny.shortname"); }
	public String getAbortIfRejectedRecordDescription() { return getMessage("streaming.rejected.record.abortIfAny.description"); }
	public String getPartitionShortname() { return getMessage("streaming.partition.shortname"); }
	public String getPartitionDescription() { return getMessage("streaming.partition.description"); }

	public String getConsumerConfigShortname() { return getMessage("streaming.consumer.config.shortname"); }
	public String getConsumerConfigDescription() { return getMessage("streaming.consumer.config.description"); }

	public String getBatchDurationShortname() { return getMessage("streaming.batch.duration.shortname"); }
	public String getBatchDurationDescription() { return getMessage("streaming.batch.duration.description"); }

	public String getBatchSizeShortname() { return getMessage("streaming.batch.size.shortname"); }
	public String getBatchSizeDescription() { return getMessage("streaming.batch.size.description"); }

	public String fieldParameterEmpty() { return getMessage("streaming.field.parameter.empty"); }
	public String fieldListEmpty() { return getMessage("streaming.field.list.empty"); }
	public String inputChannelCreationFailed() { return getMessage("streaming.input.channel.creation.failed"); }
	public String outputChannelCreationFailed() { return getMessage("streaming.output.channel.creation.failed"); }

	@Override
	public String outputChannelWriteFailed(String message) {
		return getMessage("streaming.output.channel.write.failed",message);
	}

	@Override
	public String outputChannelErrorEncountered(long totalRejectedRecords, String topic) {
		// The long count is formatted as a grouped number under the default locale, so 12345
		// prints as 12,345 in an English locale.
		return getMessage("streaming.output.channel.error",totalRejectedRecords, topic);
	}

	@Override
	public String rejectedRecordDistributedFilePrint(String filePath) {
		return getMessage("streaming.rejected.record.distributed.file.print",filePath);
	}

	@Override
	public String rejectedRecordLocalFilePrint(String filePath,String node) {
		return getMessage("streaming.rejected.record.local.file.print",filePath,node);
	}

	@Override
	public String parameterNotANumber(String parameter,String value) {
		return getMessage("streaming.parameter.not.number",parameter, value);
	}

	@Override
	public String consumerConfigNotFound(String filePath) {
		return getMessage("streaming.consumer.configuration.not.found",filePath);
	}

	@Override
	public String producerConfigNotFound(String filePath) {
		return getMessage("streaming.producer.configuration.not.found",filePath);
	}

	@Override
	public String envVarNotDefined(String value) {
		return getMessage("streaming.env.var.not.defined",value);
	}

	@Override
	public String clientIdNotSpecified(String clientId) {
		return getMessage("streaming.producer.client.id.not.specified",clientId);
	}

	@Override
	public String topicPartitionNotValid(String stitcherTopicPartition) {
		return getMessage("streaming.consumer.topic.partition.not.valid",stitcherTopicPartition);
	}

	@Override
	public String batchNotDefined() {
		return getMessage("streaming.consumer.batch.not.defined");
	}

	@Override
	public String consumerPropertyNotSupported(String key, String value,
			String string) {
		// The third argument is the value the connector requires for the key, shown beside the
		// value the user supplied.
		return getMessage("streaming.consumer.property.not.supported",key,value,string);
	}

	@Override
	public String groupIdNotSpecified(String groupId) {
		return getMessage("streaming.group.id.not.specified",groupId);
	}

	@Override
	public String kerberosEnvVarNotDefined() {
		return getMessage("streaming.kerberos.env.var.not.defined");
	}

	@Override
	public String topicPartitionNotExist(int partition, String topicName, int totalPartitions) {
		// partition and totalPartitions are boxed to Integer and also formatted with grouping, so
		// 1000 partitions may print as 1,000.
		return getMessage("streaming.consumer.topic.partition.not.exist",partition,topicName,totalPartitions);
	}
}
