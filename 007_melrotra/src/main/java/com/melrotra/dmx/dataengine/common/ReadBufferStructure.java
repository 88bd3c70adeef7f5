/*
 * Packs records field by field into a caller-supplied byte buffer and carries over what does not
 * fit. Bytes 0-3 hold the record count, field data starts at offset 4, and the last byte is kept
 * free for a status byte. Once a field would cross that limit, the incomplete record after
 * EndOfRecord and all later fields go to remainBuffer. finalAllocation then writes the count and a
 * status byte, and fillIntialBufferWithPreviousRead puts the carried-over bytes at the front of
 * the next buffer. Callers advance EndOfRecord with setEndOfRecord after each complete record,
 * since only that boundary decides what is moved and zeroed.
 */
package com.melrotra.dmx.dataengine.common;

import com.melrotra.dmx.connector.MemorySegment;

import java.nio.ByteBuffer;

public class ReadBufferStructure {
	
	//Holds partial record data that did not fit into the data buffer
	private byte[] remainBuffer;
	
	/**
	 * Starts past the four bytes that finalAllocation fills with the record count.
	 */
	private int offset = 4;
	/**
	 * Index just past the last complete record; the bytes from here to offset form the partial
	 * record that is moved to remainBuffer on overflow.
	 */
	private int EndOfRecord = 4;
	private int remainOffset = 0;
	private int bufferSize = 0;
	private boolean bufferFilled;
	
	
	private static final int recordAvailable = 0x00;
	private static final int recordsNotAvailable = -1;
	
	 private int  remainBufferOffset = 0;
	
	private byte[] dataBuffer = null;
	public ReadBufferStructure(byte[] dataBuffer){
		
		this.dataBuffer = dataBuffer;
		// The last index is held back: a write fits only if it ends below bufferSize, so index
		// bufferSize stays free for the status byte finalAllocation may place there.
		bufferSize = dataBuffer.length-1;
		
		// Same size as dataBuffer, to hold the carried-over partial record and the fields that
		// follow it.
		remainBuffer = new byte [dataBuffer.length];
	}
	
	/**
	 * Writes a length prefix, then the field bytes. The prefix is the low bytes of the big-endian
	 * length, with 0x80, 0xC0 or 0xE0 OR'd into its first byte for a width of 2, 3 or 4 bytes.
	 * Example: length 200 is 00 00 00 C8, so fldLen[2] becomes 80 and the prefix is 80 C8. A null
	 * segment takes its prefix bytes from -1, all 0xFF, with the width still chosen by
	 * getLength().
	 */
	public void allocateVariableField(MemorySegment memseg){
		
		int length = memseg.getLength();
		byte[] fldLen = int2ByteArray(length);
		
		if(memseg.isNull()){
			fldLen = int2ByteArray(-1);
		}
		
		//Length prefix takes 1 to 4 bytes; the high bits of its first byte mark the prefix size
		if(length<=0x7F){
			
			formVariableField(1, 3, fldLen, memseg);
		}
		else if(length > 0x7F && length <= 0x3FFF){
			
			byte orconstant = (byte)0x80;
		    fldLen[2] |= orconstant;
		    formVariableField(2, 2, fldLen, memseg);
		}
		else if(length > 0x3FFF && length <= 0xFFFF){
			
			byte zeroconstant = (byte)0xC0;
			fldLen[1] |= zeroconstant;
			formVariableField(3, 1, fldLen, memseg);
			
		}
		else if(length > 0xFFFF){
			
			byte zeroconstant = (byte)0xE0;
			fldLen[0] |= zeroconstant;
			formVariableField(4, 0, fldLen, memseg);
		}
	}
	
	public void allocateFixedLength(MemorySegment memseg){
		
		int length = memseg.getLength();
		int fieldOffset = memseg.getOffset();
		byte[] data = memseg.getBuffer();
		
		allocateData(length, fieldOffset, data);
		
	}
	
	private void formVariableField(int noOfBytes,int fldLenOffset,byte[] fldLen,MemorySegment memseg){
		
		int length = memseg.getLength();
		int fieldOffset = memseg.getOffset();
		byte[] data = memseg.getBuffer();
		allocateFDW(fldLenOffset, noOfBytes, fldLen);
		allocateData(length, fieldOffset, data);
	}
	
	public void allocateFDW(int fldLenOffset, int noOfBytes, byte[] fldLen) {
		
		if (! bufferFilled) {
		    // Fits only if the last byte written lands below bufferSize.
		    if (offset + noOfBytes - 1 < bufferSize) {
				
			    System.arraycopy(fldLen, fldLenOffset, dataBuffer, offset, noOfBytes);
				offset = offset + noOfBytes;
			}
			else{
							
				bufferFilled = true;
				
				// Moves the incomplete record so it stays whole for the next read. Setting offset
				// to bufferSize makes finalAllocation zero the whole vacated tail.
				if(offset - EndOfRecord != 0){
					//copy the data from EndOfRecord to offset value					
					System.arraycopy(dataBuffer, EndOfRecord, remainBuffer, remainBufferOffset, offset - EndOfRecord);
					remainBufferOffset = remainBufferOffset + (offset - EndOfRecord);
					offset = bufferSize;
					System.arraycopy(fldLen, fldLenOffset, remainBuffer, remainBufferOffset, noOfBytes);
					remainBufferOffset = remainBufferOffset + noOfBytes;
				}
				else {
					// With no partial record, only this prefix is carried over and offset stays at
					// EndOfRecord.
					System.arraycopy(fldLen, fldLenOffset, remainBuffer, remainBufferOffset, noOfBytes);
					remainBufferOffset = remainBufferOffset + noOfBytes;
				}
				
			}
		}
		
		else{
			
			// After overflow, every later write goes to remainBuffer so that field order is kept.
			System.arraycopy(fldLen, fldLenOffset, remainBuffer, remainBufferOffset, noOfBytes);
			remainBufferOffset = remainBufferOffset + noOfBytes;
		}
	}
	
