/*
 * Reads a write buffer in order, using one offset field shared by all public methods. Calls must
 * therefore follow the byte layout, and each buffer needs a new parser because the offset is never
 * reset. Fixed fields take their width from DataTypeSizeMap. Variable fields carry a length prefix
 * of one to four bytes, and the leading one-bits of that prefix give its width.
 */
package com.melrotra.dmx.dataengine.common;

import com.melrotra.dmx.connector.DataType;
import com.melrotra.dmx.connector.util.DataTypeSizeMap;
import com.melrotra.dmx.dataengine.impl.DataEngineFieldImpl;

import java.nio.ByteBuffer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WriteDataParser {
	private final Logger logger = LogManager.getLogger(WriteDataParser.class);
	private int offset = 0;
	private static final int noOfRecordLength = 4;
	public WriteDataParser() {}
	/**
	 * Counts the leading one-bits of the prefix byte and adds one. A first byte of 0x8A starts
	 * with bits 10, so the width is 2; a byte with its top bit clear gives a width of 1.
	 */
	private int findFDWByteLength(byte[] data) {
		int fdwLength = 1;
		byte b = data[offset];
		for (int i = 1; i <= noOfRecordLength; i++) {
			// Starting from the left, extract the 8th, 7th, 6th... bits.
			int bitValue = b >> (8 - i);
			// Check whether the FDW length bits is set. Increment the length count.
			if ((bitValue & 1) == 0)
				break;
			fdwLength++;
		}
		return fdwLength;
	}
	private int parseFDWValue(byte[] data, int fdwLength) {
		byte zeroconstant = 0x00;
		int fdwVal = 0x00;
		byte[] intValue= new byte[4];

		if(fdwLength == 1){
			fdwVal = data[offset];
			offset = offset + fdwLength;
			return fdwVal;
		}
		else if (fdwLength == 2){
			zeroconstant = 0x7F;
		}
		else if(fdwLength == 3){
			zeroconstant = 0x3F;
		}
		else if(fdwLength == 4){
			zeroconstant = 0x1F;
		}
		// Clears the marker bits in the caller's buffer itself, then right-aligns the prefix bytes
		// into a big-endian int. With width 2 and bytes 0x8A 0x10, the result is 0x0A10, which is
		// 2576.
		data[offset] = (byte) (data[offset] & zeroconstant );
		System.arraycopy(data, offset, intValue, noOfRecordLength - fdwLength, fdwLength);
		ByteBuffer buff = ByteBuffer.wrap(intValue);
		fdwVal = buff.getInt();
		offset = offset + fdwLength;
		return fdwVal;
	}

	public int findNoOfRecords(byte[] data) {
		// Reads four bytes big-endian, which is the ByteBuffer default.
		ByteBuffer buff = ByteBuffer.wrap(data, offset, 4);
		offset += noOfRecordLength;
		return buff.getInt();
	}

	public DataEngineFieldImpl getFixedField(byte[]data , DataType dataType, DataEngineFieldImpl fieldImpl){
		int length = DataTypeSizeMap.getMap().get(dataType);
		fieldImpl.setMemorySegment(data, offset, length);
		offset += length;
		return fieldImpl;
	}

	public DataEngineFieldImpl getVariableField(byte[] data, DataEngineFieldImpl fieldImpl) {
		int fdwLength = findFDWByteLength(data);
		int fdwValue = parseFDWValue(data, fdwLength);
		if (fdwValue == 0) 
			fieldImpl.putEmptyByte();
		fieldImpl.setMemorySegment(data, offset, fdwValue);
		offset += fdwValue;
		return fieldImpl;
	}

	public boolean getFDWIndicator(byte[] dataBuffer) {
		ByteBuffer buff = ByteBuffer.wrap(dataBuffer, offset, 1);
		offset += 1;
		int fdwIndicator = buff.get();
		if (fdwIndicator ==1){
			return true;
		}
		return false;
	}
}
