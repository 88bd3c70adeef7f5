/*
 * Provides the abstract base for output channels that turn connector records into a
 * framework-specific type T and hand them to a StreamingProducer. initializeIO first settles the
 * abort-on-reject flag from properties and environment variables, then builds the rejected-record
 * handler, validates parameters, loads an optional producer configuration file and calls the
 * subclass's initializeProducer. The writeRecords and writeRecordsWait methods convert and send
 * each record, store failures on the shared RejectedRecordHandler, and periodically drain it
 * through processRejectedRecords, which turns new rejections into warnings and decides whether to
 * stop. close flushes and closes the producer, drains remaining rejections, issues the one-time
 * summary message and reports how many rejections were never returned to the caller.
 */
package com.melrotra.streaming.impl;

import com.melrotra.dmx.connector.ConnectorMessage;
import com.melrotra.dmx.connector.FieldProperties;
import com.melrotra.dmx.connector.ParameterMetadata;
import com.melrotra.dmx.connector.Record;
import com.melrotra.dmx.connector.i18n.GenericMessages;
import com.melrotra.dmx.connector.internal.ConnectorEvent;
import com.melrotra.dmx.connector.internal.InternalCDCCompletionInfo;
import com.melrotra.dmx.connector.internal.InternalOutputChannel;
import com.melrotra.dmx.connector.internal.InternalTableMetadata;
import com.melrotra.dmx.connector.util.DataConnectorStatus;
import com.melrotra.dmx.connector.util.MessageUtility;
import com.melrotra.dmx.connector.util.PropertiesHelper;
import com.melrotra.dmx.connector.util.SystemClassWrapper;
import com.melrotra.streaming.error.InvalidPropertyDefinition;
import com.melrotra.streaming.i18n.StreamingMessages;
import com.melrotra.util.rejectedrecord.impl.RejectedRecordExceptionInfo;
import com.melrotra.util.rejectedrecord.impl.RejectedRecordHandler;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implementation of OutputChannel
 *
 * @param <T> streaming record type
 */
public abstract class StreamingOutputChannelImpl<T> extends StreamingIOChannelImpl implements InternalOutputChannel {

    /**
     * Parameter keywords looked up in the ioProperties passed to initializeIO and advertised by
     * getParameters.
     */
    protected final String CLIENT_ID_DTL_KEYWORD = "CLIENTID";
    protected final String PRODUCER_CONFIG_DTL_KEYWORD = "PRODUCERCONFIG";
    protected final String REJECTED_RECORD_LOG_DIRECTORY_DTL_KEYWORD = "REJECTEDRECORDLOGDIR";
    protected final String ABORT_IF_REJECTED_RECORD_DTL_KEYWORD = "ABORTIFREJECTEDRECORD";

    private final StreamingMessages messages = MessageLoader.getSingleInstance().getMessage();
    private final GenericMessages apiGenericMessages = com.melrotra.dmx.connector.util.MessageLoader.getSingleInstance().getMessage();
    private final SystemClassWrapper systemClassWrapper = new SystemClassWrapper();
    private static final Logger logger = LogManager.getLogger(StreamingOutputChannelImpl.class);

    /**
     * Can stay null when the single-argument constructor is used; close checks for null, while the
     * write methods call it directly.
     */
    protected StreamingProducer<T> streamingProducer;
    private RejectedRecordHandler rejectedRecordHandler = null;
    /**
     * Cursor into the handler's rejected count: the number of rejections already turned into
     * messages by processRejectedRecords, so the next call only reports the difference.
     */
    private long numRejectedRecordsProcessed = 0;
    /**
     * Running total, across calls, of the records left unwritten when a write loop stopped early;
     * close adds it to the additional-rejected count.
     */
    private long numRecordsSkippedInWriteWhileAborting = 0;
    /**
     * Decided once in initializeIO and used to size the reject-check interval, to choose between
     * clearing and keeping messages, and to stop writing after the first rejection.
     */
    protected boolean isToAbortIfAnyRejectedRecord = false;
    /**
     * Makes addRejectedRecordSummaryMessage add its summary only once, whether it is first reached
     * from an abort in processRejectedRecords or from close.
     */
    private boolean isRejectedRecordSummaryMessageIssued = false;

    /**
     * Leaves streamingProducer null, so a producer has to be assigned before any write method
     * runs.
     */
    public StreamingOutputChannelImpl(String topicName) {
        super(topicName);
    }

    public StreamingOutputChannelImpl(String topicName, StreamingProducer<T> streamingProducer) {
        super(topicName);
        this.streamingProducer = streamingProducer;
    }

    /**
     * Open the streaming output channel for producing records
     *
     * @param  fieldNames List of field names
     * @param  connectorParameters map of input parameters
     * @param  messages Error or warning messages
     */
    @Override
    public int initializeIO(List<String> fieldNames, Map<String, String> connectorParameters,
                             List<ConnectorMessage> messages) {

        // Converts the string map to Properties and continues in the Properties overload, so both
        // entry points share the same initialization.
        return initializeIO(fieldNames, PropertiesHelper.parametersToProperties(connectorParameters), messages);
    }

