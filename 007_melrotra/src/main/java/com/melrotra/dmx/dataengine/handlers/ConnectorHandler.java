/*
 * Answers connector-level queries that need no open connection: version info, parameter metadata
 * and data source names. Each handler takes a connector path from the request buffer and appends
 * it to the classpath. It then loads the connector by name through DataConnectorServiceLocator and
 * asks it for the requested data. If the connector cannot be loaded, the response is a DC-113
 * error, and the messages the loader collected are not included.
 */
package com.melrotra.dmx.dataengine.handlers;

import com.melrotra.dmx.connector.Connector;
import com.melrotra.dmx.connector.ConnectorMessage;
import com.melrotra.dmx.connector.ParameterMetadata;
import com.melrotra.dmx.dataengine.IRequest;
import com.melrotra.dmx.dataengine.IResponse;
import com.melrotra.dmx.dataengine.common.DataEngineError;
import com.melrotra.dmx.dataengine.common.DataUtility;
import com.melrotra.dmx.dataengine.common.DataValidator;
import com.melrotra.dmx.dataengine.common.RequestFormatter;
import com.melrotra.dmx.dataengine.common.ResponseFormatter;

import java.util.ArrayList;
import java.util.List;

/*
***************************************************************************
*
* FUNCTION:    Implementation to handle various event in data engine
*
***************************************************************************
*/
public class ConnectorHandler {
	/* getConnectorVersionInfo
	********************************************************************************
	*
	* FUNCTION:    To handle getConnectorVersionInfo operation
	*
	********************************************************************************
	*/   
	public static IResponse getConnectorVersionInfo(IRequest irequest) throws DataEngineError {

		// Only the version request checks for an empty buffer, and it returns DC-101 before any
		// path is parsed.
		if( 0 == irequest.getBuffer().length) {
			return ResponseFormatter.responseForErrorMessage(irequest.getOperationName(), DataUtility.getMessageFromProperty("DC-101"));
		}
		
		// The version request uses its own path extractor, unlike the other two handlers.
		String connectorPath = RequestFormatter.getConnectorPathforVersion(irequest.getBuffer());
		List<ConnectorMessage> classpathMessages = DataUtility.appendClasspath(connectorPath);
		
		// A single message from the classpath append is tolerated. Two or more count as failure
		// and are returned as the whole response, without loading the connector.
		if(classpathMessages.size() > 1){
			return ResponseFormatter.prepareResponse(irequest,ResponseFormatter.responseForMessageList(classpathMessages));
		}

		DataConnectorServiceLocator serviceLoc=null;
		serviceLoc = new DataConnectorServiceLocator();
		// These messages are never sent; the version response is built from the connector alone.
		List<ConnectorMessage> messages = new ArrayList<ConnectorMessage>();
		Connector connectorImpl = serviceLoc.loadConnector(irequest.getConnectorName(),messages);
		if(connectorImpl == null){
			return ResponseFormatter.responseForErrorMessage(irequest.getOperationName(), DataUtility.getMessageFromProperty("DC-113"));
		}
		// The connector object itself is passed to the formatter, which builds the version
		// response from it.
		byte[] responseBuffer = ResponseFormatter.responseForVersion(irequest.getOperationName(),connectorImpl);
		return ResponseFormatter.prepareResponse(irequest, responseBuffer);
	}

	/* getConnectorParameterMetadata
	********************************************************************************
	*
	* FUNCTION:    To handle getConnectorParameterMetadata operation
	*
	********************************************************************************
	*/   
	public static IResponse getConnectorParameterMetadata(IRequest irequest) throws DataEngineError {
		// Unlike the version request, this handler does not check for an empty buffer first.
		String connectorPath = RequestFormatter.getConnectorPath(irequest.getBuffer());
		List<ConnectorMessage> classpathMessages = DataUtility.appendClasspath(connectorPath);
		
		if(classpathMessages.size() > 1){
			return ResponseFormatter.prepareResponse(irequest,ResponseFormatter.responseForMessageList(classpathMessages));
		}
		
		List<ParameterMetadata> parameterList = new ArrayList<ParameterMetadata>();
		List<ConnectorMessage> messages = new ArrayList<ConnectorMessage>();

		DataConnectorServiceLocator serviceLoc=null;
		serviceLoc = new DataConnectorServiceLocator();
		Connector  connectorImpl = serviceLoc.loadConnector(irequest.getConnectorName(),messages);
		if(connectorImpl == null){
			return ResponseFormatter.responseForErrorMessage(irequest.getOperationName(), DataUtility.getMessageFromProperty("DC-113"));
		}
		// The connector fills the list as an out-parameter. The list is validated before it is
		// serialized together with any messages the connector added.
		connectorImpl.getConnectorParameterMetadata(parameterList,messages);
		DataValidator.validateParameterMetadata(parameterList);
		byte[] responseBuffer = ResponseFormatter.responseForParameterMetadata(irequest.getOperationName(),parameterList,messages);

		return ResponseFormatter.prepareResponse(irequest, responseBuffer);
	}

	/* getDataSources
	********************************************************************************
	*
	* FUNCTION:    To handle getDataSources event
	*
	********************************************************************************
	*/
	public static IResponse getDataSources(IRequest irequest) throws DataEngineError{

		String connectorPath = RequestFormatter.getConnectorPath(irequest.getBuffer());
		List<ConnectorMessage> classpathMessages = DataUtility.appendClasspath(connectorPath);
		
		if(classpathMessages.size() > 1){
			return ResponseFormatter.prepareResponse(irequest,ResponseFormatter.responseForMessageList(classpathMessages));
		}
		
		DataConnectorServiceLocator serviceLoc=null;
		serviceLoc = new DataConnectorServiceLocator();
		List<ConnectorMessage> messages = new ArrayList<ConnectorMessage>();
		Connector  connectorImpl = serviceLoc.loadConnector(irequest.getConnectorName(),messages);
		if(connectorImpl == null){
			return ResponseFormatter.responseForErrorMessage(irequest.getOperationName(), DataUtility.getMessageFromProperty("DC-113"));
		}
		// The connector fills this list with data source names, and its messages go out in the
		// same response.
		List<String> dataSources = new ArrayList<String>();
		connectorImpl.getDataSources(dataSources,messages);
		byte[] responseBuffer = ResponseFormatter.responseForDataSources(irequest.getOperationName(), dataSources,messages);
		return ResponseFormatter.prepareResponse(irequest, responseBuffer);
	}	
}
