/*
 * Serves a byte range as a connector Field that is its own segment, so the setters below change
 * what every earlier getField result sees.
 */
package com.melrotra.dmx.dataengine.impl;

import com.melrotra.dmx.connector.Field;
import com.melrotra.dmx.connector.MemorySegment;

public class DataEngineFieldImpl extends MemorySegment implements Field {
	
	public DataEngineFieldImpl(byte[] data) {
		super(data, 0, data.length);
	}
	
	public DataEngineFieldImpl() {
		
	}
	public DataEngineFieldImpl(byte[] data, int offset, int length) {
		super(data, offset, length);
	}
	
	@Override
	public MemorySegment getField() {
		return this;	
	}
	
	public void setMemorySegment(byte[] data, int offset, int len) {
		this.intializeMemorySegement(data, offset, len);
	}
	
	/**
	 * Stores a null array, unlike putEmptyByte, which installs a real zero-length one.
	 */
	public void clearMemorySegment() {
		this.intializeMemorySegement(null, 0, 0);
	}

	public void putEmptyByte() {
		this.intializeMemorySegement(new byte[0], 0, 0);
	}
}
