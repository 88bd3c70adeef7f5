/*
 * Wraps a byte array as a connector Field backed by MemorySegment, covering the whole array unless
 * an offset and length are given. setBuffer refills the same instance with new bytes, and getField
 * returns the object itself.
 */
package com.melrotra.streaming.impl;

import com.melrotra.dmx.connector.Field;
import com.melrotra.dmx.connector.MemorySegment;

public class StreamingFieldImpl extends MemorySegment implements Field {

	public StreamingFieldImpl(byte[] value) {
		// value must be non-null, because its length is read to size the segment.
		super(value,0,value.length);
	}
	
	public StreamingFieldImpl(byte[] value, boolean isNullValue) {
		super(value,0,value.length,isNullValue);
	}
	
	public MemorySegment getField() {
		return this;
	}
	
	public void setBuffer(byte[] value)
	{
		super.intializeMemorySegement(value, 0, value.length);
	}
	
	public void setBuffer(byte[] value, boolean isNull)
	{
		super.intializeMemorySegement(value, 0, value.length,isNull);
	}
	
	public void setBuffer(byte[] value, int offset, int len)
	{
		super.intializeMemorySegement(value, offset, len);
	}
}
