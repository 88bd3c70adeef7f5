/*
 * Writes batches of records from a request to its output channel, in one call for internal
 * channels or record by record otherwise, and keeps track of which records were rejected. The
 * processed and rejected counters persist across calls on one instance, so a rejected record is
 * keyed by its running position in the whole output, not its position within the batch. Each write
 * saves a rejected-records response that getRejectedRecordResponse later returns for
 * GETREJECTEDRECORDS. The field and record object lists are passed to
 * RequestFormatter.parseDataBulk on every call.
 */
package com.melrotra.dmx.dataengine.handlers;

import com.melrotra.dmx.connector.ConnectorMessage;
import com.melrotra.dmx.connector.OutputChannel;
import com.melrotra.dmx.connector.Record;
import com.melrotra.dmx.connector.internal.InternalOutputChannel;
import com.melrotra.dmx.connector.util.DataConnectorStatus;
import com.melrotra.dmx.dataengine.IRequest;
import com.melrotra.dmx.dataengine.IResponse;
import com.melrotra.dmx.dataengine.common.DataEngineError;
import com.melrotra.dmx.dataengine.common.DataUtility;
import com.melrotra.dmx.dataengine.common.DataValidator;
import com.melrotra.dmx.dataengine.common.RequestFormatter;
import com.melrotra.dmx.dataengine.common.ResponseFormatter;
import com.melrotra.dmx.dataengine.impl.DataEngineFieldImpl;
import com.melrotra.dmx.dataengine.impl.DataEngineRecordImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * @ Handler for writing Output Records.
 *
 *
 *
 */
public class WriteHandler {

	private static final Logger logger = LogManager.getLogger(WriteHandler.class);
	private IResponse	rejectedRecordResponse;
	/**
	 * Running count of records sent across all write calls; it is also the base for numbering
	 * rejected records.
	 */
	private long numOfRecordsProcessed;
	private long numOfRecordsRejected;
	private List<DataEngineFieldImpl> fieldObjects;
	private List<DataEngineRecordImpl> recordObjects;


	public WriteHandler() {
		rejectedRecordResponse = null;
		numOfRecordsProcessed = 0;
		numOfRecordsRejected = 0;

		this.fieldObjects = new ArrayList<DataEngineFieldImpl>();
		this.recordObjects = new ArrayList<DataEngineRecordImpl>();
	}


	public IResponse write(IRequest request) throws DataEngineError
	{
		List<ConnectorMessage> messages = new ArrayList<ConnectorMessage>();
		logger.debug("Handling the write request");
		// These early returns leave the rejectedRecordResponse from the previous write in place.
		if (!DataValidator.hasOutputChannel(request)) {
	           return ResponseFormatter.responseForErrorMessage(request.getOperationName(),
	                   DataUtility.getMessageFromProperty("DC-104"));
	       }
		if (!DataValidator.isValidRequestParameters(request, messages)) {
			return ResponseFormatter.responseFromMessageList(request, messages);
		}
		// Maps a record's running number to the messages that explain its rejection.
		Map<Long, List<ConnectorMessage>> rejectRecordInfo = new HashMap<Long, List<ConnectorMessage>>();
		OutputChannel outputChannel = request.getOutputChannel();

		List<com.melrotra.dmx.connector.Record> writableRecordList 	= RequestFormatter.
					parseDataBulk(request, this.fieldObjects, this.recordObjects);
		// Running number of this batch's last record, the bound for rejectAllRecords.
		long lastRecordNumber = this.numOfRecordsProcessed + writableRecordList.size();
		// Calls the internal write
		byte[] responseBuffer;
		if(outputChannel instanceof InternalOutputChannel) {
			InternalOutputChannel internalOutputChannel = (InternalOutputChannel)outputChannel;
		    try {
		    	// The channel receives the current processed count along with the reject map it
		    	// fills.
		    	int writeStatus = internalOutputChannel.writeRecords(writableRecordList, rejectRecordInfo, this.numOfRecordsProcessed, messages);
		    	// The counters advance only on a success status; any other status still formats a
		    	// response from whatever messages and rejects were reported.
		    	if(writeStatus == DataConnectorStatus.DMX_CONNECTOR_API_STATUS_SUCCESS.getCode()) {
		    		this.numOfRecordsProcessed += writableRecordList.size();
		    		this.numOfRecordsRejected += rejectRecordInfo.size();
				}

		    	responseBuffer = ResponseFormatter.responseforWriteAllRecords(request.getOperationName(),messages,rejectRecordInfo);
		    }catch(Exception e) {
				// On an exception the channel's messages are replaced by one error, the rejects
				// already reported are counted, and rejectAllRecords marks further numbers using
				// that error text.
				messages.clear();
				DataUtility.addErrorMessage(e.toString(),messages);
				this.numOfRecordsRejected += rejectRecordInfo.size();
				rejectAllRecords(rejectRecordInfo, lastRecordNumber, messages);
				responseBuffer= ResponseFormatter.responseforWriteRecordsWithError(request.getOperationName(),messages);
		    }
		}
		else {
			int writeStatus=DataConnectorStatus.DMX_CONNECTOR_API_STATUS_SUCCESS.getCode();
			try {
	            // Messages are cleared for each record so a reject gets only its own messages, and
	            // a copy is stored because the list is cleared again for the next record. For
	            // example, entering with a count of 10 and three records of which the second
	            // fails, the count ends at 13 and key 12 holds the failure.
	            for (com.melrotra.dmx.connector.Record individualRecord : writableRecordList) {
	            	messages.clear();
	            	writeStatus=outputChannel.writeRecord(individualRecord, messages);
	            	this.numOfRecordsProcessed++;
	            	if(isRejected(writeStatus)){
	            		rejectRecordInfo.put(this.numOfRecordsProcessed, new ArrayList<ConnectorMessage>(messages));
	            	}
	  			}
	            // Cleared so the success response carries only the reject map, not the last
	            // record's messages.
	            messages.clear();
	            responseBuffer=ResponseFormatter.responseforWriteRecords(request.getOperationName(),messages, rejectRecordInfo);

	        } catch (Exception e) {
	    	    messages.clear();
	            DataUtility.addErrorMessage(e.toString(),messages);
	            rejectAllRecords(rejectRecordInfo,lastRecordNumber, messages);
	            responseBuffer= ResponseFormatter.responseforWriteRecordsWithError(request.getOperationName(),messages);
	        }
		}
        // Built after either path, so GETREJECTEDRECORDS returns this call's rejects and replaces
        // any earlier ones.
        byte[] rejectedRecordBuffer =ResponseFormatter.responseforRejectedRecords(request.getOperationName(), rejectRecordInfo);
        this.rejectedRecordResponse=ResponseFormatter.prepareResponse(request, rejectedRecordBuffer);
		logger.debug("Write request handled OK for " + this.numOfRecordsProcessed + " records");
		return ResponseFormatter.prepareResponse(request, responseBuffer);
	}

