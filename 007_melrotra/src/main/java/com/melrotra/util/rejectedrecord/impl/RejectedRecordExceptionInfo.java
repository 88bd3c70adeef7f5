/*
 * The exception that rejected one record, with the record's running number.
 */
package com.melrotra.util.rejectedrecord.impl;

public class RejectedRecordExceptionInfo {

	private final long recordNumber;
	private final Exception exception;

	public RejectedRecordExceptionInfo(long recordNumber, Exception exception) {
		this.recordNumber = recordNumber;
		this.exception = exception;
	}

	public long getRecordNumber() {
		return recordNumber;
	}

	public Exception getException() {
		return exception;
	}
}