    /**
     * Method not supported
     */
    @Override
    public int initializeIO(List<InternalTableMetadata> targetTableMetadataList,
                              List<ConnectorMessage> messages) {

        throw new UnsupportedOperationException();
    }

    /**
     * Open the streaming output channel for producing records
     *
     * @param  fieldNames List of field names
     * @param  ioProperties Output channel properties
     * @param  messages Error or warning messages
     * @return returns the status of the initialization
     */
    @Override
    public int initializeIO(List<String> fieldNames, Properties ioProperties,
                             List<ConnectorMessage> messages) {

        // The superclass result gates everything below: on any non-success code the
        // rejected-record handler and producer are never created and that code is returned
        // unchanged.
        int returnCode = super.initializeIO(fieldNames, ioProperties, messages);
        if (returnCode == DataConnectorStatus.DMX_CONNECTOR_API_STATUS_SUCCESS.getCode()) {
            // An absent REJECTEDRECORDLOGDIR keeps this empty string, which is passed to the
            // handler as is.
            String rejectedRecordLogDir = "";
            if (ioProperties.containsKey(REJECTED_RECORD_LOG_DIRECTORY_DTL_KEYWORD)) {
                rejectedRecordLogDir = ioProperties.getProperty(REJECTED_RECORD_LOG_DIRECTORY_DTL_KEYWORD);
            }

            // An explicit property is parsed with Boolean.parseBoolean, so any value other than a
            // case-insensitive "true" sets the flag to false.
            if (ioProperties.containsKey(ABORT_IF_REJECTED_RECORD_DTL_KEYWORD)) {
                isToAbortIfAnyRejectedRecord = Boolean.parseBoolean(ioProperties.getProperty(ABORT_IF_REJECTED_RECORD_DTL_KEYWORD));
            }

            // Environment variables that can supply or override the abort setting, checked in this
            // order.
            List<String> abortIfRejectedEnvVars =
                Arrays.asList("DMX_STREAMING_ABORT_IF_REJECTED_RECORD", "DMX_STREAMING_ABORT_IF_REJECTED");

            Iterator<String> envVarIterator = abortIfRejectedEnvVars.iterator();
            String abortIfRejectedDefaultThruEnv = null;
            // The loop ends at the first variable that is defined, so
            // DMX_STREAMING_ABORT_IF_REJECTED is consulted only when
            // DMX_STREAMING_ABORT_IF_REJECTED_RECORD is unset.
            while (envVarIterator.hasNext() && abortIfRejectedDefaultThruEnv == null) {
                abortIfRejectedDefaultThruEnv = systemClassWrapper.getEnv(envVarIterator.next());

                if (abortIfRejectedDefaultThruEnv != null) {
                    // A plain "true" from the environment only acts as a default and is ignored
                    // when ABORTIFREJECTEDRECORD was given; a "true" value then reaches the
                    // branches below, matches neither, and leaves the flag unchanged.
                    if (Boolean.parseBoolean(abortIfRejectedDefaultThruEnv) && !ioProperties.containsKey(ABORT_IF_REJECTED_RECORD_DTL_KEYWORD)) {
                        isToAbortIfAnyRejectedRecord = true;
                    } else if (abortIfRejectedDefaultThruEnv.compareToIgnoreCase("forced-yes") == 0) {
                        isToAbortIfAnyRejectedRecord = true;
                    } else if (abortIfRejectedDefaultThruEnv.compareToIgnoreCase("forced-no") == 0) {
                        isToAbortIfAnyRejectedRecord = false;
                    }
                }
            }

            // Must come after the flag is final, because the handler receives
            // isToAbortIfAnyRejectedRecord at construction and later changes to the field do not
            // reach it.
            rejectedRecordHandler = getRejectedRecordHandler(rejectedRecordLogDir, messages);

            try {

                // Runs after the handler exists, so a validation failure still leaves
                // rejectedRecordHandler set for close.
                if (validateParameters(ioProperties, messages)) {
                    Properties streamingFrameworkProperties = new Properties();

                    // Without PRODUCERCONFIG the producer receives an empty Properties object
                    // rather than null.
                    if (ioProperties.containsKey(PRODUCER_CONFIG_DTL_KEYWORD)) {
                        // Try-with-resources closes the stream whether or not load succeeds; a
                        // missing or unreadable file surfaces as IOException.
                        try (InputStream inputStream = new FileInputStream(ioProperties.getProperty(PRODUCER_CONFIG_DTL_KEYWORD))) {
                            streamingFrameworkProperties.load(inputStream);
                        } catch (IOException e) {
                            // Reports the configured path in the error and fails initialization
                            // without calling initializeProducer.
                            MessageUtility.addErrorMessage(this.messages.producerConfigNotFound(ioProperties.getProperty(PRODUCER_CONFIG_DTL_KEYWORD)), messages);

                            return DataConnectorStatus.DMX_CONNECTOR_API_STATUS_FAILURE.getCode();
                        }
                    }

                    // Any exception the subclass throws here is turned into a failure code by the
                    // catch blocks below instead of propagating.
                    initializeProducer(streamingFrameworkProperties, ioProperties, messages);
                } else {
                    return DataConnectorStatus.DMX_CONNECTOR_API_STATUS_FAILURE.getCode();
                }

            } catch (InvalidPropertyDefinition e) {
                // This catch must stay ahead of the general Exception catch; here the exception's
                // own message is the whole error, without the generic creation-failed text.
                MessageUtility.addErrorMessage(e.getMessage(), messages);

                return DataConnectorStatus.DMX_CONNECTOR_API_STATUS_FAILURE.getCode();
            } catch (Exception e) {
                // Adds a generic creation-failed error first, then the messages extracted from the
                // exception itself.
                MessageUtility.addErrorMessage(this.messages.outputChannelCreationFailed(), messages);
                MessageUtility.addMessagesFromApiException(e, ConnectorMessage.MessageSeverity.ERROR, apiGenericMessages, messages);

                return DataConnectorStatus.DMX_CONNECTOR_API_STATUS_FAILURE.getCode();
            }
        }

        return returnCode;
    }

