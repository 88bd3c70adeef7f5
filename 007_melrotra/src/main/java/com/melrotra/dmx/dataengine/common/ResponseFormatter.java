/*
 * Builds the reply buffers sent back for each connector operation, all in one text layout. Each
 * reply is the serialized message list from getMessage, then a "#", a section tag, "~"-separated
 * items where each value is usually preceded by its length, and a closing "\0", turned into bytes
 * by toBytes. Most public methods build one such string and return its bytes. prepareResponse,
 * prepareResponseImpl and responseForErrorMessage instead wrap a buffer in a ResponseImpl. Record
 * reads take a different path: responseForReadRecords draws a byte buffer from the static
 * bufferPool, readRecordAndFillBuffer copies field data into it, and leftover bytes travel between
 * calls in ReadRecordsStatus. Several methods append to the caller's message list, so that list
 * changes as a side effect.
 */
package com.melrotra.dmx.dataengine.common;

import com.melrotra.dmx.connector.Connector;
import com.melrotra.dmx.connector.ConnectorMessage;
import com.melrotra.dmx.connector.DataType;
import com.melrotra.dmx.connector.Encoding;
import com.melrotra.dmx.connector.Field;
import com.melrotra.dmx.connector.FieldProperties;
import com.melrotra.dmx.connector.InputChannel;
import com.melrotra.dmx.connector.MemorySegment;
import com.melrotra.dmx.connector.ParameterMetadata;
import com.melrotra.dmx.connector.Record;
import com.melrotra.dmx.connector.internal.InternalInputChannel;
import com.melrotra.dmx.connector.util.DataTypeSizeMap;
import com.melrotra.dmx.dataengine.IRequest;
import com.melrotra.dmx.dataengine.IResponse;
import com.melrotra.dmx.dataengine.impl.ResponseImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This Class prepares Response that have to written to DMExpress Out parameter
 * Contains response PrepareFor methods, which prepares Response depending upon
 * RequestType and Pass DMExpress Data decoder.
 */

public class ResponseFormatter extends DataUtility implements DataMessageConstants {

private static final Logger logger = LogManager.getLogger(ResponseFormatter.class);
/**
 * Only the length of this tag is used in this file; readRecordAndFillBuffer passes it to
 * finalAllocation.
 */
private static final byte[] recordValueTag = toBytes("dmx_connector_RecordValueDescriptorArray_tag");
private static final int recordValueTagLength = recordValueTag.length;
/**
 * One pool for the whole class: every responseForReadRecords call takes its data buffer from it
 * with getBuffer, and getBufferPool hands the same instance to other code.
 */
private static BufferPool bufferPool = new BufferPool();

public static BufferPool getBufferPool()
{
	return bufferPool;
}
	/********Preparing Response for Connector Operations************/

	/**
	 * To prepare response buffer, containing information about connector version
	 *
	 * @param operationName
	 *            The Name of the Operation to be send in the response
	 * @param connectorImpl
	 *            Reference to interface Connector
	 * @return ResponseBuffer prepared for Connector Version of the current
	 *         DMExpress connector instance
	 * @throws DataEngineError
	 *             when unable to parse the message
	 */
	public static byte[] responseForVersion(String operationName, Connector connectorImpl) throws DataEngineError {
		// Version section layout is three length-prefixed strings in the order version, API
		// version, lowest supported API version, each as length~value~. A version of "1.2" becomes
		// "3~1.2~". Lengths come from String.length(), so they count chars and are taken before
		// toBytes runs.
		StringBuilder responseValues = new StringBuilder();
		List<ConnectorMessage> messages = new ArrayList<>();
		// The message list is local, so this reply carries only the success entry added here and
		// no connector messages.
		addSuccessMessage(null, messages);
		responseValues.append(getMessage(messages));
		responseValues.append("#");
		responseValues.append("dmx_connector_VersionInfo_tag");
		responseValues.append("~");
		responseValues.append(connectorImpl.getVersion().length());
		responseValues.append("~");
		responseValues.append(connectorImpl.getVersion());
		responseValues.append("~");
		responseValues.append(connectorImpl.getAPIVersion().length());
		responseValues.append("~");
		responseValues.append(connectorImpl.getAPIVersion());
		responseValues.append("~");
		responseValues.append(connectorImpl.getLowestSupportedAPIVersion().length());
		responseValues.append("~");
		responseValues.append(connectorImpl.getLowestSupportedAPIVersion());
		responseValues.append("~");
		responseValues.append("\0");
		return toBytes(responseValues.toString());
	}

	/**
	 * To prepare response buffer, containing parameter description of parameters
	 *
	 * @param operationName
	 *            The Name of the Operation to be send in the response
	 * @param parameterList
	 *            This collection contains list of parameters
	 * @param messages
	 *            List of messages that are populated in connector side
	 * @return ResponseBuffer prepared for Parameter description of the current
	 *         DMExpress connector instance
	 * @throws DataEngineError
	 *             If invalid parameter found in the response
	 */
	public static byte[] responseForParameterMetadata(String operationName,
			List<ParameterMetadata> parameterList, List<ConnectorMessage> messages) throws DataEngineError {

		// Produces the same output as responseForParameter: message section, "#", the parameter
		// description tag, then the body from responseFromParameterList. operationName is not
		// written.
		StringBuilder responseValues = new StringBuilder();
		responseValues.append(getMessage(messages));
		responseValues.append("#");
		responseValues.append("dmx_connector_ParameterDescriptionArray_tag");
		responseValues.append("~");
		responseValues.append(responseFromParameterList(parameterList));
		responseValues.append("\0");
		return toBytes(responseValues.toString());
	}

