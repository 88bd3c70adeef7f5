/*
 * Mutable holder for one request's inputs: the operation and connector names, a byte buffer, a
 * connection, input and output channels and a field layout, ready to pass as the IRequest to
 * RequestHandlerImpl.doQuery. Every setter stores the reference as given, except setBuffer, which
 * copies.
 */
package com.melrotra.dmx.dataengine.impl;

import com.melrotra.dmx.connector.Connection;
import com.melrotra.dmx.connector.InputChannel;
import com.melrotra.dmx.connector.OutputChannel;
import com.melrotra.dmx.dataengine.IRequest;
import com.melrotra.dmx.dataengine.common.FieldLayout;

/**
 * RequestImpl - This class is implementation of irequest
 */
@SuppressWarnings("unused")
public class RequestImpl implements IRequest {

	private String operationName = null;
	private String connectionName = null;
	private byte[] buffer = null;
	private Connection dmxConnection = null;
	private InputChannel inputChannel = null;
	private OutputChannel outputChannel = null;
	private FieldLayout fieldLayout = null;
	/**
	 * One zero-length array shared by all instances and returned whenever no buffer has been set.
	 */
	private static byte[] ZERO_BYTE = new byte[0];

	public String getOperationName() {
		return operationName;
	}

	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}

	/**
	 * Returns the stored copy itself rather than another clone, so changes to the result reach
	 * this request; it never returns null.
	 */
	public byte[] getBuffer() {
		if (buffer != null) {
			return buffer;
		} else {
			return ZERO_BYTE;
		}
	}

	public void setBuffer(byte[] buffer) {
		if (buffer != null) {
			this.buffer = buffer.clone();
		} else {
			this.buffer = null;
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

	/**
	 * Kept in the connectionName field; getConnectorName reads back the same value.
	 */
	public void setConnectorName(String theString) {
		connectionName = theString;

	}

	public String getConnectorName() {
		return connectionName;
	}

	public void setFieldLayout(FieldLayout fieldDetails) {
		this.fieldLayout = fieldDetails;

	}

	public FieldLayout getFieldLayout() {

		return fieldLayout;
	}

}