    @Override
    public int initializeIO(List<String> fieldNames, List<String> matchedColumnNames,
                            List<String> notmatchedColumnNames, List<String> matchConditionColumnNames,
                            Properties parameters, List<ConnectorMessage> messages) {
        // The matched, unmatched and match-condition column lists are ignored; only field names
        // and parameters are used.
        return initializeIO(fieldNames, parameters, messages);
    }

    /**
     * operation not supported
     */
    @Override
    public int beginDataProcessingForTable(String tableName,
            List<ConnectorMessage> messages) {
        throw new UnsupportedOperationException();
    }

    /**
     * operation not supported
     */
    @Override
    public int endDataProcessingForTable(String tableName,
            ConcurrentMap<InternalCDCCompletionInfo, String> completionStatus,
            List<ConnectorMessage> messages) {

        throw new UnsupportedOperationException();
    }

    /**
     * operation not supported
     */
    @Override
    public void registerEvent(ConnectorEvent e) {
        throw new UnsupportedOperationException();
    }

    /**
     * operation not supported
     */
    @Override
    public void unregisterEvent(ConnectorEvent e) {
        throw new UnsupportedOperationException();
    }

    /**
     * Protected factory so subclasses can supply a different handler; it reads
     * isToAbortIfAnyRejectedRecord at call time.
     */
    protected RejectedRecordHandler getRejectedRecordHandler(String rejectedRecordLogDir, List<ConnectorMessage> messages) {
        return new RejectedRecordHandler(rejectedRecordLogDir, isToAbortIfAnyRejectedRecord, messages);
    }

    /**
     * Subclass hook called only after validation passes and the optional config file loads; it
     * receives the file's settings and the raw channel properties.
     */
    protected abstract void initializeProducer(Properties streamingFrameworkProperties,
                                               Properties ioProperties, List<ConnectorMessage> messages)
                                                throws Exception;

    /**
     * Validate parameters; the producer config and client id must not be
     * undefined environment variables
     *
     * @return returns true if validation passes.
     */
    protected boolean validateParameters(Properties connectorParameters,
            List<ConnectorMessage> messages) {

        // Both keywords are checked even after the first failure, so every offending value
        // produces its own error message.
        boolean isValid = true;

        if (connectorParameters.containsKey(PRODUCER_CONFIG_DTL_KEYWORD)) {
            // The value is rejected when isEnvironmentVariable flags it, and the offending value
            // itself is named in the error.
            if (isEnvironmentVariable(connectorParameters.getProperty(PRODUCER_CONFIG_DTL_KEYWORD))) {
                MessageUtility.addErrorMessage(this.messages.envVarNotDefined(connectorParameters.getProperty(PRODUCER_CONFIG_DTL_KEYWORD)), messages);
                isValid = false;
            }
        }

        if (connectorParameters.containsKey(CLIENT_ID_DTL_KEYWORD)) {
            if (isEnvironmentVariable(connectorParameters.getProperty(CLIENT_ID_DTL_KEYWORD))) {
                MessageUtility.addErrorMessage(this.messages.envVarNotDefined(connectorParameters.getProperty(CLIENT_ID_DTL_KEYWORD)), messages);
                isValid = false;
            }
        }

        return isValid;
    }