	/**
	 * Prepares the response listing the names of the given DataSources
	 *
	 * @param operationName
	 *            The Name of the Operation to be send in the response
	 * @param dataSources
	 *            List of Datasources with each element having Name of the
	 *            Datasources
	 * @param messages
	 *            List of messages that are populated in connector side
	 *
	 * @return ResponseBuffer prepared for Datasources of the current DMExpress
	 *         connector instance
	 * @throws DataEngineError
	 *             when unable to parse the message
	 */
	public static byte[] responseForDataSources(String operationName, List<String> dataSources,
			List<ConnectorMessage> messages) throws DataEngineError {
		// The body is the count of names followed by length~name~ for each, in list order, and
		// names are not passed through encodeBase64. For ["src", "db1"] the body is
		// "2~3~src~3~db1~". An empty list gives "0~", and a null list throws NullPointerException
		// at size().
		StringBuilder responseValues = new StringBuilder();
		responseValues.append(getMessage(messages));
		responseValues.append("#");
		responseValues.append("dmx_connector_DataSourceInfoArray_tag");
		responseValues.append("~");
		responseValues.append(dataSources.size());
		responseValues.append("~");
		for (String datasourceName : dataSources) {
			responseValues.append(datasourceName.length());
			responseValues.append("~");
			responseValues.append(datasourceName).append("~");
		}
		responseValues.append("\0");
		return toBytes(responseValues.toString());
	}

	/**
	 * Prepare response for populating messages to DMExpress Log Objects
	 *
	 * @param messages
	 *            List of ConnectorMessage, containing message to be reported on log
	 *
	 * @return ResponseBuffer with the list of messages to be re-populated
	 * @throws DataEngineError
	 *             , when unable to parse the message
	 */
	public static byte[] responseForMessageList(List<ConnectorMessage> messages) throws DataEngineError {
		// Only the message section and the terminator are sent, with no "#" or tag.
		StringBuilder responseValues = new StringBuilder();
		responseValues.append(getMessage(messages));
		responseValues.append("\0");
		return toBytes(responseValues.toString());
	}

	/**
	 * Prepare response for Close Operation
	 *
	 * @param messages
	 *            List of ConnectorMessage, containing message to be reported on log
	 * @param additionalRejectedRecords
	 *            Number of additional rejected records
	 *
	 * @return ResponseBuffer for Close Connection
	 * @throws DataEngineError,
	 *             when unable to parse the message
	 */
	public static byte[] responseForClose(List<ConnectorMessage> messages, long additionalRejectedRecords)
	        throws DataEngineError {

		// The count follows the tag directly, without a length prefix: 7 rejects give
		// "#dmx_connector_AdditionalRejectedRecords_tag~7\0" after the messages.
		StringBuilder responseValues = new StringBuilder();
		responseValues.append(getMessage(messages));
		responseValues.append("#");
		responseValues.append("dmx_connector_AdditionalRejectedRecords_tag");
		responseValues.append("~");
		responseValues.append(additionalRejectedRecords);
		responseValues.append("\0");
		return toBytes(responseValues.toString());
	}

	/**
	 * Returns Response containing the operation name and the given capability value
	 *
	 * @param operationName
	 *            Name of the operation
	 * @param sum
	 *            The value to be sent for the operation
	 * @param messages
	 *            List of messages that are populated in connector side
	 * @return response string for the Above mentioned parameter
	 * @throws DataEngineError,
	 *             when unable to parse the message
	 */
	public static byte[] responseForCapabilites(String operationName, int sum, List<ConnectorMessage> messages)
	        throws DataEngineError {

		// The operation name itself takes the place of a tag, and the value is written bare
		// without a length. Operation "X" with sum 5 gives "#X~5\0" after the messages.
		StringBuilder responseValues = new StringBuilder();
		responseValues.append(getMessage(messages));
		responseValues.append("#");
		responseValues.append(operationName);
		responseValues.append("~");
		responseValues.append(Integer.toString(sum));
		responseValues.append("\0");
		return toBytes(responseValues.toString());
	}

