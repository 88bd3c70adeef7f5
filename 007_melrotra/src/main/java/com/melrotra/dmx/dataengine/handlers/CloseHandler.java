/*
 * Closes the request's input and output channels and reports their combined messages. Both
 * channels must be present; if either is missing, nothing is closed and an empty message list is
 * returned. The internal channel variants receive a success flag parsed from the request buffer.
 * The internal output channel also reports extra rejected records, and that count goes into the
 * close response with the messages. The input channel is closed first, and both closes append to
 * the same message list.
 */
package com.melrotra.dmx.dataengine.handlers;

import com.melrotra.dmx.connector.ConnectorMessage;
import com.melrotra.dmx.connector.InputChannel;
import com.melrotra.dmx.connector.OutputChannel;
import com.melrotra.dmx.connector.internal.InternalInputChannel;
import com.melrotra.dmx.connector.internal.InternalOutputChannel;
import com.melrotra.dmx.dataengine.IRequest;
import com.melrotra.dmx.dataengine.IResponse;
import com.melrotra.dmx.dataengine.common.DataEngineError;
import com.melrotra.dmx.dataengine.common.DataUtility;
import com.melrotra.dmx.dataengine.common.RequestFormatter;
import com.melrotra.dmx.dataengine.common.ResponseFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/*
 ********************************************************************************
 *
 * FUNCTION:    Implementation to exposed close with CloseHandler
 *
 ********************************************************************************
 */
public class CloseHandler {
	public static IResponse ioClose(IRequest irequest) throws DataEngineError {

		List<ConnectorMessage> messages = new ArrayList<ConnectorMessage>();
		InputChannel inputChannel = irequest.getInputChannel();
		OutputChannel outputChannel = irequest.getOutputChannel();
		byte[] responseBuffer = null;
		IResponse response;
		if (inputChannel == null || outputChannel == null) {
			responseBuffer = ResponseFormatter.responseForMessageList(messages);
			response = ResponseFormatter.prepareResponse(irequest, responseBuffer);
		}
		else{
			if(inputChannel instanceof InternalInputChannel){
				InternalInputChannel internalInputChannel = (InternalInputChannel)inputChannel;
				// The same buffer is parsed again for the output channel below, so both channels
				// get the same success flag.
				boolean isSuccessful = RequestFormatter.extractCloseStatusFromRequest(DataUtility.toString(irequest.getBuffer()));
				internalInputChannel.close(isSuccessful,messages);
			}
			else{
				inputChannel.close(messages);
			}

			// Only an internal output channel fills this counter; with any other output channel
			// the response reports zero.
			AtomicLong additionalRejectedRecords = new AtomicLong();
			
			if(outputChannel instanceof InternalOutputChannel){
				InternalOutputChannel internalOutputChannel = (InternalOutputChannel)outputChannel;
				boolean isSuccessful = RequestFormatter.extractCloseStatusFromRequest(DataUtility.toString(irequest.getBuffer()));
				internalOutputChannel.close(isSuccessful,additionalRejectedRecords,messages);
			}
			else{
				outputChannel.close(messages);
			}
			responseBuffer = ResponseFormatter.responseForClose(messages, additionalRejectedRecords.get());
			response = ResponseFormatter.prepareResponse(irequest, responseBuffer);
		}
		
		return response;
	}
}