    /**
     * Method to return information about parameters that can be used in the creating the format
     *
     * @param parameterMetadata List of parameters
     * @param messages list of messages
     */
    @Override
    public int getParameters(List<ParameterMetadata> parameterMetadata, List<ConnectorMessage> messages) {

        // The superclass adds its parameters first, so this channel's four entries follow them in
        // the list.
        super.getParameters(parameterMetadata, messages);

        // The null check comes after the superclass call, so that call also receives a null list.
        if (parameterMetadata == null) {
            return DataConnectorStatus.DMX_CONNECTOR_API_STATUS_FAILURE.getCode();
        }

        // Client id is an optional string whose default is empty.
        ParameterMetadata clientIdParameter = new com.melrotra.dmx.connector.ParameterMetadata();
        clientIdParameter.setDefaultValue("");
        clientIdParameter.setShortName(this.messages.getClientIdShortname());
        clientIdParameter.setDescription(this.messages.getClientIdDescription());
        clientIdParameter.setDtlKeyword(CLIENT_ID_DTL_KEYWORD);
        clientIdParameter.setParameterType(ParameterMetadata.ParameterType.PARAMETER_TYPE_STRING);
        clientIdParameter.setEnumDescriptions(new ArrayList<>());
        clientIdParameter.setRequired(false);
        parameterMetadata.add(clientIdParameter);

        // Uses the same keyword as PRODUCER_CONFIG_DTL_KEYWORD, spelled out, with a file-path
        // type.
        ParameterMetadata producerConfigFileParameter = new com.melrotra.dmx.connector.ParameterMetadata();
        producerConfigFileParameter.setDtlKeyword("PRODUCERCONFIG");
        producerConfigFileParameter.setParameterType(ParameterMetadata.ParameterType.PARAMETER_TYPE_FILEPATH);
        producerConfigFileParameter.setShortName(this.messages.getProducerConfigShortname());
        producerConfigFileParameter.setDescription(this.messages.getProducerConfigDescription());
        producerConfigFileParameter.setDefaultValue("");
        producerConfigFileParameter.setEnumDescriptions(new ArrayList<>());
        producerConfigFileParameter.setRequired(false);
        parameterMetadata.add(producerConfigFileParameter);

        // Optional directory for the rejected-record log, passed to the handler as
        // REJECTEDRECORDLOGDIR.
        ParameterMetadata rejectedRecordFileDirectoryParameter = new com.melrotra.dmx.connector.ParameterMetadata();
        rejectedRecordFileDirectoryParameter.setDtlKeyword(REJECTED_RECORD_LOG_DIRECTORY_DTL_KEYWORD);
        rejectedRecordFileDirectoryParameter.setParameterType(ParameterMetadata.ParameterType.PARAMETER_TYPE_STRING);
        rejectedRecordFileDirectoryParameter.setShortName(this.messages.getRejectedRecordLogDirShortname());
        rejectedRecordFileDirectoryParameter.setDescription(this.messages.getRejectedRecordLogDirDescription());
        rejectedRecordFileDirectoryParameter.setDefaultValue("");
        rejectedRecordFileDirectoryParameter.setEnumDescriptions(new ArrayList<>());
        rejectedRecordFileDirectoryParameter.setRequired(false);
        parameterMetadata.add(rejectedRecordFileDirectoryParameter);

        ParameterMetadata abortIfRejectedRecordParameter = new com.melrotra.dmx.connector.ParameterMetadata();
        abortIfRejectedRecordParameter.setDtlKeyword("ABORTIFREJECTEDRECORD");
        abortIfRejectedRecordParameter.setParameterType(ParameterMetadata.ParameterType.PARAMETER_TYPE_BOOL);
        abortIfRejectedRecordParameter.setShortName(this.messages.getAbortIfRejectedRecordShortname());
        abortIfRejectedRecordParameter.setDescription(this.messages.getAbortIfRejectedRecordDescription());

        // Stays null, so no default is advertised, when neither environment variable is set or the
        // first defined one holds an unrecognised value.
        String abortIfRejectedDefault = null;
        List<String> abortIfRejectedEnvVars =
            Arrays.asList("DMX_STREAMING_ABORT_IF_REJECTED_RECORD", "DMX_STREAMING_ABORT_IF_REJECTED");

        Iterator<String> envVarIterator = abortIfRejectedEnvVars.iterator();
        String abortIfRejectedDefaultThruEnv = null;
        // Same first-defined-wins scan as in initializeIO, but there is no property to defer to
        // here, so a plain "true" always advertises TRUE.
        while (envVarIterator.hasNext() && abortIfRejectedDefaultThruEnv == null) {
            abortIfRejectedDefaultThruEnv = systemClassWrapper.getEnv(envVarIterator.next());

            if (abortIfRejectedDefaultThruEnv != null) {
                // For example, DMX_STREAMING_ABORT_IF_REJECTED_RECORD=yes is defined but matches
                // nothing, which ends the scan with a null default even if the second variable
                // holds forced-yes.
                if (Boolean.parseBoolean(abortIfRejectedDefaultThruEnv)) {
                    abortIfRejectedDefault = "TRUE";
                } else if (abortIfRejectedDefaultThruEnv.compareToIgnoreCase("forced-yes") == 0) {
                    abortIfRejectedDefault = "TRUE";
                } else if (abortIfRejectedDefaultThruEnv.compareToIgnoreCase("forced-no") == 0) {
                    abortIfRejectedDefault = "FALSE";
                }
            }
        }

        abortIfRejectedRecordParameter.setDefaultValue(abortIfRejectedDefault);
        abortIfRejectedRecordParameter.setEnumDescriptions(new ArrayList<>());
        abortIfRejectedRecordParameter.setRequired(false);
        parameterMetadata.add(abortIfRejectedRecordParameter);

        return DataConnectorStatus.DMX_CONNECTOR_API_STATUS_SUCCESS.getCode();
    }

