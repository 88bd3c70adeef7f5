/*
 * Handles connection-level operations against a pluggable connector; each static method takes a
 * request and returns a formatted response. makeConnection loads the named connector, opens a
 * connection and stores it on the request. The capability, connection-info and close handlers read
 * that connection back and report DC-110 if it is absent, so makeConnection must succeed first.
 * The layout operations parse a field layout from the request buffer text: createObject stores it
 * on the request, while checkObjectCreation maps each field to a type the engine supports and
 * returns the adjusted field list.
 */
package com.melrotra.dmx.dataengine.handlers;

import com.melrotra.dmx.connector.Connection;
import com.melrotra.dmx.connector.Connector;
import com.melrotra.dmx.connector.ConnectorMessage;
import com.melrotra.dmx.connector.DataType;
import com.melrotra.dmx.connector.Encoding;
import com.melrotra.dmx.connector.FieldProperties;
import com.melrotra.dmx.connector.util.DataTypeSizeMap;
import com.melrotra.dmx.dataengine.IRequest;
import com.melrotra.dmx.dataengine.IResponse;
import com.melrotra.dmx.dataengine.common.DataEngineError;
import com.melrotra.dmx.dataengine.common.DataUtility;
import com.melrotra.dmx.dataengine.common.DataValidator;
import com.melrotra.dmx.dataengine.common.FieldLayout;
import com.melrotra.dmx.dataengine.common.RequestFormatter;
import com.melrotra.dmx.dataengine.common.RequestedFields;
import com.melrotra.dmx.dataengine.common.ResponseFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/*
***************************************************************************
*
* FUNCTION:    Implementation to handle various event in data engine
*
***************************************************************************
*/
public class ConnectionHandler {
	/* makeConnection
	********************************************************************************
	*
	* FUNCTION:    To handle makeConnection event
	*
	********************************************************************************
	*/ 
	public static IResponse makeConnection(IRequest irequest) throws DataEngineError {
		List<ConnectorMessage> messages = new ArrayList<ConnectorMessage>();
		DataConnectorServiceLocator serviceLoc = new DataConnectorServiceLocator();

		// The messages gathered during validation explain the failure, so they become the response
		// directly.
		if(!DataValidator.isValidRequestParameters(irequest, messages)) { 
			return ResponseFormatter.responseFromMessageList(irequest, messages);
		}

		// A null map means the request could not be turned into parameters. This check and the
		// ones after it return a fixed message from the property file instead of the collected
		// messages.
		Map<String,String> inputParams = RequestFormatter.prepareInputMap(irequest);
		if(inputParams == null){
			return ResponseFormatter.responseForErrorMessage(irequest.getOperationName(), DataUtility.getMessageFromProperty("DC-115"));
		}
		if(!DataValidator.hadDataSource(inputParams)) {
			return ResponseFormatter.responseForErrorMessage(irequest.getOperationName(), DataUtility.getMessageFromProperty("DC-107"));
		}
		// The connector name is checked only after the parameters, so a request missing both
		// reports the parameter problem first.
		String connectorName = irequest.getConnectorName();
		if(null == connectorName){
			return ResponseFormatter.responseForErrorMessage(irequest.getOperationName(), DataUtility.getMessageFromProperty("DC-116"));
		}
		// The lookup may add to messages, but a null connector is reported only as DC-113.
		Connector connectorimpl = serviceLoc.loadConnector(connectorName,messages);
		if(connectorimpl == null){
			return ResponseFormatter.responseForErrorMessage(irequest.getOperationName(), DataUtility.getMessageFromProperty("DC-113"));
		}
		Connection dmxConnection;
		try {
			// The parameters are copied into Properties and validated before the connector's
			// Properties-based getConnection is called.
			Properties properties = new Properties();
			properties.putAll(inputParams);
			DataValidator.validateProperties(properties);
			dmxConnection = connectorimpl.getConnection(properties,messages);
		} catch (AbstractMethodError e) {
			// Connectors built against the older interface only accept a map
			dmxConnection = connectorimpl.getConnection(inputParams,messages);
		}

		// When no connection was made, the messages the connector added are the only account of
		// why.
		if(dmxConnection == null) {
			return ResponseFormatter.responseFromMessageList(irequest, messages);
		}

		// Any messages from a successful connect are still sent back to the caller.
		byte[] responseBuffer = ResponseFormatter.responseForMessageList(messages);

		// The connection is stored on the request so the later handlers in this class can reach it
		// through getDmxConnection.
		irequest.setDmxConnection(dmxConnection);

		return ResponseFormatter.prepareResponse(irequest, responseBuffer);
	}

