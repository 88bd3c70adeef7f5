/*
 * Creates an input channel on the request's connection from parameters packed in the request
 * buffer. The first parameter is an ordinal into Connection.ObjectIdentifierType, the second is
 * the object identifier in Base64, and the third, used only for internal connections, is an object
 * alias in Base64. The channel is stored on the request, and the connector messages become the
 * response.
 */
package com.melrotra.dmx.dataengine.handlers;

import com.melrotra.dmx.connector.Connection;
import com.melrotra.dmx.connector.ConnectorMessage;
import com.melrotra.dmx.connector.InputChannel;
import com.melrotra.dmx.connector.internal.InternalConnection;
import com.melrotra.dmx.dataengine.IRequest;
import com.melrotra.dmx.dataengine.IResponse;
import com.melrotra.dmx.dataengine.common.DataEngineError;
import com.melrotra.dmx.dataengine.common.DataUtility;
import com.melrotra.dmx.dataengine.common.DataValidator;
import com.melrotra.dmx.dataengine.common.ResponseFormatter;

import java.util.ArrayList;
import java.util.List;

public class InputChannelHandler {

	/**
	 * This method creates an InputChannel on the request's connection and
	 * returns the response object.
	 * 
	 * @param irequest
	 * @return IResponse
	 * @throws DataEngineError
	 */
	public static IResponse createInputChannel(final IRequest irequest) throws DataEngineError {

		final String operationName = irequest.getOperationName();
		final byte[] requestBuffer = irequest.getBuffer();
		// A missing buffer is rejected with DC-106 before the connection is checked.
		if (requestBuffer == null) {
			return ResponseFormatter.responseForErrorMessage(operationName,
					DataUtility.getMessageFromProperty("DC-106"));
		}	
	
		if (!DataValidator.hasConnection(irequest)) {
			return ResponseFormatter.responseForErrorMessage(operationName,
					DataUtility.getMessageFromProperty("DC-102"));
		}
		final Connection dmxConnection = irequest.getDmxConnection();
		final List<ConnectorMessage> messages = new ArrayList<ConnectorMessage>();
		String requestAttributes = DataUtility.toString(requestBuffer);

		// These initial values are always overwritten before use.
		int objectIdentifiertype = 1;
		String objectIdentifier = null;
		InputChannel inputchannel = null;
		String[] channelParameters = DataUtility.prepareChannelParameter(requestAttributes);
		// A null parameter array, or one too short for the connection type, returns DC-112 without
		// touching the connection.
		if(channelParameters == null || channelParameters.length < (dmxConnection instanceof InternalConnection ? 3 : 2)){
			 return ResponseFormatter.responseForErrorMessage(operationName,
					DataUtility.getMessageFromProperty("DC-112"));
		}
		// Integer.parseInt throws NumberFormatException on non-numeric text. The value is used as
		// an ordinal, so "1" selects values()[1], and a number outside the enum's range throws
		// ArrayIndexOutOfBoundsException.
		objectIdentifiertype = Integer.parseInt(channelParameters[0]);
		objectIdentifier = DataUtility.decodeBase64(channelParameters[1]);

		if (dmxConnection instanceof InternalConnection) {
			final InternalConnection internalDmxConnection = (InternalConnection) dmxConnection;
			// Only internal connections read the third parameter and receive the decoded alias.
			String objectAlias = DataUtility.decodeBase64(channelParameters[2]);
		
			inputchannel = internalDmxConnection.createInputChannel(
					Connection.ObjectIdentifierType.values()[objectIdentifiertype ],
					objectIdentifier, objectAlias, messages);
		} else {
			inputchannel = dmxConnection.createInputChannel(
					Connection.ObjectIdentifierType.values()[objectIdentifiertype],
					objectIdentifier, messages);
		}
		// prepare the response buffer for the Input Channel
		final byte[] responseBuffer = ResponseFormatter.responseForCreateChannels(messages);

		// The channel is stored even when creation returned null, and the messages in the response
		// buffer then explain the outcome.
		irequest.setInputChannel(inputchannel);
		return ResponseFormatter.prepareResponse(irequest, responseBuffer);
	}
}
