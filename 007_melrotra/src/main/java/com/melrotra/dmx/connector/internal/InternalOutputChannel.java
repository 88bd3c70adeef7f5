/*
 * An output channel of the internal connector layer: records are written in batches numbered from
 * a running start, rejects are reported per record number, and the close reports records rejected
 * beyond those already returned.
 */
package com.melrotra.dmx.connector.internal;

import com.melrotra.dmx.connector.ConnectorMessage;
import com.melrotra.dmx.connector.FieldProperties;
import com.melrotra.dmx.connector.OutputChannel;
import com.melrotra.dmx.connector.Record;

import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicLong;

public interface InternalOutputChannel extends OutputChannel {

	int initializeIO(List<String> fieldNames, List<String> matchedColumnNames, List<String> notmatchedColumnNames,
			List<String> matchConditionColumnNames, Properties parameters, List<ConnectorMessage> messages);

	int initializeIO(List<InternalTableMetadata> targetTableMetadataList, List<ConnectorMessage> messages);

	int additionalInitializeIO(List<FieldProperties> layout, Map<String, String> parameters,
			List<ConnectorMessage> messages);

	/**
	 * Writes the records numbered from startRecordNumber + 1 and puts the messages of each rejected
	 * one under its number in rejectRecordInfo.
	 */
	int writeRecords(List<Record> writableRecordList, Map<Long, List<ConnectorMessage>> rejectRecordInfo,
			long startRecordNumber, List<ConnectorMessage> messages);

	int writeRecordsWait(List<Record> writableRecordList,
			ConcurrentMap<InternalCDCCompletionInfo, String> completionStatus, List<ConnectorMessage> messages);

	int beginDataProcessingForTable(String tableName, List<ConnectorMessage> messages);

	int endDataProcessingForTable(String tableName, ConcurrentMap<InternalCDCCompletionInfo, String> completionStatus,
			List<ConnectorMessage> messages);

	void registerEvent(ConnectorEvent event);

	void unregisterEvent(ConnectorEvent event);

	void updateIOProperties(Properties ioProperties);

	/**
	 * Sets additionalRejectedRecords to the number of rejected records not reported by the writes.
	 */
	int close(boolean isSuccessful, AtomicLong additionalRejectedRecords, List<ConnectorMessage> messages);
}
