/*
 * Holds what an operation returns: its name, a byte buffer, and the connection, channels and field
 * layout. The buffer is copied on the way in and again on every read, so neither the producer nor
 * any reader shares the stored array.
 */
package com.melrotra.dmx.dataengine.impl;

import com.melrotra.dmx.connector.Connection;
import com.melrotra.dmx.connector.InputChannel;
import com.melrotra.dmx.connector.OutputChannel;
import com.melrotra.dmx.dataengine.IResponse;
import com.melrotra.dmx.dataengine.common.FieldLayout;

/**
 * ResponseImpl - This class is implementation of iresponse
 * 
 */
public class ResponseImpl implements IResponse {

	private String operationName = null;
	private byte[] responseBuffer = null;
	private Connection dmxConnection = null;
	private InputChannel inputChannel = null;
	private OutputChannel outputChannel = null;
	private FieldLayout fldLayout = null;

	public ResponseImpl() {

	}

	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}

	/**
	 * Passing null clears the buffer; getBuffer then returns a zero-length array instead of null.
	 */
	public void setResponseBuffer(byte[] responseBuffer) {
		if (responseBuffer != null) {
			this.responseBuffer = responseBuffer.clone();
		} else {
			this.responseBuffer = null;
		}
	}

	public String getOperationName() {
		return operationName;
	}

	/**
	 * Each call allocates a fresh array, either a clone or a new empty one, so modifying the
	 * result never changes this response.
	 */
	public byte[] getBuffer() {
		if (responseBuffer != null) {
			return responseBuffer.clone();
		} else {
			return new byte[0];
		}
	}

	public Connection getDmxConnection() {
		return dmxConnection;
	}

	public void setDmxConnection(Connection dmxConnection) {
		this.dmxConnection = dmxConnection;
	}

	public InputChannel getInputChannel() {
		return inputChannel;
	}

	public void setInputChannel(InputChannel inputChannel) {
		this.inputChannel = inputChannel;
	}

	public OutputChannel getOutputChannel() {
		return outputChannel;
	}

	public void setOutputChannel(OutputChannel outputChannel) {
		this.outputChannel = outputChannel;
	}

	public void setFieldLayout(FieldLayout fieldDetails) {
		this.fldLayout = fieldDetails;

	}

	public FieldLayout getFieldLayout() {
		return fldLayout;
	}

}
