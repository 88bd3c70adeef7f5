/*
 * Holds one request's counters in three stages: rows, bytes and transactions retrieved; rows and
 * bytes sent, plus a skipped-rows count for sending; and rows, bytes and transactions applied.
 * Every counter starts at 0, and each setter overwrites its value rather than adding to it, so
 * whoever fills one must set every stage it needs. ClipCmdKernelRequest.statistics returns one of
 * these.
 */
package com.melrotra.cdclistener.client;

public class RequestStatistics {
	
	private long retrievedRows = 0 ;
	private long retrievedBytes = 0 ;
	private long retrievedTransactions = 0 ;
	private long sentRows = 0 ;
	private long sentBytes = 0 ;
	/**
	 * Kept apart from sentRows; nothing here ties the two counts together or checks that either is
	 * non-negative.
	 */
	private long sentRowsSkipped = 0 ;
	private long appliedRows = 0 ;
	private long appliedBytes = 0 ;
	private long appliedTransactions = 0 ;

	public long getRetrievedRows() {
		return this.retrievedRows;
	}
	public void setRetrievedRows(long retrievedRows) {
		this.retrievedRows = retrievedRows;
	}
	public long getRetrievedBytes() {
		return this.retrievedBytes;
	}
	public void setRetrievedBytes(long retrievedBytes) {
		this.retrievedBytes = retrievedBytes;
	}
	public long getRetrievedTransactions() {
		return this.retrievedTransactions;
	}
	public void setRetrievedTransactions(long retrievedTransactions) {
		this.retrievedTransactions = retrievedTransactions;
	}
	public long getSentRows() {
		return this.sentRows;
	}
	public void setSentRows(long sentRows) {
		this.sentRows = sentRows;
	}
	public long getSentBytes() {
		return this.sentBytes;
	}
	public void setSentBytes(long sentBytes) {
		this.sentBytes = sentBytes;
	}
	public long getSentRowsSkipped() {
		return this.sentRowsSkipped;
	}
	public void setSentRowsSkipped(long sentRowsSkipped) {
		this.sentRowsSkipped = sentRowsSkipped;
	}
	public long getAppliedRows() {
		return this.appliedRows;
	}
	public void setAppliedRows(long appliedRows) {
		this.appliedRows = appliedRows;
	}
	public long getAppliedBytes() {
		return this.appliedBytes;
	}
	public void setAppliedBytes(long appliedBytes) {
		this.appliedBytes = appliedBytes;
	}
	public long getAppliedTransactions() {
		return this.appliedTransactions;
	}
	public void setAppliedTransactions(long appliedTransactions) {
		this.appliedTransactions = appliedTransactions;
	}

}
