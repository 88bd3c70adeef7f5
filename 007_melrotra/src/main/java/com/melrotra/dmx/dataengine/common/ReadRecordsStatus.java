/*
 * What one READDATARECORDS call leaves for the next: the filled data buffer, the serialized
 * messages, and the bytes of the record that did not fit with their length. The buffer and the
 * carried bytes are the same data ReadBufferStructure holds while packing, kept here under the
 * names the read path uses; it starts with nothing carried.
 */
package com.melrotra.dmx.dataengine.common;

public class ReadRecordsStatus extends ReadBufferStructure {

	private byte[] message = null;

	public ReadRecordsStatus() {
		super(new byte[0]);
	}

	public byte[] getRemainBytes() {
		return getRemainBuffer();
	}

	public void setRemainBytes(byte[] remainBytes) {
		setRemainBuffer(remainBytes);
	}

	public byte[] getMessage() {
		return message;
	}

	public void setMessage(byte[] message) {
		this.message = message;
	}
}
