/*
 * Holds fixed English message texts reported back to callers of the data engine. Several constants
 * share the same text, so a message alone cannot tell which condition produced it.
 */
package com.melrotra.dmx.dataengine.common;

public interface DataMessageConstants {
	String NULL_REQUEST_PARAMETER =  "REQUEST PARAMETER SHOULD NOT BE NULL";
	String NULL_REQUEST_BUFFER = "REQUEST BUFFER SHOULD NOT BE NULL";
	String INPUTCHANNEL_ERROR = "CREATEINPUTCHANNEL OPERATION NEED TO BE INVOKED FIRST";
	String OUTPUTCHANNEL_ERROR = "CREATEOUTPUTCHANNEL OPERATION NEED TO BE INVOKED FIRST";
	String NULL_FIELDS = "INBOUND FIELD PARAMETER IS NOT INITALIZED AND IS NULL";
	String NULL_CHANNEL_CREATION = "CHANNEL ATTRIBUTES SHOULD NOT BE NULL";
	String NULL_DATASOURCE_NAME = "DATASOURCE NAME NOT PROVIDED";
	String RECORDS_NOT_AVAILABLE = "No Records Avaiable to Read operation";
	String NULL_CLOSE_CHANNELS = "CHANNEL OBJECT IS NULL";
	String NULL_CONNECTION = "CONNECTION OBJECT IS NULL";
    String INVALID_OPERATION = "INVALID OPERATION / OPERATION NOT SUPPORTED";
    String NULL_CHANNEL_PARAMETERS = "CHANNEL PARAMETERS IS NULL";
    String INVALID_DATASOURCE_NAME = "Unable to load specified Java data connector";
    String SERVICES_NULL = "Unable to load specified Java data connectorr";
    String INVALID_CONNECTOR_NAME = "Unable to load specified Java data connector";
    String WRITE_WITH_ERRORS = "One or more records were rejected while outputting to the target";
    String INVALID_INPUT_STRING = "Invalid Input Attributes";
    String NULL_CONNECTOR_NAME = "Connector Name should not be null";
    /**
     * DataUtility.addSuccessMessage falls back to this text when it is given a null or blank
     * message.
     */
    String SUCCESS = "Success";

}
