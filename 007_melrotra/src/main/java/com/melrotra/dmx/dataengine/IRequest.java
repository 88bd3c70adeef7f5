/*
 * Declares the mutable request passed to IRequestHandler.doQuery. The caller fills in the
 * operation name, connector name, raw byte buffer, connection, input and output channels and field
 * layout through the setters, and the handler reads them back through the matching getters.
 */
package com.melrotra.dmx.dataengine;

import com.melrotra.dmx.connector.Connection;
import com.melrotra.dmx.connector.InputChannel;
import com.melrotra.dmx.connector.OutputChannel;
import com.melrotra.dmx.dataengine.common.FieldLayout;

/**
 * Provides the base interface for the Request
 * 
 */

public interface IRequest {

  void setOperationName(String operationName);

  void setBuffer(byte[] buffer);

  void setDmxConnection(Connection connection);

  void setInputChannel(InputChannel inputChannel);

  void setOutputChannel(OutputChannel outputChannel);

  String getOperationName();

  byte[] getBuffer();

  Connection getDmxConnection();

  InputChannel getInputChannel();

  OutputChannel getOutputChannel();

  void setConnectorName(String connectorName);

  String getConnectorName();

  void setFieldLayout(FieldLayout fieldLayout);

  FieldLayout getFieldLayout();

}