    /**
     * Writes a set of records to the streaming system. Rejected records are checked after every record
     * if any rejected record aborts the task, otherwise after every half of the maximum number of stored
     * rejected record exceptions, so that the exception list does not overflow between two checks.
     *
     * @param  writableRecordList The records to be written to target
     * @param  rejectRecordInfo The output list collecting rejected records info captured
     * 					during writeRecord operation
     * @param  messages Any errors or warnings raised during write operation
     * @return returns the status of the write operation
     */
    public int writeRecords(List<Record> writableRecordList, Map<Long,
            List<ConnectorMessage>> rejectRecordInfo,
            long startRecordNumber,
            List<ConnectorMessage> messages) {

        // Stays success unless a reject check asks to stop; conversion and write failures alone do
        // not change it.
        int writeStatus = DataConnectorStatus.DMX_CONNECTOR_API_STATUS_SUCCESS.getCode();
        long numRecordsProcessedBeforeEachRejectCheck;
        if (isToAbortIfAnyRejectedRecord) {
            // if any rejected record triggers the termination, early checks are put in place
            numRecordsProcessedBeforeEachRejectCheck = 1;
        } else {
            // Integer division: a maximum of 100 gives a check every 50 records; a maximum of 0 or
            // 1 gives 0, and because the counter is compared with >= the check then runs after
            // every record.
            numRecordsProcessedBeforeEachRejectCheck = rejectedRecordHandler.getMaximumStoredRejectedRecordExceptions() / 2;
        }

        long numRecordsProcessedSinceLastRejectCheck = 0;
        // Pre-incremented in the loop, so numbering continues from startRecordNumber: with
        // startRecordNumber 100 the records are numbered 101, 102, 103 and so on.
        long recordNumberBeingProcessed = startRecordNumber;
        boolean isContinuingTask = true;

        StreamingOutputChannelImpl<T> outputChannel = this;
        Iterator<Record> recordIterator = writableRecordList.iterator();

        // isContinuingTask lets a failed reject check stop the loop before the next record is
        // taken.
        while (recordIterator.hasNext() && isContinuingTask) {
            Record individualRecord = recordIterator.next();
            recordNumberBeingProcessed++;
            numRecordsProcessedSinceLastRejectCheck++;

            T record = null;

            try {
                // Conversion happens inside the try so that a conversion failure is handled as a
                // rejection of this record rather than ending the batch.
                record = convertDMXRecord2StreamingRecord(individualRecord, recordNumberBeingProcessed, messages);
                streamingProducer.writeRecord(record, recordNumberBeingProcessed, rejectedRecordHandler, outputChannel);
            } catch (Exception e) {
                // This exception handler is to handle the failed attempt of
                // 1. converting DMX record to streaming record, or
                // 2. writing the converted record into streaming target.

                logger.debug("<Function writeRecords> In catch");
                // A null record means conversion itself failed, so there are no converted bytes
                // for the rejected-record file and only the exception is kept.
                if (record != null) {
                    rejectedRecordHandler.writeToFile(getRecordValue(record));
                }
                // The exception is stored before the count is raised; processRejectedRecords takes
                // one stored exception per counted rejection, so the two must stay paired.
                rejectedRecordHandler.storeRejectedRecordException(recordNumberBeingProcessed, e);
                rejectedRecordHandler.incrementRejectedRecordsNumber();
            }

            // Rejections are counted by the handler rather than by this loop, so whatever the
            // handler has gathered since the last check is reported here.
            if (numRecordsProcessedSinceLastRejectCheck >= numRecordsProcessedBeforeEachRejectCheck) {
                boolean isContinuingTaskTmp = processRejectedRecords(rejectRecordInfo, messages);

                if (isContinuingTaskTmp == false) {
                    isContinuingTask = false;
                    writeStatus = DataConnectorStatus.DMX_CONNECTOR_API_STATUS_FAILURE.getCode();
                    // Records not yet reached count as skipped: with startRecordNumber 100, a list
                    // of 10 and a stop at record 103, 3 were processed and 7 are added to the
                    // skipped total.
                    long numRecordsProcessed = recordNumberBeingProcessed - startRecordNumber;
                    numRecordsSkippedInWriteWhileAborting += (writableRecordList.size() - numRecordsProcessed);
                }

                // Resetting after every check means that in abort mode, with an interval of 1, the
                // counter is always 0 after the loop and the final check below never runs.
                numRecordsProcessedSinceLastRejectCheck = 0;
            }
        }

        // Drains rejections from a partial last interval; the result is ignored because this is
        // reached only with a non-abort interval, where processRejectedRecords always returns
        // true.
        if (numRecordsProcessedSinceLastRejectCheck > 0) {
            processRejectedRecords(rejectRecordInfo, messages);
        }

        return writeStatus;
    }