	/**
	 * Same fit-or-carry rule as allocateFDW, applied to the field bytes themselves.
	 */
	private void allocateData(int length, int fieldOffset, byte[] data){
		
		if (! bufferFilled) {
			
		    if (offset + length - 1 < bufferSize) {
		    	
				System.arraycopy(data, fieldOffset, dataBuffer, offset, length);
				offset = offset + length;
			}
			else{
				bufferFilled = true;
				
				/*Handling partial data*/
				if(offset - EndOfRecord != 0){
					//copy the data from EndOfRecord to offset value					
					System.arraycopy(dataBuffer, EndOfRecord, remainBuffer, remainBufferOffset, offset - EndOfRecord);
					remainBufferOffset = remainBufferOffset + (offset - EndOfRecord);
					offset = bufferSize;
					System.arraycopy(data, fieldOffset, remainBuffer, remainBufferOffset, length);
					remainBufferOffset = remainBufferOffset + length;
				}
				else {
					System.arraycopy(data, fieldOffset, remainBuffer, remainBufferOffset, length);
					remainBufferOffset = remainBufferOffset + length;
				}
			}
		}
		else {
			
			System.arraycopy(data, fieldOffset, remainBuffer, remainBufferOffset, length);
			remainBufferOffset = remainBufferOffset + length;
		}
	}
	
	/**
	 * Writes the count big-endian into bytes 0-3. On overflow, the partial region is zeroed and a
	 * 0x00 status byte is put at EndOfRecord; otherwise a 0xFF byte, the low byte of -1, goes at
	 * offset. Example: with a 10-byte buffer, offset 9 after overflow and EndOfRecord 4, bytes 4-8
	 * are cleared and byte 4 is set to 0x00.
	 */
	public void finalAllocation(int recordCount, int recordValueDesLeng){

		byte[] recCount = int2ByteArray(recordCount);
		System.arraycopy(recCount, 0, dataBuffer, 0, 4);
		
		if(bufferFilled){
			
			byte[] zeroBytes = new byte[offset - EndOfRecord];
			System.arraycopy(zeroBytes, 0, dataBuffer, EndOfRecord, offset - EndOfRecord);
			
			byte[] recordAvailStatus = int2ByteArray(recordAvailable);
			System.arraycopy(recordAvailStatus, 3, dataBuffer, EndOfRecord, 1);
			offset = offset + 1;
		}
		else{
			
			byte[] recordAvailStatus = int2ByteArray(recordsNotAvailable);
			System.arraycopy(recordAvailStatus, 3, dataBuffer, offset, 1);
			offset = offset + 1;
		}
	}
	
	/**
	 * Puts the bytes carried over from the previous read at the current offset, normally 4. It
	 * marks them complete by moving EndOfRecord past them, and clears the status so they are not
	 * copied twice. Returns false, changing nothing, when nothing was carried.
	 */
	public boolean fillIntialBufferWithPreviousRead(ReadRecordsStatus readRecordStatus){
		
		/* Initializing partial data changes */
		byte[] remainData = readRecordStatus.getRemainBytes();
		int remainOffset = readRecordStatus.getRemainBufferOffset();
		
		if(remainOffset > 0){
			
			System.arraycopy(remainData, 0, dataBuffer, offset, remainOffset);
			offset = offset + remainOffset;
			EndOfRecord = offset;
			
			readRecordStatus.setRemainBufferOffset(0);
			readRecordStatus.setRemainBytes(null);
			return true;
		}
			
		else
			return false;
		
	}
	
	/**
	 * Copies the descriptor at offset, then skips four more bytes without writing them.
	 */
	public void putRecordValueDescriptor(byte[] recordValueDes) {
		System.arraycopy(recordValueDes, 0, dataBuffer, offset, recordValueDes.length);
		offset = offset + recordValueDes.length;
		offset = offset + 4;
	}
	
	/**
	 * Big-endian, which is ByteBuffer's default order; callers pick single bytes by index, so
	 * index 3 is the low byte.
	 */
	public byte[] int2ByteArray(int value) {
	    return ByteBuffer.allocate(4).putInt(value).array();
	}
	
	
	public byte[] getRemainBuffer() {
		return remainBuffer;
	}

	public void setRemainBuffer(byte[] remainBuffer) {
		this.remainBuffer = remainBuffer;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getEndOfRecord() {
		return EndOfRecord;
	}

	public void setEndOfRecord(int endOfRecord) {
		EndOfRecord = endOfRecord;
	}

	public int getRemainOffset() {
		return remainOffset;
	}

	public void setRemainOffset(int remainOffset) {
		this.remainOffset = remainOffset;
	}

	public int getBufferSize() {
		return bufferSize;
	}

	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	public boolean isBufferFilled() {
		return bufferFilled;
	}

	public void setBufferFilled(boolean bufferFilled) {
		this.bufferFilled = bufferFilled;
	}

	public int getRemainBufferOffset() {
		return remainBufferOffset;
	}

	public void setRemainBufferOffset(int remainBufferOffset) {
		this.remainBufferOffset = remainBufferOffset;
	}

	public byte[] getDataBuffer() {
		return dataBuffer;
	}

	public void setDataBuffer(byte[] dataBuffer) {
		this.dataBuffer = dataBuffer;
	}
	
	public static int getRecordavailable() {
		return recordAvailable;
	}

	public static int getRecordsnotavailable() {
		return recordsNotAvailable;
	}
	
}