	/* getSourceCapabilities
	********************************************************************************
	*
	* FUNCTION:    To handle getSourceCapabilities event
	*
	********************************************************************************
	*/    
	public static IResponse getSourceCapabilites(IRequest irequest) throws DataEngineError {
		List<ConnectorMessage> messages = new ArrayList<ConnectorMessage>();
		int sum=0;
		Connection dmxConnection = irequest.getDmxConnection();
		// The connection fills three capability slots, and computeBitwiseSum folds them into the
		// single int sent in the response.
		int[] capabilities = new int[3];
		// Needs the connection that makeConnection left on the request; without it the response is
		// DC-110 and no capabilities are queried.
		if(dmxConnection == null) {
			return ResponseFormatter.responseForErrorMessage(irequest.getOperationName(), DataUtility.getMessageFromProperty("DC-110"));
		}
		// Messages the connection adds here go into the capability response with the sum.
		dmxConnection.getSourceCapabilities(capabilities,messages);
		sum = DataUtility.computeBitwiseSum(capabilities);
		byte[] responseBuffer = ResponseFormatter.responseForCapabilites(irequest.getOperationName(),sum ,messages);

		return ResponseFormatter.prepareResponse(irequest, responseBuffer);
	}

	/* getTargetCapabilities
	********************************************************************************
	*
	* FUNCTION:    To handle getTargetCapabilites event
	*
	********************************************************************************
	*/   
	public static IResponse getTargetCapabilities(IRequest irequest) throws DataEngineError {
		List<ConnectorMessage> messages = new ArrayList<ConnectorMessage>();
		int sum=0;
		// Uses the same three-slot array and folding as the source capabilities, but asks the
		// connection as a target.
		int[] capabilities = new int[3];
		Connection dmxConnection = irequest.getDmxConnection();
		if(dmxConnection == null) {
			return ResponseFormatter.responseForErrorMessage(irequest.getOperationName(), DataUtility.getMessageFromProperty("DC-110"));
		}
		dmxConnection.getTargetCapabilities(capabilities,messages);
		sum = DataUtility.computeBitwiseSum(capabilities);
		byte[] responseBuffer = ResponseFormatter.responseForCapabilites(irequest.getOperationName(),sum ,messages);
		return ResponseFormatter.prepareResponse(irequest, responseBuffer);
	}

	/* closeConnection
	********************************************************************************
	*
	* FUNCTION:    To handle closeConnection event
	*
	********************************************************************************
	*/   
	public static IResponse closeConnection(IRequest irequest) throws DataEngineError {
		List<ConnectorMessage> messages = new ArrayList<ConnectorMessage>();
		Connection dmxConnection = irequest.getDmxConnection();
		// Unlike the other handlers, a missing connection does not return early. DC-110 is added
		// as a message and the normal message-list response is still built.
		if(dmxConnection == null) {
			DataUtility.addErrorMessageFromFile("DC-110", messages);
		} else {
			dmxConnection.closeConnection(messages);
		}				
		byte[] responseBuffer = ResponseFormatter.responseForMessageList(messages);
		return ResponseFormatter.prepareResponse(irequest, responseBuffer);
	}