    /**
     * Serves as a sub-function of writeRecords. This private function is intended to record the messages of all the
     * newly produced rejected records into a given list.
     *
     * @param  rejectRecordInfo The output list collecting rejected records info captured
     * 					during writeRecord operation
     * @param  messages Any errors or warnings raised during write operation
     * @return boolean indicate if the write operation should continue.
     */
    private boolean processRejectedRecords(Map<Long, List<ConnectorMessage>> rejectRecordInfo,
                List<ConnectorMessage> messages) {

        boolean isContinuingTask = true;

        long numTotalRejectedRecords = rejectedRecordHandler.getRejectedRecordsNumber();
        // Only rejections added since the previous call are handled; for example, 7 counted with 5
        // already processed gives 2 new ones.
        long numNewlyRejectedRecords = numTotalRejectedRecords - numRejectedRecordsProcessed;

        if (numNewlyRejectedRecords > 0) {
            logger.debug("<Function processRejectedRecords> Total number of rejected records = " + numTotalRejectedRecords);
            logger.debug("<Function processRejectedRecords> numRejectedRecordsProcessed = " + numRejectedRecordsProcessed);

            // Assumes the handler yields exceptions in the order they were stored, one per newly
            // counted rejection.
            for (int i = 0; i < numNewlyRejectedRecords; i++) {
                RejectedRecordExceptionInfo exceptionInfo = rejectedRecordHandler.getNextRejectedRecordException();

                long rejectedRecordNumber = exceptionInfo.getRecordNumber();

                MessageUtility.addWarningMessage(this.messages.outputChannelWriteFailed(rejectedRecordNumber + ""), messages);
                MessageUtility.addMessagesFromApiException(exceptionInfo.getException(), ConnectorMessage.MessageSeverity.WARNING, apiGenericMessages, messages);
                // Each rejected record number maps to a snapshot copy of the message list, so
                // later edits to messages do not change stored entries.
                rejectRecordInfo.put(rejectedRecordNumber, new ArrayList<>(messages));

                // Without abort the list is emptied after each snapshot so each entry holds only
                // its own warnings; with abort the list keeps growing, so later entries also carry
                // earlier warnings.
                if (!isToAbortIfAnyRejectedRecord) {
                    messages.clear();
                }
            }

            // Advancing the cursor by the whole batch keeps later calls from reporting these
            // rejections again.
            numRejectedRecordsProcessed += numNewlyRejectedRecords;

            //Early abort
            if (isToAbortIfAnyRejectedRecord) {
                // In abort mode any new rejection stops the task and adds the summary as an ERROR;
                // without new rejections this call returns true even in abort mode.
                isContinuingTask = false;
                addRejectedRecordSummaryMessage(numTotalRejectedRecords, ConnectorMessage.MessageSeverity.ERROR, messages);
            }
        }

        return isContinuingTask;
    }

