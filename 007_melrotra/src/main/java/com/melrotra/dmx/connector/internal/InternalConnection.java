/*
 * A connection of the internal connector layer: channels are created with an object alias as well
 * as the object identifier, and objects are listed under a named object.
 */
package com.melrotra.dmx.connector.internal;

import com.melrotra.dmx.connector.Connection;
import com.melrotra.dmx.connector.ConnectorMessage;
import com.melrotra.dmx.connector.InputChannel;
import com.melrotra.dmx.connector.OutputChannel;

import java.util.List;
import java.util.Map;

public interface InternalConnection extends Connection {

	InputChannel createInputChannel(ObjectIdentifierType objectIdentifierType, String objectIdentifier,
			String objectAlias, List<ConnectorMessage> cnxMessages);

	OutputChannel createOutputChannel(ObjectIdentifierType objectIdentifierType, String objectIdentifier,
			String objectAlias, List<ConnectorMessage> cnxMessages);

	/**
	 * Fills objectDetails with the objects found under objectName.
	 */
	int listObjects(Map<String, String> objectDetails, String objectName, List<ConnectorMessage> cnxMessages);
}
