/*
 * Reads a topic as a record iterator for the connector. getParameters advertises five optional
 * settings, and initializeIO validates them, loads an optional consumer config file, parses the
 * partition and batch values, then validates and initializes a StreamingConsumer. That consumer is
 * either injected through the constructor or built by the subclass factory. The first readRecords
 * call creates the record factory, a bounded buffer and a subclass reader thread that fills the
 * buffer. The channel itself then acts as the iterator: hasNext blocks on the buffer, next returns
 * the polled record and releaseRecord hands it back for reuse. close(boolean, ...) shuts down the
 * consumer and the reader thread, in an order that depends on whether the run succeeded.
 */
package com.melrotra.streaming.impl;

import com.melrotra.dmx.connector.ConnectorMessage;
import com.melrotra.dmx.connector.DataMessage;
import com.melrotra.dmx.connector.ParameterMetadata;
import com.melrotra.dmx.connector.Record;
import com.melrotra.dmx.connector.i18n.GenericMessages;
import com.melrotra.dmx.connector.internal.InternalInputChannel;
import com.melrotra.dmx.connector.util.DataConnectorStatus;
import com.melrotra.dmx.connector.util.DynamicBufferManager;
import com.melrotra.dmx.connector.util.MessageUtility;
import com.melrotra.dmx.connector.util.PropertiesHelper;
import com.melrotra.dmx.connector.util.RecyclingItemsFactory;
import com.melrotra.streaming.error.InvalidPropertyDefinition;
import com.melrotra.streaming.error.InvalidTopicPartition;
import com.melrotra.streaming.error.KerberosEnvironmentVariablesNotDefined;
import com.melrotra.streaming.error.TopicPartitionNotExist;
import com.melrotra.streaming.i18n.StreamingMessages;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class StreamingInputChannelImpl<T> extends StreamingIOChannelImpl implements InternalInputChannel  {

	/**
	 * Number of seconds each buffer poll in hasNext waits before trying again.
	 */
	private static final long 	 STREAMING_BUFFER_MANAGER_POOL_TIMEOUT = 1L;

	/**
	 * Passed to DynamicBufferManager as the starting and maximum capacity of the record buffer
	 * that sits between the reader thread and hasNext.
	 */
	private static final int STREAMING_BUFFER_MANAGER_START_CAPACITY = 1000;
	private static final int STREAMING_BUFFER_MANAGER_MAX_CAPACITY = 20000;

	/**
	 * This class keeps its own catalog reference because the parent's field is private.
	 */
	private final StreamingMessages messages;
	private final GenericMessages apiGenericMessages;
	private static final Logger logger = LogManager.getLogger(StreamingInputChannelImpl.class);		
	/* external property keywords for Dtl*/
	private final String GROUP_ID_DTL_KEYWORD 			= "GROUPID",
							CONSUMER_CONFIG_DTL_KEYWORD = "CONSUMERCONFIG",
							BATCH_DURATION_DTL_KEYWORD = "BATCHDURATION",
							BATCH_SIZE_DTL_KEYWORD = "BATCHSIZE",
							PARTITION_DTL_KEYWORD = "PARTITION";
	//*  Internal objects
	private StreamingNativeIOReader<T> streamingNativeIOReader = null; 
	/**
	 * Either injected by the two-argument constructor or created in initializeIO by
	 * makeStreamingConsumer.
	 */
	private StreamingConsumer<T>  streamingConsumer;
	/**
	 * Both are created by the first readRecords call and shared with the reader thread.
	 * releaseRecord and hasNext depend on them, so readRecords must run first.
	 */
	private RecyclingItemsFactory<StreamingRecordImpl> itemsFactory;
	private DynamicBufferManager<StreamingRecordImpl> bufferManager;			 

	//*  Internal State fields
	private StreamingRecordImpl currentRecord = null;
	/**
	 * Once this is true, hasNext stops polling and always returns false.
	 */
	private boolean isEORReached = false;

	
	 public StreamingInputChannelImpl(String topicName) {
		super(topicName);
		messages = MessageLoader.getSingleInstance().getMessage();
		apiGenericMessages = com.melrotra.dmx.connector.util.MessageLoader.getSingleInstance().getMessage();	
	 }
	
	 public StreamingInputChannelImpl(String topicName, StreamingConsumer<T> streamingConsumer){
		super(topicName);
		this.streamingConsumer = streamingConsumer;
		messages = MessageLoader.getSingleInstance().getMessage();
		apiGenericMessages = com.melrotra.dmx.connector.util.MessageLoader.getSingleInstance().getMessage();	
	 }
	 
	 /**
	  * The parent call clears the list, and then five optional parameters are added: BATCHDURATION
	  * and BATCHSIZE as numbers, GROUPID and PARTITION as strings, and CONSUMERCONFIG as a file
	  * path. Unlike the parent, a null list reports failure here.
	  */
	 @Override
	 public int getParameters(List<ParameterMetadata> parameterMetadata, List<ConnectorMessage> messages) {
		super.getParameters(parameterMetadata, messages);
		if(parameterMetadata != null ) {
			ParameterMetadata batchDurationParameter = new ParameterMetadata();
			batchDurationParameter.setDtlKeyword(BATCH_DURATION_DTL_KEYWORD);
			batchDurationParameter.setParameterType(ParameterMetadata.ParameterType.PARAMETER_TYPE_NUMBER);
			batchDurationParameter.setShortName(this.messages.getBatchDurationShortname());
			batchDurationParameter.setDescription(this.messages.getBatchDurationDescription());
			batchDurationParameter.setDefaultValue("");
			batchDurationParameter.setEnumDescriptions(new ArrayList<>());		
			batchDurationParameter.setRequired(false);
			parameterMetadata.add(batchDurationParameter);
			
			ParameterMetadata batchSizeParameter = new ParameterMetadata();
			batchSizeParameter.setDtlKeyword(BATCH_SIZE_DTL_KEYWORD);
			batchSizeParameter.setParameterType(ParameterMetadata.ParameterType.PARAMETER_TYPE_NUMBER);
			batchSizeParameter.setShortName(this.messages.getBatchSizeShortname());
			batchSizeParameter.setDescription(this.messages.getBatchSizeDescription());
			batchSizeParameter.setDefaultValue("");
			batchSizeParameter.setEnumDescriptions(new ArrayList<>());		
			batchSizeParameter.setRequired(false);
			parameterMetadata.add(batchSizeParameter);			
		
			ParameterMetadata groupIdParameter = new ParameterMetadata();
			groupIdParameter.setDefaultValue("");
			groupIdParameter.setShortName(this.messages.getGroupIdShortname());
			groupIdParameter.setDescription(this.messages.getGroupIdDescription());
			groupIdParameter.setDtlKeyword(GROUP_ID_DTL_KEYWORD);
			groupIdParameter.setParameterType(ParameterMetadata.ParameterType.PARAMETER_TYPE_STRING);
			groupIdParameter.setEnumDescriptions(new ArrayList<>());	
			groupIdParameter.setRequired(false);
			parameterMetadata.add(groupIdParameter);	

			ParameterMetadata partitionParameter = new ParameterMetadata();
			partitionParameter.setDtlKeyword(PARTITION_DTL_KEYWORD);
			partitionParameter.setParameterType(ParameterMetadata.ParameterType.PARAMETER_TYPE_STRING);
			partitionParameter.setShortName(this.messages.getPartitionShortname());
			partitionParameter.setDescription(this.messages.getPartitionDescription());
			partitionParameter.setDefaultValue("");
			partitionParameter.setEnumDescriptions(new ArrayList<>());		
			partitionParameter.setRequired(false);
			parameterMetadata.add(partitionParameter);
			
			ParameterMetadata consumerConfigFileParameter = new ParameterMetadata();
			consumerConfigFileParameter.setDtlKeyword(CONSUMER_CONFIG_DTL_KEYWORD);
			consumerConfigFileParameter.setParameterType(ParameterMetadata.ParameterType.PARAMETER_TYPE_FILEPATH);
			consumerConfigFileParameter.setShortName(this.messages.getConsumerConfigShortname());
			consumerConfigFileParameter.setDescription(this.messages.getConsumerConfigDescription());
			consumerConfigFileParameter.setDefaultValue("");
			consumerConfigFileParameter.setEnumDescriptions(new ArrayList<>());		
			consumerConfigFileParameter.setRequired(false);
			parameterMetadata.add(consumerConfigFileParameter);					
			return DataConnectorStatus.DMX_CONNECTOR_API_STATUS_SUCCESS.getCode();		
		}
		return DataConnectorStatus.DMX_CONNECTOR_API_STATUS_FAILURE.getCode();
	}	
	

	/**
	 * Converts the map with PropertiesHelper and then follows the same path as the Properties
	 * overload.
	 */
	public int initializeIO(List<String> fieldNames,
			Map<String, String> parameters, List<ConnectorMessage> messages) {
		return initializeIO(fieldNames,PropertiesHelper.parametersToProperties(parameters),messages);
	}
	
	@Override
	public int initializeIO(List<String> fieldNames,
			Properties parameters, List<ConnectorMessage> messages) {	
		
		// The parent stores the field names, so a null or empty field list stops here before any
		// parameter is looked at.
		if(super.initializeIO(fieldNames, parameters, messages) == DataConnectorStatus.DMX_CONNECTOR_API_STATUS_SUCCESS.getCode()) {		
			try {	
				// validateParameters records every problem it finds before returning, so the
				// caller sees all of them at once.
				if(!validateParameters(parameters, messages))
					return DataConnectorStatus.DMX_CONNECTOR_API_STATUS_FAILURE.getCode();
					
				// The properties stay empty unless CONSUMERCONFIG is given. Any IOException while
				// opening or reading that file, a missing file included, becomes a
				// consumerConfigNotFound error, and try-with-resources closes the stream.
				Properties properties = new Properties();
				if(parameters.containsKey(CONSUMER_CONFIG_DTL_KEYWORD)) {
					try(InputStream inputStream = new FileInputStream(parameters.getProperty(CONSUMER_CONFIG_DTL_KEYWORD))) {
						properties.load(inputStream);
					} catch (IOException e) {
						MessageUtility.addErrorMessage(this.messages.consumerConfigNotFound(parameters.getProperty(CONSUMER_CONFIG_DTL_KEYWORD)), messages);
						return DataConnectorStatus.DMX_CONNECTOR_API_STATUS_FAILURE.getCode();
					}
				}

				// Absent settings are passed to the consumer as null rather than as defaults.
				List<Integer> partitionIds = null;
				if(parameters.containsKey(PARTITION_DTL_KEYWORD))
					partitionIds = getPartitions(parameters.getProperty(PARTITION_DTL_KEYWORD));
			
				// validateParameters has already required a whole number here, so "30" arrives as
				// 30.0 and "1.5" never reaches this line.
				Double batchDuration = null;
				if(parameters.containsKey(BATCH_DURATION_DTL_KEYWORD))
					batchDuration = Double.parseDouble(parameters.getProperty(BATCH_DURATION_DTL_KEYWORD));
					
				Long batchSize = null;
				if(parameters.containsKey(BATCH_SIZE_DTL_KEYWORD))
					batchSize = Long.parseLong(parameters.getProperty(BATCH_SIZE_DTL_KEYWORD));

				// The subclass factory is used only when no consumer was injected through the
				// constructor.
				if(streamingConsumer == null)
					streamingConsumer = makeStreamingConsumer(topic);
				
				// The property check runs before initialize, so a bad config fails with
				// InvalidPropertyDefinition before any setup work.
				streamingConsumer.validateProperties(properties);
				streamingConsumer.initialize(properties, parameters.getProperty(GROUP_ID_DTL_KEYWORD), batchDuration, batchSize, partitionIds, messages);

			} catch (InvalidTopicPartition e) {
				MessageUtility.addErrorMessage(e.getMessage(), messages);
				return DataConnectorStatus.DMX_CONNECTOR_API_STATUS_FAILURE.getCode();
			} catch (InvalidPropertyDefinition e) {
				MessageUtility.addErrorMessage(e.getMessage(), messages);
				return DataConnectorStatus.DMX_CONNECTOR_API_STATUS_FAILURE.getCode();
			} catch (TopicPartitionNotExist e) {
				MessageUtility.addErrorMessage(e.getMessage(), messages);
				return DataConnectorStatus.DMX_CONNECTOR_API_STATUS_FAILURE.getCode();
			} 
			catch (KerberosEnvironmentVariablesNotDefined e) {
				MessageUtility.addErrorMessage(this.messages.kerberosEnvVarNotDefined(), messages);
				return DataConnectorStatus.DMX_CONNECTOR_API_STATUS_FAILURE.getCode();
			} catch (Exception e) {
				MessageUtility.addErrorMessage(this.messages.inputChannelCreationFailed(), messages);			
				MessageUtility.addMessagesFromApiException(e, ConnectorMessage.MessageSeverity.ERROR, apiGenericMessages, messages);
				return DataConnectorStatus.DMX_CONNECTOR_API_STATUS_FAILURE.getCode();
			}
			return DataConnectorStatus.DMX_CONNECTOR_API_STATUS_SUCCESS.getCode();
		}

		return DataConnectorStatus.DMX_CONNECTOR_API_STATUS_FAILURE.getCode();
	}
	
	protected abstract StreamingConsumer<T> makeStreamingConsumer(String tableName);

	/**
	 * The record must be a StreamingRecordImpl, otherwise the cast throws. If the thread is
	 * interrupted, the stack trace is printed and the record is not recycled.
	 */
	public void releaseRecord(Record record) {    
		try{
			StreamingRecordImpl streamingRecord = (StreamingRecordImpl) record;
			itemsFactory.recycleItem(streamingRecord);    	
		} catch (InterruptedException ie) {
			ie.printStackTrace();
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Only the first call builds the factory, the buffer and the reader thread. Later calls just
	 * return this same object as the iterator. An IOException during setup is printed and rethrown
	 * unchecked, and the next call tries the setup again.
	 */
	public Iterator<Record> readRecords() {

		if (streamingNativeIOReader == null) {
			try {
				streamingNativeIOReader = makeStreamingNativeIOReader();
				itemsFactory = new RecyclingItemsFactory<StreamingRecordImpl>();
				bufferManager = new DynamicBufferManager<StreamingRecordImpl>(
						STREAMING_BUFFER_MANAGER_START_CAPACITY, STREAMING_BUFFER_MANAGER_MAX_CAPACITY);
				
				streamingNativeIOReader.initializeForRead(itemsFactory, bufferManager, streamingConsumer, fieldNames);

				//Kick off reader thread.
				streamingNativeIOReader.start();
			} catch (IOException e) {
				e.printStackTrace();
				streamingNativeIOReader = null;
				throw new RuntimeException(e);
			}
		}
		return this;
	}

	/**
	 * Message-based receiving does nothing in this channel and always returns 0, because records
	 * are delivered through readRecords and the iterator instead.
	 */
	public int receiveMessages(List<DataMessage> dataMessages, int timeOut, List<ConnectorMessage> errorMessages) {
		return 0;
	}

	protected abstract StreamingNativeIOReader<T> makeStreamingNativeIOReader();
	
	/**
	 * Blocks until the reader thread puts a record in the buffer, retrying every second, so it can
	 * wait without limit. For example, if the buffer holds r1, r2 and an EOR record, successive
	 * calls return true, true and false. A record that carries an error message makes this method
	 * throw after the record's EOR flag has been stored. An interrupt marks the end of records and
	 * throws with a description of the interrupt.
	 */
	@Override
	public boolean hasNext() {    	
		if (!isEORReached) {
			String error = null;
			try{
				do {
					currentRecord = bufferManager.poll(STREAMING_BUFFER_MANAGER_POOL_TIMEOUT, TimeUnit.SECONDS);
				} while (currentRecord == null); //TODO replace with return on awakening
				isEORReached = currentRecord.isEOR();
				error = currentRecord.getErrorMessage();
			} catch (InterruptedException ie){    
				ie.printStackTrace();
				error=ie.toString();
				currentRecord = null;
				isEORReached = true;
			}
			if(error!= null)
				throw new RuntimeException(error);
		}
		return !isEORReached;
	}

	/**
	 * Does not move to the next record. It returns whatever the last hasNext call polled, so
	 * calling it twice gives the same record.
	 */
	@Override
	public Record next() {	
		if (currentRecord == null) {
			throw new NoSuchElementException();
		}    	
		return currentRecord;
	}

	/**
	 * Removal is handed to the consumer.
	 */
	@Override
	public void remove() {
		streamingConsumer.remove();
	}	

	/**
	 * Requires at least one of BATCHDURATION or BATCHSIZE. Any parameter that still holds a
	 * %NAME%, ${NAME} or $NAME reference is reported with envVarNotDefined. Both batch values must
	 * parse as a non-negative long. For example, "0" and "500" pass, while "-1", "1.5" and "abc"
	 * each add parameterNotANumber.
	 */
	private boolean validateParameters(Properties parameters, List<ConnectorMessage> messages) {
		boolean isValid = true;
		//Check if both BatchSize and BatchDuration have no value
		if(!parameters.containsKey(BATCH_DURATION_DTL_KEYWORD) && !parameters.containsKey(BATCH_SIZE_DTL_KEYWORD)) {
			MessageUtility.addErrorMessage(this.messages.batchNotDefined(), messages);
			isValid = false;
		}
		//Check if CONSUMERCONFIG parameter is set with an environment variable reference
		if(parameters.containsKey(CONSUMER_CONFIG_DTL_KEYWORD) && isEnvironmentVariable(parameters.getProperty(CONSUMER_CONFIG_DTL_KEYWORD))) {
			MessageUtility.addErrorMessage(this.messages.envVarNotDefined(parameters.getProperty(CONSUMER_CONFIG_DTL_KEYWORD)), messages);
			isValid = false;
		}
		//Check if GROUPID parameter is set with an environment variable reference
		if(parameters.containsKey(GROUP_ID_DTL_KEYWORD) && isEnvironmentVariable(parameters.getProperty(GROUP_ID_DTL_KEYWORD))) {
			MessageUtility.addErrorMessage(this.messages.envVarNotDefined(parameters.getProperty(GROUP_ID_DTL_KEYWORD)), messages);
			isValid = false;
		}
		//Check if BATCHDURATION parameter is valid
		if(parameters.containsKey(BATCH_DURATION_DTL_KEYWORD)) {
			if(isEnvironmentVariable(parameters.getProperty(BATCH_DURATION_DTL_KEYWORD))) {
				MessageUtility.addErrorMessage(this.messages.envVarNotDefined(parameters.getProperty(BATCH_DURATION_DTL_KEYWORD)), messages);
				isValid = false;
			}
			else {
				try {
					long batchDuration = Long.parseLong(parameters.getProperty(BATCH_DURATION_DTL_KEYWORD));
					if(batchDuration < 0) {
						MessageUtility.addErrorMessage(this.messages.parameterNotANumber(BATCH_DURATION_DTL_KEYWORD, parameters.getProperty(BATCH_DURATION_DTL_KEYWORD)), messages);
						isValid = false;
					}
				}
				catch(NumberFormatException e) {
					MessageUtility.addErrorMessage(this.messages.parameterNotANumber(BATCH_DURATION_DTL_KEYWORD, parameters.getProperty(BATCH_DURATION_DTL_KEYWORD)), messages);
					isValid = false;
				}	
			}
		}
		//Check if BATCHSIZE parameter is valid
		if(parameters.containsKey(BATCH_SIZE_DTL_KEYWORD)) {
			if(isEnvironmentVariable(parameters.getProperty(BATCH_SIZE_DTL_KEYWORD))) {
				MessageUtility.addErrorMessage(this.messages.envVarNotDefined(parameters.getProperty(BATCH_SIZE_DTL_KEYWORD)), messages);
				isValid = false;
			}
			else {
				try {
					long batchSize = Long.parseLong(parameters.getProperty(BATCH_SIZE_DTL_KEYWORD));
					if(batchSize < 0) {
						MessageUtility.addErrorMessage(this.messages.parameterNotANumber(BATCH_SIZE_DTL_KEYWORD, parameters.getProperty(BATCH_SIZE_DTL_KEYWORD)), messages);
						isValid = false;
					}
				}
				catch(NumberFormatException e) {
					MessageUtility.addErrorMessage(this.messages.parameterNotANumber(BATCH_SIZE_DTL_KEYWORD, parameters.getProperty(BATCH_SIZE_DTL_KEYWORD)), messages);
					isValid = false;
				}				
			}
		}
		//Check if PARTITION parameter is set with an environment variable reference
		if(parameters.containsKey(PARTITION_DTL_KEYWORD) && isEnvironmentVariable(parameters.getProperty(PARTITION_DTL_KEYWORD))) {
			MessageUtility.addErrorMessage(this.messages.envVarNotDefined(parameters.getProperty(PARTITION_DTL_KEYWORD)), messages);
			isValid = false;
		}
		return isValid;
	}
	
	/**
	 * Only the two-argument close is supported, and this overload always throws.
	 */
	@Override
	public int close(List<ConnectorMessage> messages) {
		throw new UnsupportedOperationException();
	}

	/**
	 * If readRecords never ran, the reader is null and the consumer is not closed here either. On
	 * success the consumer is closed first and then join waits for the reader thread to finish. On
	 * failure the reader is interrupted before the consumer is closed. Any exception caught on
	 * either path is added to the list and makes the result a failure.
	 */
	public int close(boolean isSuccessful, List<ConnectorMessage> messages) {

		if(streamingNativeIOReader != null) {
			if(isSuccessful) {
				// Normal call on Success:
				try {
					streamingConsumer.close(isSuccessful, messages);

				} catch(RuntimeException e) {
					MessageUtility.addErrorMessage(e.getLocalizedMessage(), messages);
					isSuccessful = false;
				}

				try {
					streamingNativeIOReader.join();					
				} catch (InterruptedException e) {
					MessageUtility.addErrorMessage(e.getLocalizedMessage(), messages);
					isSuccessful = false;
				}
			} else {
				// Call on abnormal close
				// First interrupt the reader thread, then close the consumer
				try {
					streamingNativeIOReader.interrupt();					
				}catch (SecurityException e) {
					MessageUtility.addErrorMessage(e.getLocalizedMessage(), messages);
					isSuccessful = false;
				}
				try {
					streamingConsumer.close(isSuccessful, messages);
					
				}       
				catch (RuntimeException e) {				
					MessageUtility.addErrorMessage(e.getLocalizedMessage(), messages);
					isSuccessful = false;
				}                
			}
		}
		// The parent always reports success, so the final status depends only on isSuccessful.
		int statusCode = super.close(messages);
		if(!isSuccessful) {
			statusCode = DataConnectorStatus.DMX_CONNECTOR_API_STATUS_FAILURE.getCode();
		} 

		return statusCode;
	}

}
