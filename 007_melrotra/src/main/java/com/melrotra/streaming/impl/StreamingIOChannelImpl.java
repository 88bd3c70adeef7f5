/*
 * Describes a topic as a connector channel with a fixed four-field layout: KEY, PARTITION, MESSAGE
 * and OFFSET. It also provides checks that subclasses use on user parameters. initializeIO keeps a
 * private copy of the requested field names for later reads, and getParameters advertises nothing
 * at this level. Every operation reports its outcome as a DataConnectorStatus code. Problems are
 * added as localized text to the caller's message list rather than thrown, except in
 * getPartitions, which throws InvalidTopicPartition.
 */
package com.melrotra.streaming.impl;

import com.melrotra.dmx.connector.ConnectorMessage;
import com.melrotra.dmx.connector.DataMessage;
import com.melrotra.dmx.connector.DataType;
import com.melrotra.dmx.connector.Encoding;
import com.melrotra.dmx.connector.FieldProperties;
import com.melrotra.dmx.connector.IOChannel;
import com.melrotra.dmx.connector.ParameterMetadata;
import com.melrotra.dmx.connector.util.DataConnectorStatus;
import com.melrotra.dmx.connector.util.MessageUtility;
import com.melrotra.streaming.error.InvalidTopicPartition;
import com.melrotra.streaming.i18n.StreamingMessages;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class StreamingIOChannelImpl implements IOChannel {

	/**
	 * Localized text catalog. Most methods take a parameter that is also named messages, which is
	 * the caller's output list, so the catalog is always reached as this.messages.
	 */
	private final StreamingMessages messages;
	/**
	 * Stays null until initializeIO succeeds, and then holds a copy so later changes to the
	 * caller's list do not affect it.
	 */
	protected List<String> fieldNames = null;
	/**
	 * Set once by the constructor and read by subclasses when they build their consumer.
	 */
	protected String topic;
	private static final Logger logger = LogManager.getLogger(StreamingIOChannelImpl.class);
	
	public StreamingIOChannelImpl(String topic){
		messages = MessageLoader.getSingleInstance().getMessage();
		this.topic = topic;
	}
	
	@Override
	public int initializeIO(List<String> fieldNames, Properties parameters, List<ConnectorMessage> messages){
		// A null or empty list fails with fieldListEmpty and leaves any earlier field list in
		// place.
		if(fieldNames != null && !fieldNames.isEmpty()){
			this.fieldNames = new ArrayList<String>();
			this.fieldNames.addAll(fieldNames);
			return DataConnectorStatus.DMX_CONNECTOR_API_STATUS_SUCCESS.getCode();
		}else{
			MessageUtility.addErrorMessage(this.messages.fieldListEmpty(), messages);			
			return DataConnectorStatus.DMX_CONNECTOR_API_STATUS_FAILURE.getCode();
		}
	}	
		
	@Override
	public int getParameters(List<ParameterMetadata> parameterMetadata,
			List<ConnectorMessage> messages) {
		// Clearing the list means this level offers no parameters, so subclasses add theirs after
		// calling this. A null list is accepted and still reports success.
		if( parameterMetadata != null )
			parameterMetadata.clear();
		
		return DataConnectorStatus.DMX_CONNECTOR_API_STATUS_SUCCESS.getCode();
	}
	
	@Override
	public int getFields(List<FieldProperties> fields,
			List<ConnectorMessage> messages) {
		// A null target list cannot receive the layout, so this is the only failing case.
		if( fields == null ){
			MessageUtility.addErrorMessage(this.messages.fieldParameterEmpty(), messages);
			return DataConnectorStatus.DMX_CONNECTOR_API_STATUS_FAILURE.getCode();
		} else {
			// Clearing first means repeated calls give the same four entries instead of stacking
			// duplicates.
			fields.clear();			
			
			// The fields are added in the order KEY, PARTITION, MESSAGE, OFFSET, and each gets a
			// native type name that matches its DataType.
			FieldProperties fld = new FieldProperties(StreamingField.KEY.getValue(), DataType.DATA_TYPE_BINARY, -1, true, Encoding.ENCODING_ASCII, null, null, null, 1, true );
			fld.setNativeTypeName("binary");
			fields.add(fld);		
			
			fld = new FieldProperties(StreamingField.PARTITION.getValue(), DataType.DATA_TYPE_INT, -1, true, Encoding.ENCODING_UTF8, null, null, null, 2, false );
			fld.setNativeTypeName("int");
			fields.add(fld);
			
			fld = new FieldProperties(StreamingField.MESSAGE.getValue(), DataType.DATA_TYPE_BINARY, -1, true, Encoding.ENCODING_ASCII, null, null, null, true );
			fld.setNativeTypeName("binary");
			fields.add(fld);		
				
			fld = new FieldProperties(StreamingField.OFFSET.getValue(), DataType.DATA_TYPE_INT64, -1, false, Encoding.ENCODING_UTF8, null, null, null, 4, false );
			fld.setNativeTypeName("int64");
			fields.add(fld);
		}
		return DataConnectorStatus.DMX_CONNECTOR_API_STATUS_SUCCESS.getCode();
	}
	

	@Override
	public int close(List<ConnectorMessage> messages) {
		return DataConnectorStatus.DMX_CONNECTOR_API_STATUS_SUCCESS.getCode();
	}
	
	@Override
	public int acknowledgeMessage(DataMessage dataMessage, List<ConnectorMessage> errorMessages) {
		return 0;
	}

	/**
	 * Returns true when the text contains a %NAME%, ${NAME} or $NAME reference anywhere, because
	 * find() is used instead of a whole-string match. For example, "%CFG%", "${CFG}",
	 * "/opt/$CFG/a.conf" and "x$Y" all return true, while "/opt/app/a.conf" returns false.
	 */
	protected boolean isEnvironmentVariable(String variable) {
		List<String> patterns = new ArrayList<String>(3);
		patterns.add("%([a-zA-Z_]+[a-zA-Z0-9_]*)%"); 	//Windows-style pattern - %VAR_NAME%
		patterns.add("\\$\\{([a-zA-Z_]+[a-zA-Z0-9_]*)}"); 	//Shell-style pattern - ${VAR_NAME}
		patterns.add("\\$([a-zA-Z_]+[a-zA-Z0-9_]*)"); //$VAR_NAME
		
		for(String patternStr : patterns) {
			Pattern pattern = Pattern.compile(patternStr);
			Matcher matcher = pattern.matcher(variable);
			if(matcher.find())
				return true;
		}
		
		return false;
	}
	
	/**
	 * Accepts either one id or an inclusive range written "start-end", and each bound is checked
	 * by validatePartition. For example, "3-5" gives [3, 4, 5] and "7" gives [7]. "5-3" matches
	 * the range form but the loop never runs, so the result is empty. "-2" is not matched by the
	 * range pattern, so it goes to the single-id path and is rejected as negative.
	 */
	public List<Integer> getPartitions(String partitionString) throws InvalidTopicPartition{
			
		List<Integer> partitions = new ArrayList<Integer>();
		String patternStr = "^(\\d+)-(\\d+)$";
		Pattern pattern = Pattern.compile(patternStr);
		Matcher matcher = pattern.matcher(partitionString);
		if(matcher.find()) {
			int startPartition = validatePartition(matcher.group(1));
			int endPartition = validatePartition(matcher.group(2));
			for(int partition = startPartition; partition <= endPartition; partition++)
				partitions.add(partition);
		}
		else {
			int partition = validatePartition(partitionString);
			partitions.add(partition);
		}
		return partitions;
	}
	
	/**
	 * Rejects anything that Integer.parseInt cannot read, such as "a" or "99999999999", and any
	 * negative value. In either case it throws InvalidTopicPartition with the
	 * topicPartitionNotValid text built from the original string. For example, "0" returns 0.
	 */
	private int validatePartition(String partition) throws InvalidTopicPartition {
		int partitionId = 0;
		boolean isValid = true;
		try {
			partitionId = Integer.parseInt(partition);
		}
		catch(NumberFormatException e) {
			isValid = false;
		}
		if(!isValid || partitionId < 0) {
			String message = messages.topicPartitionNotValid(partition);
			throw new InvalidTopicPartition(message);
		}
		return partitionId;
	}

}