	/* createObject
	********************************************************************************
	*
	* FUNCTION:    To handle createObject operation
	*
	********************************************************************************
	*/
	public static IResponse createObject(IRequest irequest) throws DataEngineError {

		// The layout is parsed from the buffer as text and kept on the request; the response
		// always carries an empty message list.
		irequest.setFieldLayout(RequestFormatter.extractLayoutFromRequest(DataUtility.toString(irequest.getBuffer())));
		List<ConnectorMessage> messages = new ArrayList<ConnectorMessage>();
		byte[] responseBuffer = ResponseFormatter.responseForMessageList(messages);
		return ResponseFormatter.prepareResponse(irequest, responseBuffer);	
	}

	/* getConnectionInfo
	********************************************************************************
	*
	* FUNCTION:    To handle getConnectionInfo event
	*
	********************************************************************************
	*/   
	public static IResponse getConnectionInfo(IRequest irequest) throws DataEngineError {
		List<ConnectorMessage> messages = new ArrayList<ConnectorMessage>();

		Connection dmxConnection = irequest.getDmxConnection();
		// The connection appends its name text to this builder, which then goes into the response
		// as a string.
		StringBuilder dbmsName = new StringBuilder();
		if(dmxConnection == null) {
			return ResponseFormatter.responseForErrorMessage(irequest.getOperationName(), DataUtility.getMessageFromProperty("DC-110"));
		}
		dmxConnection.getConnectionInfo(dbmsName,messages);
		byte[] responseBuffer = ResponseFormatter.responseForConnectionInfo(irequest.getOperationName(),dbmsName.toString(),messages);
		return ResponseFormatter.prepareResponse(irequest, responseBuffer);
	}