    /**
     * Writes a set of records to the streaming system. Failed records are also added to the external
     * exception list and return codes. Rejected records are checked in the same intervals as in
     * writeRecords, and the producer is flushed once all records are written.
     *
     * @param  writableRecordList The records to be written to target
     * @param  rejectRecordInfo The output list collecting rejected records info captured during writeRecord operation
     * @param  exceptionList externally managed exceptionList for storing the exception of each rejected record number
     * @param  returnCodes externally managed return codes per record number
     * @param  startRecordNumber that this output channel (out of possible multiple output channels)
     * 			starts with.
     * @param  messages Any errors or warnings raised during write operation
     * @return returns the status of the write operation
     */
    public int writeRecordsWait(List<Record> writableRecordList,
            Map<Long, List<ConnectorMessage>> rejectRecordInfo, Map<String,
            Exception> exceptionList,
            ConcurrentMap<String, Boolean> returnCodes,
            long startRecordNumber,
            List<ConnectorMessage> messages) {

        int writeStatus = DataConnectorStatus.DMX_CONNECTOR_API_STATUS_SUCCESS.getCode();
        long numRecordsProcessedBeforeEachRejectCheck;
        if (isToAbortIfAnyRejectedRecord) {
            // if any rejected record triggers the termination, early checks are put in place
            numRecordsProcessedBeforeEachRejectCheck = 1;
        } else {
            // Same interval rule as writeRecords: 1 in abort mode, otherwise half of the handler's
            // stored-exception maximum.
            numRecordsProcessedBeforeEachRejectCheck = rejectedRecordHandler.getMaximumStoredRejectedRecordExceptions() / 2;
        }

        long numRecordsProcessedSinceLastRejectCheck = 0;
        long recordNumberBeingProcessed = startRecordNumber;
        boolean isContinuingTask = true;

        StreamingOutputChannelImpl<T> outputChannel = this;
        Iterator<Record> recordIterator = writableRecordList.iterator();

        while (recordIterator.hasNext() && isContinuingTask) {
            Record individualRecord = recordIterator.next();
            recordNumberBeingProcessed++;
            numRecordsProcessedSinceLastRejectCheck++;

            T record = null;

            try {
                record = convertDMXRecord2StreamingRecord(individualRecord, recordNumberBeingProcessed, messages);
                // This producer overload also receives exceptionList and returnCodes, the
                // caller-owned maps that the catch below fills for failures on this side.
                streamingProducer.writeRecord(record, rejectedRecordHandler, recordNumberBeingProcessed, exceptionList, returnCodes, outputChannel);
            } catch (Exception e) {
                // This exception handler is to handle the failed attempt of
                // 1. converting DMX record to streaming record, or
                // 2. writing the converted record into streaming target.

                logger.debug("<Function writeRecordsWait> In catch", e);

                if (record != null) {
                    rejectedRecordHandler.writeToFile(getRecordValue(record));
                }

                rejectedRecordHandler.storeRejectedRecordException(recordNumberBeingProcessed, e);
                rejectedRecordHandler.incrementRejectedRecordsNumber();
                // Keys are the decimal record number, for example "101", matching the returnCodes
                // entry written next, where false marks the failure.
                exceptionList.put(Long.toString(recordNumberBeingProcessed), e);
                returnCodes.put(Long.toString(recordNumberBeingProcessed), false);
            }

            if (numRecordsProcessedSinceLastRejectCheck >= numRecordsProcessedBeforeEachRejectCheck) {
                boolean isContinuingTaskTmp = processRejectedRecords(rejectRecordInfo, messages);

                if (isContinuingTaskTmp == false) {
                    isContinuingTask = false;
                    writeStatus = DataConnectorStatus.DMX_CONNECTOR_API_STATUS_FAILURE.getCode();
                    long numRecordsProcessed = recordNumberBeingProcessed - startRecordNumber;
                    numRecordsSkippedInWriteWhileAborting += (writableRecordList.size() - numRecordsProcessed);
                }

                numRecordsProcessedSinceLastRejectCheck = 0;
            }
        }

        // The flush runs even after an early stop, and it comes before the final check, so
        // rejections that reach the handler during the flush are reported in this call.
        streamingProducer.flush();

        // As in writeRecords, this runs only with a non-abort interval, so its result cannot stop
        // the task and is ignored.
        if (numRecordsProcessedSinceLastRejectCheck > 0) {
            processRejectedRecords(rejectRecordInfo, messages);
        }

        return writeStatus;
    }

    @Override
    public int writeRecordsWait(
            List<Record> writableRecordList,
            ConcurrentMap<InternalCDCCompletionInfo, String> completionStatus,
            List<ConnectorMessage> messages) {

        throw new UnsupportedOperationException();
    }

    /**
     * Returns raw byte[] value of record.
     *
     * @param record
     * @return raw byte[] value of record that is used in rejected records file
     */
    public abstract byte[] getRecordValue(T record);

    /**
     * Converts DMX <@code Record> to custom streaming type T that is used for streaming framework
     *
     * @param  individualRecord
     * @param  recordNumber
     * @param  messages
     * @return converted record object of type T
     */
    abstract protected T convertDMXRecord2StreamingRecord(Record individualRecord, long recordNumber, List<ConnectorMessage> messages);

    /**
     * operation not supported
     */
    @Override
    public int additionalInitializeIO(List<FieldProperties> layout,
            Map<String, String> parameters,
            List<ConnectorMessage> messages) {
        throw new UnsupportedOperationException();
    }