	/**
	 * Return response for FieldProperties Information
	 *
	 * @param operationName
	 *            The Name of the Operation to be send in the response
	 * @param fieldPropertiesList
	 *            The list of fieldProperties Information retrieved.
	 * @return ResponseBuffer with the Fieldproperties Information.
	 * @throws DataEngineError
	 *             Incase of exception while parsing.
	 */
	public static byte[] responseForGetFields(String operationName, List<FieldProperties> fieldPropertiesList)
	        throws DataEngineError {
		StringBuilder responseValues = new StringBuilder();
		// A fresh list holding only a success message is used, so messages from the connector are
		// not part of this reply.
		List<ConnectorMessage> messages = new ArrayList<>();
		addSuccessMessage(null, messages);

		responseValues.append(getMessage(messages));
		responseValues.append("#");
		responseValues.append("dmx_connector_FieldPropertiesArray_tag").append("~");
		// Each field is then written as eleven length~value~ pairs in fixed order: name, data type
		// ordinal, size, usage indicator, scale, native type name, nullable flag, encoding
		// ordinal, date-time format, decimal point and digit grouping symbol. Nothing labels the
		// pairs, so their position is their meaning and the order must stay as it is.
		responseValues.append(fieldPropertiesList.size()).append("~");

		for (FieldProperties fieldProperty : fieldPropertiesList) {
			if (fieldProperty != null) {
				// The name goes through encodeBase64, and its length is taken after encoding. A
				// null name writes NULL_VARIABLE_LENGTH as the length followed by the text null,
				// which is what StringBuilder writes for a null reference.
				int fieldNameLength = NULL_VARIABLE_LENGTH;
				String fieldName = fieldProperty.getName();
				if (fieldName != null) {
					fieldName = encodeBase64(fieldName);
					fieldNameLength = fieldName.length();
				}
				responseValues.append(String.valueOf(fieldNameLength)).append("~");
				responseValues.append(fieldName).append("~");

				DataType fieldDataType = fieldProperty.getDataType();
				if (fieldDataType != null) {
					int fieldDataTypeOrdinal = fieldDataType.ordinal();
					// The length is the digit count of the ordinal, so ordinal 12 gives "2~12~".
					responseValues.append(String.valueOf(fieldDataTypeOrdinal).length()).append("~");
					responseValues.append(fieldDataTypeOrdinal).append("~");

				} else {
					// For a null data type, the length is the digit count of NULL_VARIABLE_LENGTH
					// and the value is the literal NULL. Native type name and encoding use the
					// same pair when null.
					responseValues.append(String.valueOf(NULL_VARIABLE_LENGTH).length()).append("~");
					responseValues.append("NULL").append("~");
				}

				// A fixed field of size 10 writes "2~10~". A variable-length field writes "1~0~"
				// whatever getSize returned.
				int fieldSize = fieldProperty.getSize();
				// set size as 0 if field is variable length
				if (fieldProperty.isVariableLength()) {
					fieldSize = 0;
				}
				responseValues.append(String.valueOf(fieldSize).length()).append("~");
				responseValues.append(fieldSize).append("~");

				int usageIndicator = fieldProperty.getUsageIndicator();
				responseValues.append(String.valueOf(usageIndicator).length()).append("~");
				responseValues.append(usageIndicator).append("~");

				int scale = fieldProperty.getScale();
				responseValues.append(String.valueOf(scale).length()).append("~");
				responseValues.append(scale).append("~");

				String nativeTypeName = fieldProperty.getNativeTypeName();
				if (nativeTypeName != null) {
					nativeTypeName = encodeBase64(nativeTypeName);
					responseValues.append(String.valueOf(nativeTypeName.length())).append("~");
					responseValues.append(nativeTypeName).append("~");
				} else {
					responseValues.append(String.valueOf(NULL_VARIABLE_LENGTH).length()).append("~");
					responseValues.append("NULL").append("~");
				}

				boolean isNullableValue = fieldProperty.isNullable();
				// true becomes 1 and false 0, so this pair is always "1~1~" or "1~0~".
				int isNullableIntValue = toInteger(isNullableValue);
				responseValues.append(String.valueOf(isNullableIntValue).length()).append("~");
				responseValues.append(isNullableIntValue).append("~");

				Encoding fieldEncoding = fieldProperty.getEncoding();
				if (fieldEncoding != null) {
					int fieldEncodingOrdinalvalue = fieldEncoding.ordinal();
					responseValues.append(String.valueOf(fieldEncodingOrdinalvalue).length())
					        .append("~");
					responseValues.append(fieldEncodingOrdinalvalue).append("~");
				} else {
					responseValues.append(String.valueOf(NULL_VARIABLE_LENGTH).length()).append("~");
					responseValues.append("NULL").append("~");
				}

				// These three strings are sent as they are, not through encodeBase64. When one is
				// null, its length is NULL_VARIABLE_LENGTH itself and StringBuilder writes the
				// text null as its value.
				int dateTimeFormat = fieldProperty.getDateTimeFormat() != null
				        ? fieldProperty.getDateTimeFormat().length() : NULL_VARIABLE_LENGTH;
				responseValues.append(String.valueOf(dateTimeFormat)).append("~");
				responseValues.append(fieldProperty.getDateTimeFormat()).append("~");

				int decimalPoint = fieldProperty.getDecimalPoint() != null ? fieldProperty.getDecimalPoint().length()
				        : NULL_VARIABLE_LENGTH;
				responseValues.append(String.valueOf(decimalPoint)).append("~");
				responseValues.append(fieldProperty.getDecimalPoint()).append("~");

				int decimalGroupSymbol = fieldProperty.getDigitGroupingSymbol() != null
				        ? fieldProperty.getDigitGroupingSymbol().length() : NULL_VARIABLE_LENGTH;
				responseValues.append(String.valueOf(decimalGroupSymbol)).append("~");
				responseValues.append(fieldProperty.getDigitGroupingSymbol()).append("~");
			}

		}
		responseValues.append("\0");
		return toBytes(responseValues.toString());
	}

