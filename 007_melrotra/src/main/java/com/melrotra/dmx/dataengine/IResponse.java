/*
 * Declares the result of IRequestHandler.doQuery. It exposes the operation name, byte buffer,
 * connection and channels for reading only, while the field layout alone can also be set
 * afterward.
 */
package com.melrotra.dmx.dataengine;

import com.melrotra.dmx.connector.Connection;
import com.melrotra.dmx.connector.InputChannel;
import com.melrotra.dmx.connector.OutputChannel;
import com.melrotra.dmx.dataengine.common.FieldLayout;

/**
 * Provides the Interface object for the Response
 * 
 */

public interface IResponse {

	String getOperationName();

	byte[] getBuffer();

	Connection getDmxConnection();

	InputChannel getInputChannel();

	OutputChannel getOutputChannel();

	void setFieldLayout(FieldLayout inputLayout);

	FieldLayout getFieldLayout();

}
