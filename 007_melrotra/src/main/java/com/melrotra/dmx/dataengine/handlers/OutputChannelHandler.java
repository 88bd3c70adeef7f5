/*
 * Opens an output channel on the request's connection from a parameter string carried in the
 * request buffer, then stores that channel on the request, where later parameter and write
 * operations find it. Messages the connector reports while opening the channel are formatted into
 * the response.
 */
package com.melrotra.dmx.dataengine.handlers;

import com.melrotra.dmx.connector.Connection;
import com.melrotra.dmx.connector.ConnectorMessage;
import com.melrotra.dmx.connector.OutputChannel;
import com.melrotra.dmx.connector.internal.InternalConnection;
import com.melrotra.dmx.dataengine.IRequest;
import com.melrotra.dmx.dataengine.IResponse;
import com.melrotra.dmx.dataengine.common.DataEngineError;
import com.melrotra.dmx.dataengine.common.DataUtility;
import com.melrotra.dmx.dataengine.common.DataValidator;
import com.melrotra.dmx.dataengine.common.ResponseFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * @ Handler for creating Output Channel.
 *
 *
 */
public class OutputChannelHandler {
	public static IResponse createOutputChannel(IRequest request)
			throws DataEngineError {
		String operationName=request.getOperationName();
		if (!DataValidator.hasConnection(request)) {
			return ResponseFormatter.responseForErrorMessage(operationName,DataUtility.getMessageFromProperty("DC-102"));
		}

		// Filled by the connector while it creates the channel, then formatted into the response
		// buffer.
		List<ConnectorMessage> messages = new ArrayList<ConnectorMessage>();
		byte[] requestBuffer = request.getBuffer();
		String requestAttributes = DataUtility.toString(requestBuffer);
		String[] channelParameters;
		String objectIdentifier = null;
		int objectIdentifiertype = 1;
		OutputChannel outputChannel = null ;
		Connection dmxConnection=request.getDmxConnection();
		channelParameters=DataUtility.prepareChannelParameter(requestAttributes);
		if(channelParameters ==null || channelParameters.length < (dmxConnection instanceof InternalConnection ? 3 : 2)){
				return ResponseFormatter.responseForErrorMessage(operationName,DataUtility.getMessageFromProperty("DC-112"));
		}
		// Element 0 is an ordinal into Connection.ObjectIdentifierType.values(), so "1" selects
		// the second constant. A non-numeric or out-of-range value throws, and OperationsHandler
		// turns that into an error response. Element 1 is the Base64-encoded object identifier.
		objectIdentifiertype = Integer.parseInt(channelParameters[0]);
		objectIdentifier = DataUtility.decodeBase64(channelParameters[1]);
		// Only internal connections read a third, Base64-encoded element, which is passed as the
		// object alias.
		if (dmxConnection instanceof InternalConnection) {
			InternalConnection internalDmxConnection = (InternalConnection) dmxConnection;
			String objectAlias = DataUtility.decodeBase64(channelParameters[2]);
			outputChannel = internalDmxConnection.createOutputChannel(
					Connection.ObjectIdentifierType.values()[objectIdentifiertype],
					objectIdentifier, objectAlias, messages);
		} else {
			 outputChannel=dmxConnection.createOutputChannel(Connection.ObjectIdentifierType.values()[objectIdentifiertype],
				objectIdentifier, messages);
		}

		byte[] responseBuffer=ResponseFormatter.responseForCreateChannels(messages);
		// Stored unconditionally; GETPARAMETERS and WRITEDATARECORDS read the channel back from
		// the request.
		request.setOutputChannel(outputChannel);

		return ResponseFormatter.prepareResponse(request,responseBuffer);
	}
}// end of output channel
