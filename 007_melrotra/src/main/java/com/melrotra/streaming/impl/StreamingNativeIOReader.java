/*
 * Runs as a background thread that pulls items from an iterator, has a subclass turn each one into
 * fields on a recycled record, and hands each record to a bounded buffer for a consumer.
 * initializeForRead must be called before the thread starts so that the iterator, factory and
 * buffer are set. Failures in hasNext or processRecord are kept in fatalErrorMessage instead of
 * being thrown. Once hasNext returns false, an end-of-records marker carrying any saved error is
 * queued last.
 */
package com.melrotra.streaming.impl;

import com.melrotra.dmx.connector.Field;
import com.melrotra.dmx.connector.util.DynamicBufferManager;
import com.melrotra.dmx.connector.util.RecyclingItemsFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class StreamingNativeIOReader<T> extends Thread  {

	protected static final byte[] ZERO_BYTE = new byte[0];

	private final Logger logger = LogManager.getLogger(StreamingNativeIOReader.class);

	/**
	 * Seconds to wait on each offer attempt; because offers are retried in a loop, this bounds
	 * only one wait and not the total.
	 */
	private static final long BUFFER_MANAGER_OFFER_TIMEOUT = 30;

	protected Iterator<T> recordIterator;

	protected List<String> fieldNames = null;

	private RecyclingItemsFactory<StreamingRecordImpl> itemsFactory;

	private DynamicBufferManager<StreamingRecordImpl> bufferManager;
	
	private String fatalErrorMessage = null;

	public StreamingNativeIOReader() {
	}

	public void initializeForRead(RecyclingItemsFactory<StreamingRecordImpl> itemsFactory,
			DynamicBufferManager<StreamingRecordImpl> bufferManager, Iterator<T> recordIterator, List<String> fieldNames)
			throws IOException {
		this.recordIterator = recordIterator;
		this.fieldNames = fieldNames;
		this.itemsFactory = itemsFactory;
		this.bufferManager = bufferManager;
	}

	@Override
	public void run() {

		try {
			readAndFillQueue();
		} catch (Exception e) {
			e.printStackTrace();
			fatalErrorMessage = errorMessage(e);
			// An interrupt comes from an aborting close, which reads no more records.
			if (!(e instanceof InterruptedException)) {
				queueErrorMarker();
			}
		}
		
	}

	private void queueErrorMarker() {
		try {
			StreamingRecordImpl errorRecord = this.itemsFactory.getNewItem(StreamingRecordImpl.class);
			errorRecord.setEOR();
			errorRecord.setError(fatalErrorMessage);
			while (!this.bufferManager.offer(errorRecord, BUFFER_MANAGER_OFFER_TIMEOUT, TimeUnit.SECONDS)) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String errorMessage(Exception e) {
		String message = e.getLocalizedMessage();
		return message != null ? message : e.toString();
	}
	
	/**
	 * Turns a failing source into a normal end: the exception becomes false, which ends the read
	 * loop, and its message is kept for the final marker.
	 */
	private boolean hasNext() {
		
		boolean hasNextRecord = false;
		
		try {
			hasNextRecord = recordIterator.hasNext();

		} catch (Exception e) {
			e.printStackTrace();
			fatalErrorMessage = errorMessage(e);
		}

		return hasNextRecord;

	}
	
	public void readAndFillQueue() throws Exception {

		StreamingRecordImpl streamingRecord = null;
		
		while (hasNext()) {

			streamingRecord = this.itemsFactory.getNewItem(StreamingRecordImpl.class);

			ArrayList<Field> fields = streamingRecord.get();
			// Recycled records can still hold fields from earlier use, so the list is emptied
			// before the subclass fills it.
			resetFields(fields);

			boolean failed = false;
			try {
				processRecord(fields);
			} catch (Exception e) {
				e.printStackTrace();
				// A record that fails processing is flagged end-of-records, carries the error and
				// is queued as the last record; reading then stops.
				streamingRecord.setEOR();
				fatalErrorMessage = errorMessage(e);
				streamingRecord.setError(fatalErrorMessage);
				failed = true;
			}

			// Retries until the buffer accepts the record, so a consumer that stops taking records
			// blocks this thread for as long as it stays stopped.
			while (!this.bufferManager.offer(streamingRecord, BUFFER_MANAGER_OFFER_TIMEOUT, TimeUnit.SECONDS)) {
			}
			if (failed) {
				return;
			}
		}

		// After the source is exhausted, one extra end-of-records record is queued; it carries the
		// last saved error, if any, so the consumer can tell a failure from a normal end.
		streamingRecord = this.itemsFactory.getNewItem(StreamingRecordImpl.class);
		streamingRecord.setEOR();
		
		if( fatalErrorMessage != null ) {
			streamingRecord.setError(fatalErrorMessage);
		}
		
		while (!this.bufferManager.offer(streamingRecord, BUFFER_MANAGER_OFFER_TIMEOUT, TimeUnit.SECONDS)) {
		}

	}

	protected void resetFields(ArrayList<Field> fields){
		fields.clear();
	}

	/**
	 * Called once for each item that hasNext reports; implementations add fields to the cleared
	 * list, and any exception is recorded and queued with the failed record, which ends the read.
	 */
	protected abstract void processRecord(ArrayList<Field> fields) throws Exception ;
	
}
