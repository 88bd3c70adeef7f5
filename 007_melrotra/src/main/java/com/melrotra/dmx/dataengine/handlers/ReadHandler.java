/*
 * Reads one batch of records from the request's input channel per call and returns the formatted
 * data. A separate message response is kept, which READMESSAGES later fetches through getMessage.
 * Read progress is carried between calls in a ReadRecordsStatus that is passed back into the
 * formatter each time, so one instance must serve the consecutive reads of a channel.
 */
package com.melrotra.dmx.dataengine.handlers;

import com.melrotra.dmx.connector.InputChannel;
import com.melrotra.dmx.connector.Record;
import com.melrotra.dmx.dataengine.IRequest;
import com.melrotra.dmx.dataengine.IResponse;
import com.melrotra.dmx.dataengine.common.BufferPool;
import com.melrotra.dmx.dataengine.common.DataEngineError;
import com.melrotra.dmx.dataengine.common.DataUtility;
import com.melrotra.dmx.dataengine.common.DataValidator;
import com.melrotra.dmx.dataengine.common.ReadRecordsStatus;
import com.melrotra.dmx.dataengine.common.ResponseFormatter;

import java.util.Iterator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * @ Handler for reading Input records
 *
 */
public class ReadHandler {
	private static final Logger logger = LogManager.getLogger(ReadHandler.class);
	private InputChannel inputChannel;
	/**
	 * A four-byte payload shared by all instances and returned as the data response whenever no
	 * records can be sent; the reason goes into message instead.
	 */
	private static byte[] emptyByte=new byte[4];
	/**
	 * Passed into each responseForReadRecords call and replaced by its result, so the formatter
	 * continues from the previous batch's state.
	 */
	private ReadRecordsStatus readRecordStatus;
	/**
	 * Overwritten by every read call, both on success and on each failure path.
	 */
	private IResponse	message;

	public ReadHandler() {
		inputChannel = null;
		readRecordStatus = new ReadRecordsStatus();
		message = null;
	}

	public IResponse read(IRequest request) throws DataEngineError {
		try {
			if (!DataValidator.hasInputChannel(request)) {
				message = ResponseFormatter.responseForErrorMessage(request.getOperationName(),
						DataUtility.getMessageFromProperty("DC-103"));
				return ResponseFormatter.prepareResponse(request, emptyByte);
			}
			InputChannel inputChannel = request.getInputChannel();
			Iterator<Record> recordsIterator = inputChannel.readRecords();
			logger.debug("recordsIterator." + recordsIterator);
			if (recordsIterator == null) {
				message = ResponseFormatter.responseForErrorMessage(request.getOperationName(),
						DataUtility.getMessageFromProperty("DC-108"));
				return ResponseFormatter.prepareResponse(request, emptyByte);
			}
			ReadRecordsStatus data = ResponseFormatter.responseForReadRecords(inputChannel, recordsIterator,
					request.getFieldLayout(), readRecordStatus);
			// One batch yields two responses: the message part is kept for READMESSAGES and the
			// data part is returned now.
			this.message = ResponseFormatter.prepareResponse(request, data.getMessage());
			IResponse response = ResponseFormatter.prepareResponse(request, data.getDataBuffer());
			BufferPool bf = ResponseFormatter.getBufferPool();
			// The data buffer goes back to the shared pool only after both responses are built,
			// and the status drops its reference so the next call does not carry it.
			bf.putBuffer(data.getDataBuffer());
			data.setDataBuffer(null);
			this.readRecordStatus = data;
			return response;
		}
		catch (Throwable error){
			 // Any failure, errors included, leaves the error text in message and returns the
			 // empty payload instead of throwing.
			 DataUtility.printStackTraceIfNeeded(error);
			this.message = ResponseFormatter.responseForErrorMessage(request.getOperationName(),
					error.toString());
			return ResponseFormatter.prepareResponse(request, emptyByte);
		}
	}

	public InputChannel getInputChannel() {
		return this.inputChannel;
	}

	public void setInputChannel(InputChannel inputChannel) {
		this.inputChannel = inputChannel;
	}

	public IResponse getMessage() {
		return this.message;
	}

	public void setMessage(IResponse message) {
		this.message = message;
	}

	public ReadRecordsStatus getReadRecordStatus() {
		return this.readRecordStatus;
	}

	public void setReadRecordStatus(ReadRecordsStatus readRecordStatus) {
		this.readRecordStatus = readRecordStatus;
	}

}//end of ReadHandler