	/**
	 * Send response for signifying that paralle channel was created successfully
	 *
	 * @param messages
	 *            List of messages that are populated in connector side
	 *
	 * @return response message for Create Writer operation, indicating success /
	 *         failure of the operation
	 * @throws DataEngineError,
	 *             when unable to parse the message
	 */
	public static byte[] responseForCreateChannels(List<ConnectorMessage> messages) throws DataEngineError {
		// Only the message section and the terminator are sent; success or failure shows only
		// through the messages the connector added.
		StringBuilder responseValues = new StringBuilder();
		responseValues.append(getMessage(messages));
		responseValues.append("\0");
		return toBytes(responseValues.toString());
	}

	/**
	 * This method set the parameter response for prepare operation
	 *
	 * @param parameterMetadata
	 *            containing list of parameters
	 * @param messages
	 *            List of messages that are populated in connector side
	 * @return ResponseBuffer for Prepare Operation
	 * @throws DataEngineError,
	 *             when unable to parse the message
	 */
	public static byte[] responseForParameter(List<ParameterMetadata> parameterMetadata, List<ConnectorMessage> messages)
	        throws DataEngineError {

		// Same layout as responseForParameterMetadata.
		StringBuilder responseValues = new StringBuilder();
		responseValues.append(getMessage(messages));
		responseValues.append("#");
		responseValues.append("dmx_connector_ParameterDescriptionArray_tag");
		responseValues.append("~");
		responseValues.append(responseFromParameterList(parameterMetadata));
		responseValues.append("\0");
		return toBytes(responseValues.toString());
	}

	/**
	 * This method sets the ReadbufferStructure while the record are read
	 *
	 * @param inputChannel
	 *            reference of the InputChannel
	 * @param recordsIterator
	 *            reference of the Record Iterator
	 * @param fieldLayout
	 *            contains the field information
	 * @param readRecordStatus
	 *            status of the previous read, updated with the current read
	 *
	 * @return the updated ReadRecordsStatus
	 * @throws DataEngineError
	 *             In case of data transformation error
	 */
	public static ReadRecordsStatus responseForReadRecords(InputChannel inputChannel, Iterator<Record> recordsIterator,
	        FieldLayout fieldLayout, ReadRecordsStatus readRecordStatus) throws DataEngineError
	{

		// A fresh message list is used, so the read reply holds only what record.getFields adds
		// and the success message appended once the buffer is filled.
		List<ConnectorMessage> messages = new ArrayList<>();
        // Each call takes a buffer from the shared pool and wraps it. The same readRecordStatus
        // object that was passed in is then filled and returned.
        byte[] data = bufferPool.getBuffer();
        ReadBufferStructure bufferStruct = new ReadBufferStructure(data);
		ReadRecordsStatus readData = readRecordAndFillBuffer(inputChannel, recordsIterator, bufferStruct, fieldLayout,
		        DataTypeSizeMap.getMap(), readRecordStatus, messages);

		return readData;
	}

	/**
	 * To prepare SuccessMessage for WriteAllRecordsOperation
	 * The success message is only added when there are no rejected records.
	 *
	 * @param operationName
	 *            The Name of the Operation to be send in the response
	 * @param messages
	 *            List of messages that are populated in connector side
	 * @param rejectRecordInfo
	 *            map of record number and it's corresponding rejected message
	 * @return ResponseBuffer for WriteALLRecords Response send to Connector
	 * @throws DataEngineError,
	 *             if Datatransformation Error
	 *
	 */
	public static byte[] responseforWriteAllRecords(String operationName, List<ConnectorMessage> messages,
	        Map<Long, List<ConnectorMessage>> rejectRecordInfo) throws DataEngineError {
		StringBuilder responseValues = new StringBuilder();
		// messages is the caller's list, so any success entry added here stays in it after return.
		// Rejected records themselves are not written into this reply; responseforRejectedRecords
		// formats them.
		if (rejectRecordInfo.size() == 0) {
			addSuccessMessage(null, messages);
		}

		responseValues.append(getMessage(messages));
		responseValues.append("\0");
		return toBytes(responseValues.toString());
	}

	/**
	 * To prepare SuccessMessage for WriteRecordsOperation
	 * When records were rejected, the success message is added with the DC-114
	 * message text.
	 *
	 * @param operationName
	 *            The Name of the Operation to be send in the response
	 * @param messages
	 *            List of messages that are populated in connector side
	 * @param rejectRecordInfo
	 *            map of record number and it's corresponding rejected message
	 * @return ResponseBuffer for WriteRecords Response send to Connector
	 * @throws DataEngineError
	 *             ,when unable to parse the message
	 */

	public static byte[] responseforWriteRecords(String operationName, List<ConnectorMessage> messages,
	        Map<Long, List<ConnectorMessage>> rejectRecordInfo) throws DataEngineError {
		StringBuilder responseValues = new StringBuilder();
		// Both branches add a success entry, so a write with rejected records still reports
		// success; only the text of that entry differs.
		if (rejectRecordInfo.size() == 0) {

			addSuccessMessage(null, messages);
		} else {
			addSuccessMessage(getMessageFromProperty("DC-114"), messages);
		}
		responseValues.append(getMessage(messages));
		responseValues.append("\0");
		return toBytes(responseValues.toString());
	}

