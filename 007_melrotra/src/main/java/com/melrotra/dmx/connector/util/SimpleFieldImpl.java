/*
 * Presents a byte array as a connector Field by being the backing memory segment itself. getField
 * returns this same object, so every setBuffer call re-points what earlier callers of getField
 * see. The constructors and the one- and two-argument setBuffer pass the whole array from offset
 * 0, while the three-argument form passes a slice.
 */
package com.melrotra.dmx.connector.util;

import com.melrotra.dmx.connector.Field;
import com.melrotra.dmx.connector.MemorySegment;

/**
 * Wrapper implementation of {@link Field}
 * 
 */
public class SimpleFieldImpl extends MemorySegment implements Field {

	/**
	 * Constructor for {@link SimpleFieldImpl}
	 * 
	 * @param buffer
	 *            backing buffer, used in full
	 */
	public SimpleFieldImpl(byte[] buffer) {
		super(buffer, 0, buffer.length);
	}

	public SimpleFieldImpl(byte[] buffer, boolean isNull) {
		super(buffer, 0, buffer.length, isNull);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.melrotra.dmx.connector.Field#getField()
	 */
	public MemorySegment getField() {
		return this;
	}

	public void setBuffer(byte[] buffer) {
		super.intializeMemorySegement(buffer, 0, buffer.length);
	}

	public void setBuffer(byte[] buffer, boolean isNull) {
		super.intializeMemorySegement(buffer, 0, buffer.length, isNull);
	}

	public void setBuffer(byte[] buffer, int offset, int length) {
		super.intializeMemorySegement(buffer, offset, length);
	}

}
