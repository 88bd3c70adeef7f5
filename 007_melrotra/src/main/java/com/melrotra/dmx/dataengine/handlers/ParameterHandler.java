/*
 * Fetches parameter metadata from the request's input or output channel, chosen by a word in the
 * request buffer, and formats it into the response together with any messages.
 */
package com.melrotra.dmx.dataengine.handlers;

import com.melrotra.dmx.connector.ConnectorMessage;
import com.melrotra.dmx.connector.InputChannel;
import com.melrotra.dmx.connector.OutputChannel;
import com.melrotra.dmx.connector.ParameterMetadata;
import com.melrotra.dmx.dataengine.IRequest;
import com.melrotra.dmx.dataengine.IResponse;
import com.melrotra.dmx.dataengine.common.DataEngineError;
import com.melrotra.dmx.dataengine.common.DataUtility;
import com.melrotra.dmx.dataengine.common.ResponseFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * @ Handler for getting either Input channel parameters or Output channel
 *   parameters.
 *
 *
 */
public class ParameterHandler {

	public static IResponse getParameter(IRequest request) throws DataEngineError{
		InputChannel inputChannel=null;
		OutputChannel outputChannel=null;
		List<ConnectorMessage>  messages= new ArrayList<ConnectorMessage>();;
		List<ParameterMetadata> parameterMetadata= new ArrayList<ParameterMetadata>();
		byte[] responseBuffer=null;
		String requestInput = DataUtility.toString(request.getBuffer());
		// Substring match on the decoded buffer: "source" is tested first, so a buffer containing
		// both words reads the input channel, and a buffer with neither yields a response with
		// empty metadata and no messages.
		if(requestInput.contains("source")){
			inputChannel=request.getInputChannel();
			// A missing channel does not stop the call; the error message is added and still
			// formatted into a normal response.
			if(inputChannel==null){
				DataUtility.addErrorMessageFromFile("DC-106",messages);
			}else{
			inputChannel.getParameters(parameterMetadata, messages);
			}
		}else if(requestInput.contains("target")){
			outputChannel=request.getOutputChannel();
			if(outputChannel==null){
				DataUtility.addErrorMessageFromFile("DC-118",messages);
			}else{
			outputChannel.getParameters(parameterMetadata, messages);
			}
		}
		responseBuffer=ResponseFormatter.responseForParameter(parameterMetadata, messages);
		return ResponseFormatter.prepareResponse(request,responseBuffer);
	}
}