	/**
	 * To prepare Errormessage for WriteRecords Operation
	 *
	 * @param operationName
	 *            The Name of the Operation to be send in the response
	 * @param messages
	 *            List of messages that are populated in connector side
	 *
	 * @return ResponseBuffer for WriteRecords Response send to Connector, which
	 *         contain ErrorMessage
	 * @throws DataEngineError
	 *             ,when unable to parse the message
	 */
	public static byte[] responseforWriteRecordsWithError(String operationName, List<ConnectorMessage> messages)
	        throws DataEngineError {
		StringBuilder responseValues = new StringBuilder();
		// Only the caller's messages and the terminator are sent. No success message is added, so
		// the reply carries whatever errors the connector put in the list.
		responseValues.append(getMessage(messages));
		responseValues.append("\0");
		return toBytes(responseValues.toString());
	}

	/**
	 * Prepare Response For Rejected Records with the encoded buffer string from
	 * RejectRecordInfo
	 *
	 * @param operationName
	 *            The Name of the Operation
	 *
	 * @param rejectRecordInfo
	 *            map of record number and it's corresponding rejected message
	 *
	 * @return encoded Rejected records string of RejectedRecordDataDescriptor
	 *         Array of rejected records
	 * @throws DataEngineError,
	 *             If rejected messages is unable to parse properly.
	 */
	public static byte[] responseforRejectedRecords(String operationName,
	        Map<Long, List<ConnectorMessage>> rejectRecordInfo) throws DataEngineError {
		StringBuilder responseValues = new StringBuilder();
		// No message section or "#" comes before this tag; the reply starts with it. An empty map
		// gives the tag followed by "~0~\0".
		responseValues.append("dmx_connector_RejectedRecordInfoArray_tag");
		responseValues.append("~");
		responseValues.append(formatRecordInfo(rejectRecordInfo));
		responseValues.append("\0");

		String responseValuesString = responseValues.toString();

		// Logs the full reply text at debug level, including every serialized message.
		logger.debug("responseforRejectedRecords:");
		logger.debug(responseValuesString);

		return toBytes(responseValuesString);
	}

	/**
	 * Function to get the formatRecordInfo by parsing the rejectRecordInfo
	 *
	 * @param rejectRecordInfo
	 *            Map object comprising the key as record number and list of
	 *            ConnectorMessage object
	 * @return StringBuilder,after parsing the map
	 * @throws DataEngineError,
	 *             if datatransformation error
	 *
	 */
	private static StringBuilder formatRecordInfo(Map<Long, List<ConnectorMessage>> rejectRecordInfo)
	        throws DataEngineError {
		// The body is the entry count, then for each entry the record number as length~number~,
		// followed directly by whatever getOnlyMessage returns with no separator added between
		// them. Record 42 gives "2~42~" before its messages. Entries appear in the map's iteration
		// order.
		StringBuilder responseValues = new StringBuilder();
		responseValues.append(rejectRecordInfo.size());
		responseValues.append("~");

		for (Map.Entry<Long, List<ConnectorMessage>> entry : rejectRecordInfo.entrySet()) {
			long recordNumber = entry.getKey();
			String recordNumberString = String.valueOf(recordNumber);

			logger.debug("Record number:");

			logger.debug(recordNumberString);

			responseValues.append(recordNumberString.length()).append("~");
			responseValues.append(recordNumberString).append("~");
			String serializedMessage = getOnlyMessage(entry.getValue());

			logger.debug("Serialized Message:");

			logger.debug(serializedMessage);
			responseValues.append(serializedMessage);
		}
		return responseValues;
	}

	/********** Creating Response for Connector SPI ****************/

	/**
	 * Return response containing list of DataObject information
	 *
	 * @param dataObjects
	 *            The list of Dataobjects. Mapping between Dataobject and its
	 *            corresponding Description.
	 * @param messages
	 *            List of messages that are populated in connector side
	 *
	 * @return ResponseBuffer containing list of DataObject
	 * @throws DataEngineError
	 *             when unable to parse the message
	 */
	public static byte[] responseforListObject(Map<String, String> dataObjects, List<ConnectorMessage> messages)
	        throws DataEngineError {
		// The body from convertMaptoString is the pair count followed by the pairs. A null map
		// writes nothing after the tag's "~".
		StringBuilder responseValues = new StringBuilder();
		responseValues.append(getMessage(messages));
		responseValues.append("#");
		responseValues.append("dmx_connector_ObjectInfoArray_tag").append("~");
		responseValues.append(convertMaptoString(dataObjects));
		responseValues.append("\0");
		return toBytes(responseValues.toString());
	}

	/**
	 * Return InValid Request Message to DMExpress. Invalid Requests would be any of
	 * the case when caller tries to send some request to access the functionality
	 * or information , that are not supported by the Connector
	 *
	 * @return Response with the Error information
	 */
	public static IResponse responseForInvalidRequest() {
		// The error text is looked up under key DC-100 by addErrorMessageFromFile. The response
		// carries a null operation name.
		List<ConnectorMessage> messages = new ArrayList<>();
		addErrorMessageFromFile("DC-100", messages);
		StringBuilder responseValues = new StringBuilder();
		responseValues.append(getMessage(messages));
		responseValues.append("\0");

		IResponse newResponse = prepareResponseImpl(null, responseValues.toString());
		return newResponse;
	}