    /**
     * Closes the output channel.
     *
     * @param isSuccessful unused
     * @param additionalRejectedRecords output variable of number of additionally rejected records
     * @param messages warnings or errors produced while closing
     * @return status output channel status
     */
    @Override
    public int close(boolean isSuccessful, AtomicLong additionalRejectedRecords,
            List<ConnectorMessage> messages) {

        // With no producer the status stays success unless the reject check below fails.
        int writeStatus = DataConnectorStatus.DMX_CONNECTOR_API_STATUS_SUCCESS.getCode();
        // Flushes before closing so that pending writes finish, and any rejections they cause are
        // counted before the handler is read below.
        if (streamingProducer != null) {
            streamingProducer.flush();
            writeStatus = streamingProducer.close(messages);
        }

        // Falls back to the processed count when no handler exists, which makes the first part of
        // the additional-records sum zero.
        long totalRejectedRecords = numRejectedRecordsProcessed;
        if (rejectedRecordHandler != null) {
            // Read before processRejectedRecords below, which advances numRejectedRecordsProcessed
            // from the handler's count at its own read.
            totalRejectedRecords = rejectedRecordHandler.getRejectedRecordsNumber();
            logger.debug("<Function close> Total number of rejected records = " + totalRejectedRecords);

            if (totalRejectedRecords > 0) {
                // A local map receives the per-record entries and is not returned; only the
                // warnings and errors added to messages reach the caller.
                Map<Long, List<ConnectorMessage>> rejectRecordInfo = new TreeMap<>();

                // In abort mode any rejection not yet drained makes this return false and turns
                // the close status into a failure.
                boolean isContinuingTask = processRejectedRecords(rejectRecordInfo, messages);

                if (isContinuingTask == false) {
                    writeStatus = DataConnectorStatus.DMX_CONNECTOR_API_STATUS_FAILURE.getCode();
                }

                // Added as a WARNING only if no ERROR summary was already issued by an abort.
                addRejectedRecordSummaryMessage(totalRejectedRecords, ConnectorMessage.MessageSeverity.WARNING, messages);
            }

            // Closed after the summary, which still reads the handler's file path.
            rejectedRecordHandler.close();
        }

        // After the drain above the processed count normally equals the total read earlier, so
        // when the handler's count did not change between the two reads this is just the
        // skipped-record total; for example, 0 + 7 skipped gives 7.
        long additionalRecords = totalRejectedRecords - numRejectedRecordsProcessed + numRecordsSkippedInWriteWhileAborting;
        logger.debug("<Function close> Additional rejected records = " + additionalRecords);
        additionalRejectedRecords.set(additionalRecords);

        return writeStatus;
    }

    protected void addRejectedRecordSummaryMessage(long numRejectedRecordsToReport, ConnectorMessage.MessageSeverity messageSeverity,
            List<ConnectorMessage> messages) {

        // Only the first call adds a message; later calls, including close after an abort, do
        // nothing.
        if (isRejectedRecordSummaryMessageIssued == false) {
            long totalRejectedRecords = numRejectedRecordsToReport;

            StringBuilder messageToAdd = new StringBuilder();
            // The path is read from the handler, which must therefore still be open when this
            // runs.
            String rejectedRecordFile = rejectedRecordHandler.getFilePath();

            messageToAdd.append(this.messages.outputChannelErrorEncountered(totalRejectedRecords, topic));

            // The file location is appended only when the handler reports a non-empty path.
            if (rejectedRecordFile.isEmpty() == false) {
                messageToAdd.append(" ");

                // For a locally created file the host name is added so the file can be located; a
                // lookup failure is only logged and the placeholder "<Unknown>" is used.
                if (rejectedRecordHandler.isRejectedRecordFileCreatedLocally()) {
                    String hostname = "<Unknown>";
                    try {
                        hostname = InetAddress.getLocalHost().getHostName();
                    } catch (Exception e) {
                        logger.debug(e.getMessage());
                    }

                    messageToAdd.append(this.messages.rejectedRecordLocalFilePrint(rejectedRecordFile, hostname));
                } else {
                    messageToAdd.append(this.messages.rejectedRecordDistributedFilePrint(rejectedRecordFile));
                }
            }
            logger.debug(messageToAdd.toString());

            // Added through MessageUtility.insertMessage, unlike the per-record messages, which
            // use addWarningMessage and addErrorMessage.
            MessageUtility.insertMessage(messageSeverity, messageToAdd.toString(), messages);
            isRejectedRecordSummaryMessageIssued = true;
        }
    }

    /**
     * Writes a record to the streaming system in a synchronous mode regardless of the
     * configured abort parameter setting or the length of the exception list.
     *
     * @param  individualRecord The record to be written to target
     * @param  messages Any errors or warnings raised during write operation
     * @return returns the status of the write operation
     */
    public int writeRecord(Record individualRecord, List<ConnectorMessage> messages) {

        int writeStatus = DataConnectorStatus.DMX_CONNECTOR_API_STATUS_SUCCESS.getCode();

        T record = null;
        // Every record written through this method is numbered 0, because no sequence is kept
        // here.
        long recordNumberBeingProcessed = 0;

        record = convertDMXRecord2StreamingRecord(individualRecord, recordNumberBeingProcessed, messages);
        // No try or catch: conversion and write exceptions propagate to the caller, and the
        // rejected-record handler and abort flag play no part.
        streamingProducer.writeSynchronousRecord(record);

        return writeStatus;
    }

    /**
     * operation not supported
     */
    @Override
    public void updateIOProperties(Properties ioProperties) {
        throw new UnsupportedOperationException();
    }

}
