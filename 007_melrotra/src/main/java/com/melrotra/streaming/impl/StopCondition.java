/*
 * Decides when a batch read should stop: after a record count, after a time span, or whichever
 * comes first. Callers run startTime, then incrementRecordNumber for each record, and poll isMet.
 * A null limit turns that check off.
 */
package com.melrotra.streaming.impl;

public class StopCondition {
	private final Long timeWindow;
    private final Long numberOfRecordsToRead;
    
    private Long recordNumber;
    /**
     * Zero until startTime runs, so elapsed time before that is measured from the arbitrary origin
     * of System.nanoTime.
     */
    private long startTime;
    
	public StopCondition(Double batchDuration, Long recordsToRead) {
		if(batchDuration!=null)	{
			// Converts seconds to nanoseconds to match System.nanoTime, so 0.5 becomes 500000000;
			// longValue drops any fraction of a nanosecond.
			this.timeWindow=Double.valueOf(1000000000 * batchDuration).longValue();
		}
		else
			this.timeWindow=null;
		
		this.numberOfRecordsToRead=recordsToRead;
		this.recordNumber=0l;
	}
	
	public final Long getTimeWindow() {
		return this.timeWindow;
	}
	
	public final Long getNumberOfRecordsToRead() {
		return this.numberOfRecordsToRead;
	}
	
	public void startTime(){
		this.startTime=System.nanoTime();
	}
	
	public final long getElapsedTime(){
		return System.nanoTime() - this.startTime;
	}
	
	public final Long getRecordNumber() {
		return this.recordNumber;
	}
	
	public void incrementRecordNumber(){
		this.recordNumber ++;
	}
	
	public boolean containsConditions() {
		return numberOfRecordsToRead != null || timeWindow != null;
	}
	
	public boolean isMet(){
		// With neither limit set this is always false, so callers can test containsConditions
		// first.
		if((this.numberOfRecordsToRead!=null && this.recordNumber >= this.numberOfRecordsToRead)
				|| (this.timeWindow!=null && getElapsedTime() >= this.timeWindow))
			return true;
		return false;
	}
}