	/**
	 * This function converts the raw buffer to the byte buffer It sets the value to
	 * the Response Object
	 *
	 * @param operationName
	 *            Name of the operation
	 * @param responseMessage
	 *            appended string
	 * @return IResponse
	 */
	public static IResponse prepareResponseImpl(String operationName, String responseMessage) {
		// Used for replies that have no request to copy from: only the operation name and buffer
		// are set here, and connection, channels and layout are not.
		ResponseImpl responseImpl = new ResponseImpl();
		responseImpl.setOperationName(operationName);
		responseImpl.setResponseBuffer(toBytes(responseMessage));
		return responseImpl;
	}

	/********** Populating Request Response, using request data *********/

	/**
	 * Prepare for response to be send back, using reference
	 * to the IRequest implementation
	 *
	 * @param irequest
	 *            Reference to IRequest implementation
	 * @param responseBuffer
	 *            The Response Buffer containing the information to be send back
	 * @return Reference to IResponse, prepared using the information of IRequest
	 *         class implementation
	 * @throws DataEngineError
	 *             If response for the current request is invalid
	 */
	public static IResponse prepareResponse(IRequest irequest, byte[] responseBuffer) throws DataEngineError {
		// Copies the request's connection, input and output channels, operation name and field
		// layout, so the response carries the same context as the request it answers.
		ResponseImpl responseImpl = new ResponseImpl();
		responseImpl.setDmxConnection(irequest.getDmxConnection());
		responseImpl.setInputChannel(irequest.getInputChannel());
		responseImpl.setOutputChannel(irequest.getOutputChannel());
		responseImpl.setOperationName(irequest.getOperationName());
		responseImpl.setFieldLayout(irequest.getFieldLayout());
		responseImpl.setResponseBuffer(responseBuffer);
		return responseImpl;
	}

	/**
	 * This method will have the common contents that need to be sent to DMExpress
	 * for every connect request,
	 *
	 * @param irequest
	 *            Reference to IRequest implementation
	 * @param messages
	 *            List of messages that are populated in connector side
	 * @return Reference to IResponse, prepared using the information of IRequest
	 *         class implementation
	 * @throws DataEngineError
	 *             when unable to parse the message
	 */

	public static IResponse responseFromMessageList(IRequest irequest, List<ConnectorMessage> messages)
	        throws DataEngineError {
		// Only the message section goes into the buffer; no "#", tag or "\0" is appended here.
		StringBuilder responseValues = new StringBuilder();
		responseValues.append(getMessage(messages));
		return prepareResponseImpl(irequest.getOperationName(), responseValues.toString());
	}

	/**
	 * Returns response String in the form of IResponse
	 *
	 * @param operationName
	 *            Name of the operation
	 * @param errorMessage
	 *            Error Message
	 * @return IResponse with Error MessageResponse of IResponse
	 */
	public static IResponse responseForErrorMessage(String operationName, String errorMessage) {

		// The single error entry comes from errorMessage. After "#", the operation name is written
		// alone, with no "~" or value after it.
		ArrayList<ConnectorMessage> messages = new ArrayList<>();
		addErrorMessage(errorMessage, messages);
		String listMessage = getMessage(messages);
		StringBuilder responseValues = new StringBuilder();
		responseValues.append(listMessage);
		responseValues.append("#");
		responseValues.append(operationName);
		responseValues.append("\0");

		return prepareResponse(operationName, toBytes(responseValues.toString()));
	}

	/**
	 * Prepare for response to be send back, using operation name
	 *
	 * @param operationName
	 *            Name of the operation to be send back
	 * @param responseBuffer
	 *            The Response Buffer containing the information to be send back
	 * @return Reference to IResponse, prepared using information received.
	 */
	public static IResponse prepareResponse(String operationName, byte[] responseBuffer) {
		// Does the same as prepareResponseImpl, except that it takes bytes already built instead
		// of a string.
		ResponseImpl responseImpl = new ResponseImpl();
		responseImpl.setOperationName(operationName);
		responseImpl.setResponseBuffer(responseBuffer);
		return responseImpl;
	}

