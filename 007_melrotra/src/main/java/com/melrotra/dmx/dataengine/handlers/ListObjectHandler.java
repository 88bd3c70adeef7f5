/*
 * Lists the data objects reachable through the request's connection into a name-to-value map and
 * formats that map, together with any connector messages, as the response. Internal connections
 * also receive an object name that is extracted from the request buffer and Base64-decoded. Other
 * connections list without it.
 */
package com.melrotra.dmx.dataengine.handlers;

import com.melrotra.dmx.connector.Connection;
import com.melrotra.dmx.connector.ConnectorMessage;
import com.melrotra.dmx.connector.internal.InternalConnection;
import com.melrotra.dmx.dataengine.IRequest;
import com.melrotra.dmx.dataengine.IResponse;
import com.melrotra.dmx.dataengine.common.DataEngineError;
import com.melrotra.dmx.dataengine.common.DataUtility;
import com.melrotra.dmx.dataengine.common.DataValidator;
import com.melrotra.dmx.dataengine.common.RequestFormatter;
import com.melrotra.dmx.dataengine.common.ResponseFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListObjectHandler {

	public static IResponse listObjects(final IRequest irequest) throws DataEngineError {

		// A HashMap, so the order in which the formatter sees the listed objects is unspecified.
		final Map<String, String> dataObjects = new HashMap<String, String>();
		final List<ConnectorMessage> messages = new ArrayList<ConnectorMessage>();

		// Without a connection the handler returns DC-102 and never reads the buffer.
		if (!DataValidator.hasConnection(irequest)) {
			return ResponseFormatter.responseForErrorMessage(irequest.getOperationName(),
					DataUtility.getMessageFromProperty("DC-102"));
		}

		final Connection dmxConnection = irequest.getDmxConnection();
		if (dmxConnection instanceof InternalConnection) {
			final InternalConnection internalDmxConnection = (InternalConnection) dmxConnection;
			// The name is extracted from the buffer text first and only then Base64-decoded, so
			// the buffer carries it in encoded form.
			String objectNameForListing = RequestFormatter.extractObjectNameForListObjectRequest(DataUtility.toString(irequest
					.getBuffer()));
			objectNameForListing = DataUtility.decodeBase64(objectNameForListing);
			internalDmxConnection.listObjects(dataObjects, objectNameForListing, messages);
		} else {
			dmxConnection.listObjects(dataObjects, messages);
		}

		// Objects and messages go into one buffer, so a partial listing is returned alongside any
		// errors.
		final byte[] responseBuffer = ResponseFormatter.responseforListObject(dataObjects, messages);
		return ResponseFormatter.prepareResponse(irequest, responseBuffer);
	}

}