	/* checkObjectCreation
	********************************************************************************
	*
	* FUNCTION:    To handle checkObjectCreation event
	*
	* EXCEPTIONS:  DataEngineError for unsupported data types
	*         
	********************************************************************************
	*/
	public static IResponse checkObjectCreation(IRequest irequest) throws DataEngineError{
		// Unlike createObject, this parses the layout without storing it on the request.
		FieldLayout requestedLayout = RequestFormatter.extractLayoutFromRequest(DataUtility.toString(irequest.getBuffer()));
		List<RequestedFields> requestedFieldsList = requestedLayout.getReqFld();
		List<FieldProperties> fieldProperties = new ArrayList<FieldProperties>();
		for(RequestedFields requestedField:requestedFieldsList){
			FieldProperties requestedFieldProperty = requestedField.getFldproperties();			
			// Starts as the requested property itself, so types that need no change pass through
			// as the same object.
			FieldProperties supportedFieldProperty=requestedFieldProperty;
			switch (requestedFieldProperty.getDataType()) {
			// Decimal fields are always reported as doubles, using the double size from the map.
			case DATA_TYPE_DECIMAL: {
				supportedFieldProperty = getNewDoubleFieldProperty(requestedFieldProperty);
				break;
			}
			case DATA_TYPE_UINT: {
				// The comparison is strictly less than the signed width, because an unsigned value
				// as wide as its signed counterpart can exceed the signed maximum. If the map gave
				// INT 4 and INT64 8, a 2-byte unsigned field would become INT, a 4-byte one INT64,
				// and an 8-byte one a double.
				if(requestedFieldProperty.getSize() < (Integer) DataTypeSizeMap.getMap().get(DataType.DATA_TYPE_INT) ){
					supportedFieldProperty = getNewIntFieldProperty(requestedFieldProperty);
					break;
				}
				if(requestedFieldProperty.getSize() < (Integer) DataTypeSizeMap.getMap().get(DataType.DATA_TYPE_INT64)){
					supportedFieldProperty = getNewInt64FieldProperty(requestedFieldProperty);
					break;
				}
				supportedFieldProperty = getNewDoubleFieldProperty(requestedFieldProperty);
				break;
			}
			case DATA_TYPE_UINT64: {
				// The same widening applies to 64-bit unsigned fields: anything narrower than
				// INT64 becomes INT64, and anything else becomes a double.
				if(requestedFieldProperty.getSize() < (Integer) DataTypeSizeMap.getMap().get(DataType.DATA_TYPE_INT64)){
					supportedFieldProperty = getNewInt64FieldProperty(requestedFieldProperty);
					break;
				}
				supportedFieldProperty = getNewDoubleFieldProperty(requestedFieldProperty);
				break;
			}
			// Date-time and text fields keep their type and size but are re-encoded as UTF-8.
			case DATA_TYPE_DATETIME:
			case DATA_TYPE_TEXT: {
				supportedFieldProperty = getNewUTF8FieldProperty(requestedFieldProperty);
				break;
			}
			case DATA_TYPE_INT:
			case DATA_TYPE_INT64:
			case DATA_TYPE_DOUBLE:
			case DATA_TYPE_FLOAT:
			case DATA_TYPE_BINARY: {
				break;
			}
			// Any other type fails the whole request, so no partial field list is returned.
			default: 
				throw new DataEngineError("Data type "+requestedFieldProperty.getDataType().name()+" is not currently supported");
			}
			// The output list matches the requested field order one to one.
			fieldProperties.add(supportedFieldProperty);
		}
		byte[] responseBuffer = ResponseFormatter.responseForGetFields(irequest.getOperationName(),fieldProperties);
		return ResponseFormatter.prepareResponse(irequest, responseBuffer);
	}
	/**
	 * Replaces the type and size with the double's and copies the name, nullability, encoding,
	 * formats, separators and variable-length flag unchanged. The int and int64 builders below
	 * follow the same pattern.
	 */
	private static FieldProperties getNewDoubleFieldProperty(FieldProperties requestedFieldProperty){
		return  new FieldProperties(requestedFieldProperty.getName(), 
				DataType.DATA_TYPE_DOUBLE,
				(Integer) DataTypeSizeMap.getMap().get(DataType.DATA_TYPE_DOUBLE), 
				requestedFieldProperty.isNullable(), 
				requestedFieldProperty.getEncoding(), 
				requestedFieldProperty.getDateTimeFormat(), 
				requestedFieldProperty.getDecimalPoint(), 
				requestedFieldProperty.getDigitGroupingSymbol(), 
				requestedFieldProperty.isVariableLength());
	}	
	private static FieldProperties getNewIntFieldProperty(FieldProperties requestedFieldProperty){
		return  new FieldProperties(requestedFieldProperty.getName(), 
				DataType.DATA_TYPE_INT,
				(Integer) DataTypeSizeMap.getMap().get(DataType.DATA_TYPE_INT), 
				requestedFieldProperty.isNullable(), 
				requestedFieldProperty.getEncoding(), 
				requestedFieldProperty.getDateTimeFormat(), 
				requestedFieldProperty.getDecimalPoint(), 
				requestedFieldProperty.getDigitGroupingSymbol(), 
				requestedFieldProperty.isVariableLength());
	}
	
	private static FieldProperties getNewInt64FieldProperty(FieldProperties requestedFieldProperty){
		return  new FieldProperties(requestedFieldProperty.getName(), 
				DataType.DATA_TYPE_INT64,
				(Integer) DataTypeSizeMap.getMap().get(DataType.DATA_TYPE_INT64), 
				requestedFieldProperty.isNullable(), 
				requestedFieldProperty.getEncoding(), 
				requestedFieldProperty.getDateTimeFormat(), 
				requestedFieldProperty.getDecimalPoint(), 
				requestedFieldProperty.getDigitGroupingSymbol(), 
				requestedFieldProperty.isVariableLength());
	}
	
	/**
	 * Only the encoding changes; the type, size and every other attribute are copied.
	 */
	private static FieldProperties getNewUTF8FieldProperty(FieldProperties requestedFieldProperty){
		return new FieldProperties(requestedFieldProperty.getName(), 
				requestedFieldProperty.getDataType(), 
				requestedFieldProperty.getSize(), 
				requestedFieldProperty.isNullable(), 
				Encoding.ENCODING_UTF8, 
				requestedFieldProperty.getDateTimeFormat(), 
				requestedFieldProperty.getDecimalPoint(), 
				requestedFieldProperty.getDigitGroupingSymbol(), 
				requestedFieldProperty.isVariableLength());
	}
}