	/**
	 * Represents the list of Parameters
	 *
	 * @param parameterMetadata
	 *            List containing the Parameter metadata. Each element of the list
	 *            represents the Parameter information
	 * @return StringBuilder with the list of parameters from @param
	 *         parameterMetadata
	 * @throws DataEngineError
	 *             when unable to parse the message
	 */
	private static StringBuilder responseFromParameterList(List<ParameterMetadata> parameterMetadata)
	        throws DataEngineError {
		// The list starts with its size, e.g. "3~" for three parameters. Each parameter then
		// writes its DTL keyword, type ordinal and required flag as length~value~ pairs, so a
		// parameter with type ordinal 12 and required set gives "2~12~1~1~" after its keyword. The
		// keyword is not encoded, and a null keyword throws NullPointerException at length().
		StringBuilder responseValues = new StringBuilder();
		String paramOrdinal = null;
		responseValues.append(parameterMetadata.size());
		responseValues.append("~");

		for (ParameterMetadata parameterData : parameterMetadata) {
			responseValues.append(parameterData.getDtlKeyword().length());
			responseValues.append("~");
			responseValues.append(parameterData.getDtlKeyword());
			responseValues.append("~");

			paramOrdinal = String.valueOf(parameterData.getParameterType().ordinal());
			responseValues.append(paramOrdinal.length());
			responseValues.append("~");
			responseValues.append(parameterData.getParameterType().ordinal());
			responseValues.append("~");
			responseValues.append(String.valueOf(toInteger(parameterData.isRequired())).length());
			responseValues.append("~");
			responseValues.append(toInteger(parameterData.isRequired()));
			responseValues.append("~");

			// Short name, description and default value pass through getEncodedValue, and their
			// lengths are measured after encoding. A null one writes NULL_VARIABLE_LENGTH as its
			// length and the text null as its value.
			String shortName = getEncodedValue(parameterData.getShortName());
			responseValues.append(shortName != null ? shortName.length() : NULL_VARIABLE_LENGTH);
			responseValues.append("~");
			responseValues.append(shortName);
			responseValues.append("~");

			String desc = getEncodedValue(parameterData.getDescription());
			responseValues.append(desc != null ? desc.length() : NULL_VARIABLE_LENGTH);
			responseValues.append("~");
			responseValues.append(desc);
			responseValues.append("~");

			String defaultValue = getEncodedValue(parameterData.getDefaultValue());
			responseValues.append(defaultValue != null ? defaultValue.length() : NULL_VARIABLE_LENGTH);
			responseValues.append("~");
			responseValues.append(defaultValue);
			responseValues.append("~");
			// The enum section is written only when getEnumDescriptions is non-null: its size,
			// then keyword and display name for each entry, neither of them encoded. When it is
			// null no count is written, so the next parameter starts right after the default
			// value. One entry "A"/"Alpha" gives "1~1~A~5~Alpha~".
			if (null != parameterData.getEnumDescriptions()) {
				responseValues.append(parameterData.getEnumDescriptions().size());
				responseValues.append("~");
				for (ParameterMetadata.EnumDescription enumDescriptions : parameterData.getEnumDescriptions()) {
					String dtlKeyword = enumDescriptions.getDtlKeyword();
					responseValues.append(dtlKeyword != null ? dtlKeyword.length() : NULL_VARIABLE_LENGTH);
					responseValues.append("~");
					responseValues.append(dtlKeyword);
					responseValues.append("~");

					String displayName = enumDescriptions.getDisplayName();
					responseValues.append(displayName != null ? displayName.length() : NULL_VARIABLE_LENGTH);
					responseValues.append("~");
					responseValues.append(displayName);
					responseValues.append("~");
				}
			}
		}
		return responseValues;
	}

	/**
	 * This method will convert Map into String
	 *
	 * @param hmap
	 *            Contains the map object which returned by SPI reference
	 * @return String of map object
	 * @throws DataEngineError
	 *             when unable to parse the message
	 */
	private static String convertMaptoString(Map<?, ?> hmap) throws DataEngineError {
		// Each entry is written value first, then key. Only the key goes through encodeBase64, and
		// both are made text with String.valueOf, so a null key or value becomes the text null. A
		// null map returns an empty string with no count. Value "orders" gives "6~orders~",
		// followed by the encoded key's length and text.
		StringBuilder sb = new StringBuilder();
		if (hmap != null) {
			sb.append(hmap.size()).append("~");
			for (Map.Entry<?, ?> entry : hmap.entrySet()) {
				String getVal = String.valueOf(entry.getValue());
				String getKey = encodeBase64(String.valueOf(entry.getKey()));

				sb.append(getVal.length()).append("~");
				sb.append(getVal).append("~");

				sb.append(getKey.length()).append("~");
				sb.append(getKey).append("~");

			}
		}
		return sb.toString();
	}