	 /**
	  * Only the failure code counts as a reject; success or any other code does not.
	  */
	 private boolean isRejected(int writeStatus){
        return DataConnectorStatus.DMX_CONNECTOR_API_STATUS_FAILURE.getCode() == writeStatus;
	}


	public IResponse getRejectedRecordResponse(IRequest request) throws DataEngineError
	{
		// Before any write has run, an empty rejects response is built once and cached.
		if (this.rejectedRecordResponse == null) {
			Map<Long, List<ConnectorMessage>> rejectRecordInfo = new HashMap<Long, List<ConnectorMessage>>();
			byte[] rejectedRecordBuffer = ResponseFormatter.responseforRejectedRecords(request.getOperationName(), rejectRecordInfo);
			this.rejectedRecordResponse = ResponseFormatter.prepareResponse(request, rejectedRecordBuffer);
        }
		return this.rejectedRecordResponse;
	}


	public void setRejectedRecordResponse(IResponse rejectedRecordResponse) {
		this.rejectedRecordResponse = rejectedRecordResponse;
	}


	public List<DataEngineFieldImpl> getFieldObjects() {
		return this.fieldObjects;
	}


	public void setFieldObjects(List<DataEngineFieldImpl> fieldObjects) {
		this.fieldObjects = fieldObjects;
	}


	public List<DataEngineRecordImpl> getRecordObjects() {
		return this.recordObjects;
	}


	public void setRecordObjects(List<DataEngineRecordImpl> recordObjects) {
		this.recordObjects = recordObjects;
	}


	 /**
	  * For each number after the current count without an entry, adds a reject entry that carries the single error
	  * text, advancing the count until it reaches the running number maxRecordCount; for example, a
	  * count of 2 and a limit of 4 add keys 3 and 4.
	  */
	 private void rejectAllRecords(Map<Long, List<ConnectorMessage>> rejectRecordInfo, long maxRecordCount, List<ConnectorMessage> messages) {
            String errorMessage = messages.stream().filter(Objects::nonNull).map(ConnectorMessage::getMessage)
                    .collect(Collectors.joining(", "));
        while (this.numOfRecordsProcessed < maxRecordCount) {
            this.numOfRecordsProcessed++;
            rejectRecordInfo.putIfAbsent(this.numOfRecordsProcessed,
                Collections.singletonList(
                new ConnectorMessage(ConnectorMessage.MessageSeverity.ERROR, errorMessage)));

        }

    }
}//end of WriteHandler
