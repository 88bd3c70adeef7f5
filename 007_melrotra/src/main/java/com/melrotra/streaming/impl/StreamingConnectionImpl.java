/*
 * Base Connection for streaming connectors. It fixes the answers all of them share and leaves
 * channel creation, object listing and verification to subclasses. Closing always reports success
 * and releases nothing at this level. Source and target capability queries both write the same two
 * values. Requesting connection info throws UnsupportedOperationException.
 */
package com.melrotra.streaming.impl;

import com.melrotra.dmx.connector.Connection;
import com.melrotra.dmx.connector.ConnectorMessage;
import com.melrotra.dmx.connector.InputChannel;
import com.melrotra.dmx.connector.OutputChannel;
import com.melrotra.dmx.connector.util.DataConnectorStatus;

import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class StreamingConnectionImpl implements Connection {
	private Logger logger = LogManager.getLogger(StreamingConnectionImpl.class);

	@Override
	public int closeConnection(List<ConnectorMessage> arg0) {
		return DataConnectorStatus.DMX_CONNECTOR_API_STATUS_SUCCESS.getCode();
	}

	@Override
	public abstract InputChannel createInputChannel(ObjectIdentifierType objectType,
			String nodeId, List<ConnectorMessage> arg2);

	@Override
	public abstract OutputChannel createOutputChannel(ObjectIdentifierType objectType,
			String nodeId, List<ConnectorMessage> arg2);

	@Override
	public int getConnectionInfo(StringBuilder retVal, List<ConnectorMessage> arg1) {
	        throw new UnsupportedOperationException();
	}

	@Override
	public int getSourceCapabilities(int[] outputCapabilities, List<ConnectorMessage> arg1) {
		// Writes indexes 0 and 1, so the caller's array needs at least two elements or
		// ArrayIndexOutOfBoundsException follows.
		outputCapabilities[0] = 1;
		outputCapabilities[1] = 2;
		
		return DataConnectorStatus.DMX_CONNECTOR_API_STATUS_SUCCESS.getCode();
	}

	@Override
	public int getTargetCapabilities(int[] inputCapabilities, List<ConnectorMessage> arg1) {
		// Uses the same values as the source side, so source and target report identical
		// capabilities.
		inputCapabilities[0] = 1;
		inputCapabilities[1] = 2;
		return DataConnectorStatus.DMX_CONNECTOR_API_STATUS_SUCCESS.getCode();
	}

	@Override
	public abstract int listObjects(Map<String, String> objectDetails, List<ConnectorMessage> messages);

	@Override
	public abstract boolean verifyConnection(List<ConnectorMessage> messages);
}