	/**
	 * This method will iterate the record and make the proper buffer structure
	 *
	 * @param inputChannel is the reference of InputChannel
	 * @param recordsIterator is the reference of Record Iterator
	 * @param bufferStruct,
	 *            An instance of ReadBufferStructure
	 * @param fieldLayout,
	 *            contains the All info about the field
	 * @param fixedDataTypeByte
	 *            contain All field and corresponding length
	 * @param readRecordStatus
	 *            status of the previous read, updated with the current read
	 * @param messages
	 *            list of message to be send in the buffer
	 *
	 * @return the Records Buffer Info
	 * @throws DataEngineError
	 *             In case of data transformation error
	 */
	private static ReadRecordsStatus readRecordAndFillBuffer(InputChannel inputChannel,
	        Iterator<Record> recordsIterator, ReadBufferStructure bufferStruct, FieldLayout fieldLayout,
	        Map<DataType, Integer> fixedDataTypeByte, ReadRecordsStatus readRecordStatus,
	        List<ConnectorMessage> messages) throws DataEngineError {
		// Counts the records completed in this buffer; the total is handed to finalAllocation at
		// the end.
		int recordCount = 0;

		// Bytes left behind by the previous call, held in readRecordStatus, are placed at the
		// start of this buffer. A true result counts as one record.
		if (bufferStruct.fillIntialBufferWithPreviousRead(readRecordStatus)) {
			recordCount++;
		}

		List<RequestedFields> reqFldLayout = null;
		// reqFldLayout is indexed by field position below, so the requested field list must line
		// up one to one with the fields each record returns.
		if (fieldLayout != null) {
			reqFldLayout = fieldLayout.getReqFld();
		}
		InternalInputChannel internalInputChannel = null;
		// Only an InternalInputChannel gets its records released; for any other channel no release
		// is done here.
		if(inputChannel instanceof InternalInputChannel) {
			internalInputChannel = (InternalInputChannel)inputChannel;
		}
		// The loop stops as soon as the buffer reports full or the iterator runs out. A record
		// taken from the iterator is never taken again, so the remainder saved into
		// readRecordStatus below is the only link between this call and the next.
		while ((!bufferStruct.isBufferFilled())  && recordsIterator.hasNext()) {

			Record record = recordsIterator.next();
			// getFields may add messages to the list. A null iterator writes no fields, but the
			// record is still counted and its end marked if space remains.
			Iterator<Field> fldsiterator = record.getFields(messages);
			int numberOfFields = 0;
			if (fldsiterator != null) {
				while (fldsiterator.hasNext()) {
					Field fieldValue = fldsiterator.next();
					if (fieldValue != null) {
					        MemorySegment memseg = fieldValue.getField();
					        if (memseg != null) {
						         // The requested field at the same position decides placement:
						         // variable fields go through allocateVariableField and fixed
						         // fields through allocateFixedLength. A field of any other type,
						         // or one with a null MemorySegment, writes nothing, though
						         // numberOfFields still advances.
						         RequestedFields reqFld = reqFldLayout.get(numberOfFields);
					                 if (reqFld.getFldType() == FieldType.DMX_CONNECTOR_FIELD_TYPE_VARIABLE) {
						                 bufferStruct.allocateVariableField(memseg);
					                 } else if (reqFld.getFldType() == FieldType.DMX_CONNECTOR_FIELD_TYPE_FIXED) {
						                 bufferStruct.allocateFixedLength(memseg);
					                 }
                    }
					} else {

						// A null Field is still written: int2ByteArray(0) supplies a zero length,
						// which allocateFDW places in the buffer so later fields keep their
						// positions.
						byte[] fldLen = bufferStruct.int2ByteArray(0);

						bufferStruct.allocateFDW(1, 3, fldLen);
					}
					numberOfFields += 1;
				}
			}

			// A record is counted and its end offset recorded only if the buffer still has room
			// after its fields. When the record filled the buffer, the count and end marker are
			// left unchanged.
			if (!bufferStruct.isBufferFilled()) {
				recordCount++;
				bufferStruct.setEndOfRecord(bufferStruct.getOffset());
			}
			// The record is released only after all of its fields have been copied, so the
			// MemorySegments read above are not used once this runs.
			if(null != internalInputChannel) {
				internalInputChannel.releaseRecord(record);
			}
		}

		// Finishes the buffer with the record count and the tag length. A success message is then
		// always appended, so a read reply reports success even when getFields added other
		// messages.
		bufferStruct.finalAllocation(recordCount, recordValueTagLength);
		addSuccessMessage(null,messages);
		byte[] msg = toBytes(getMessage(messages));
		// The serialized messages, the data buffer, and the remainder with its offset all go into
		// the same readRecordStatus. The next call passes that object back, so
		// fillIntialBufferWithPreviousRead can start from the saved remainder.
		readRecordStatus.setMessage(msg);
		readRecordStatus.setDataBuffer(bufferStruct.getDataBuffer());
		readRecordStatus.setRemainBytes(bufferStruct.getRemainBuffer());
		readRecordStatus.setRemainBufferOffset(bufferStruct.getRemainBufferOffset());

		return readRecordStatus;
	}

	/**
	 * Function to Convert the boolean value to the integer
	 *
	 * @param flag,
	 *            boolean value
	 * @return int value
	 */
	private static int toInteger(boolean flag) {
		// Used for the flags written on the wire, which are therefore always the digit 1 or 0.
		if (flag)
			return 1;
		else
			return 0;

	}
	
	public static byte[] responseForConnectionInfo(String operationName, String dbmsName, List<ConnectorMessage> messages) throws DataEngineError {
		
		// messages is the caller's list and gains a success entry. The body is one key/value pair
		// with the fixed key dbmsName, written as "8~dbmsName~" and followed by the length and
		// text of dbmsName. A value "abc" ends the pair with "3~abc~", and a null dbmsName throws
		// NullPointerException at length().
		StringBuilder responseValues = new StringBuilder();
		addSuccessMessage(null, messages);
		responseValues.append(getMessage(messages));
		responseValues.append("#");
		responseValues.append("dmx_connector_getConnectionInfo_tag");
		responseValues.append("~");
		responseValues.append("dbmsName".length());
		responseValues.append("~");
		responseValues.append("dbmsName");
		responseValues.append("~");
		responseValues.append(dbmsName.length());
		responseValues.append("~");
		responseValues.append(dbmsName);
		responseValues.append("~");
		responseValues.append("\0");
		return toBytes(responseValues.toString());
	}

	/**
	 * To get encoded value of the given string input.
	 *
	 * @param input String
	 * @return Encoded value of the given String
	 */
	private static String getEncodedValue(String input){
		// Returns null for null input instead of calling encodeBase64, so callers can write the
		// NULL_VARIABLE_LENGTH marker for that value.
		String encodedValue = null;
		if(input != null){
			encodedValue = encodeBase64(input);
		}
		return encodedValue;
	}

}
