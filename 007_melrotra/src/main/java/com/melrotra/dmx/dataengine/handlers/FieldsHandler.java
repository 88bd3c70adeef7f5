/*
 * Answers a get-fields request by asking the request's input channel for its field properties and
 * falling back to the output channel when the input channel returns none without failing. The
 * collected field list, or the connector messages on failure, are then formatted into the
 * response.
 */
package com.melrotra.dmx.dataengine.handlers;

import com.melrotra.dmx.connector.ConnectorMessage;
import com.melrotra.dmx.connector.FieldProperties;
import com.melrotra.dmx.connector.InputChannel;
import com.melrotra.dmx.connector.OutputChannel;
import com.melrotra.dmx.connector.util.DataConnectorStatus;
import com.melrotra.dmx.dataengine.IRequest;
import com.melrotra.dmx.dataengine.IResponse;
import com.melrotra.dmx.dataengine.common.DataEngineError;
import com.melrotra.dmx.dataengine.common.DataUtility;
import com.melrotra.dmx.dataengine.common.DataValidator;
import com.melrotra.dmx.dataengine.common.ResponseFormatter;

import java.util.ArrayList;
import java.util.List;

public class FieldsHandler {

	public static IResponse getFields(final IRequest irequest) throws DataEngineError {
		final List<ConnectorMessage> messages = new ArrayList<ConnectorMessage>();
		final InputChannel inputChannel = irequest.getInputChannel();
		final OutputChannel outputChannel = irequest.getOutputChannel();

		// Check if we have input/output channel available or not.
		if (!DataValidator.hasInputChannel(irequest)) {
			return ResponseFormatter.responseForErrorMessage(irequest.getOperationName(),
					DataUtility.getMessageFromProperty("DC-103"));
		}
		if (!DataValidator.hasOutputChannel(irequest)) {
			return ResponseFormatter.responseForErrorMessage(irequest.getOperationName(),
					DataUtility.getMessageFromProperty("DC-104"));
		}

		final List<FieldProperties> fieldPropertiesList = new ArrayList<FieldProperties>();

		int status = inputChannel.getFields(fieldPropertiesList, messages);

		// For example, if the input channel succeeds with an empty list, the output channel fills
		// the list. If the input channel reports failure, the output channel is not asked.
		if (fieldPropertiesList.size() == 0
				&& status != DataConnectorStatus.DMX_CONNECTOR_API_STATUS_FAILURE.getCode()) {
			// fetch the fields from output channel if input channel returns
			// nothing
			status = outputChannel.getFields(fieldPropertiesList, messages);
		}

		byte[] responseBuffer = null;

		// The message list is returned only when messages exist and the last status is failure. A
		// failure with no messages still yields a field response, and messages that come with
		// success are left out.
		if (!messages.isEmpty() && status == DataConnectorStatus.DMX_CONNECTOR_API_STATUS_FAILURE.getCode()) {
			responseBuffer = ResponseFormatter.responseForMessageList(messages);
		} else {
			responseBuffer = ResponseFormatter.responseForGetFields(irequest.getOperationName(), fieldPropertiesList);

		}
		return ResponseFormatter.prepareResponse(irequest, responseBuffer);
	}

}
