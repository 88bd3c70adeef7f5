/*
 * Prepares a request for reading and/or writing. It parses the request buffer into field names,
 * column lists, parameters and an I/O mode, then initialises the input channel when the mode
 * contains READ and the output channel when it contains WRITE. Field properties come from the
 * request's existing layout when the output channel is internal and a layout is present; otherwise
 * they come from the input channel. Those properties are matched against the requested names to
 * build a new field layout, which is stored back on the request. A failed initialisation returns
 * the messages at once and skips every later step.
 */
package com.melrotra.dmx.dataengine.handlers;

import com.melrotra.dmx.connector.ConnectorMessage;
import com.melrotra.dmx.connector.FieldProperties;
import com.melrotra.dmx.connector.InputChannel;
import com.melrotra.dmx.connector.OutputChannel;
import com.melrotra.dmx.connector.internal.InternalOutputChannel;
import com.melrotra.dmx.connector.util.DataConnectorStatus;
import com.melrotra.dmx.connector.util.DataTypeSizeMap;
import com.melrotra.dmx.dataengine.IRequest;
import com.melrotra.dmx.dataengine.IResponse;
import com.melrotra.dmx.dataengine.common.DataEngineError;
import com.melrotra.dmx.dataengine.common.DataUtility;
import com.melrotra.dmx.dataengine.common.DataValidator;
import com.melrotra.dmx.dataengine.common.FieldLayout;
import com.melrotra.dmx.dataengine.common.FieldType;
import com.melrotra.dmx.dataengine.common.RequestFormatter;
import com.melrotra.dmx.dataengine.common.RequestedFields;
import com.melrotra.dmx.dataengine.common.ResponseFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class InitiateIOHandler {
    final static Logger logger = LogManager.getLogger(InitiateIOHandler.class.getName());

    public static IResponse initiateIO(final IRequest irequest) throws DataEngineError {

	// use the system class loader as the thread's context class loader
	ClassLoader systemClassLoader = ClassLoader.getSystemClassLoader();
	if (systemClassLoader != null) {
	    Thread.currentThread().setContextClassLoader(systemClassLoader);
	}

	final InputChannel inputChannel = irequest.getInputChannel();
	final OutputChannel outputChannel = irequest.getOutputChannel();

	final List<ConnectorMessage> messages = new ArrayList<ConnectorMessage>();

	// The request parameters are validated before either channel is examined.
	if (!DataValidator.isValidRequestParameters(irequest, messages)) {
	    return ResponseFormatter.responseFromMessageList(irequest, messages);
	}

	final String operationName = irequest.getOperationName();

	if (!DataValidator.hasInputChannel(irequest)) {
	    return ResponseFormatter.responseForErrorMessage(operationName,
		    DataUtility.getMessageFromProperty("DC-103"));
	}
	if (!DataValidator.hasOutputChannel(irequest)) {
	    return ResponseFormatter.responseForErrorMessage(operationName,
		    DataUtility.getMessageFromProperty("DC-104"));
	}
	final String requestInput = DataUtility.toString(irequest.getBuffer());
	List<String> fieldNames = new ArrayList<String>();
	final List<String> matchedColumnNames = new ArrayList<String>();
	final List<String> notmatchedColumnNames = new ArrayList<String>();
	final List<String> matchConditionColumnNames = new ArrayList<String>();

	final Map<String, String> parameters = new HashMap<String, String>();

	final StringBuffer ioModeBuffer = new StringBuffer();
	// prepareAttributesfromRequest fills the lists, the map and the StringBuffer in place. ioMode
	// is passed as a buffer because a String argument could not carry the parsed value back.
	RequestFormatter.prepareAttributesfromRequest(requestInput, fieldNames, matchedColumnNames,
		notmatchedColumnNames, matchConditionColumnNames, parameters, ioModeBuffer);

	// A request that names no fields gets a DC-105 error before any channel is initialised.
	if (fieldNames == null || fieldNames.size() == 0) {
	    return ResponseFormatter.responseForErrorMessage(operationName,
		    DataUtility.getMessageFromProperty("DC-105"));
	}

	fieldNames = removeDuplicateFieldNames(fieldNames);

	final String ioMode = ioModeBuffer.toString();
	logger.debug("fieldNames=" + fieldNames);
	logger.debug("matchedColumnNames=" + matchedColumnNames);
	logger.debug("notmatchedColumnNames=" + notmatchedColumnNames);
	logger.debug("matchConditionColumnNames=" + matchConditionColumnNames);
	logger.debug("parameters=" + parameters);
	logger.debug("ioMode=" + ioMode);

	int inputChannelStatus;
	// This is a case-sensitive substring test, so a mode string containing both READ and WRITE
	// initialises both channels.
	if (ioMode.contains("READ")) {
	    try {
		final Properties properties = new Properties();
		properties.putAll(parameters);
		inputChannelStatus = inputChannel.initializeIO(fieldNames, properties, messages);
	    } catch (final AbstractMethodError abe) {
		inputChannelStatus = inputChannel.initializeIO(fieldNames, parameters, messages);
	    }
	    if (inputChannelStatus == DataConnectorStatus.DMX_CONNECTOR_API_STATUS_FAILURE.getCode()) {
		return ResponseFormatter.responseFromMessageList(irequest, messages);
	    }
	}

	final List<FieldProperties> fieldProperty = new ArrayList<FieldProperties>();

	if (ioMode.contains("WRITE")) {
	    int outputChannelStatus;

	    try {
		final Properties properties = new Properties();
		properties.putAll(parameters);
		// Only an internal output channel receives the matched, unmatched and match-condition
		// column lists. Other output channels get just the field names.
		if (outputChannel instanceof InternalOutputChannel) {
		    final InternalOutputChannel internalOutputChannel = (InternalOutputChannel) outputChannel;
		    outputChannelStatus = internalOutputChannel.initializeIO(fieldNames, matchedColumnNames,
			    notmatchedColumnNames, matchConditionColumnNames, properties, messages);
		} else {
		    outputChannelStatus = outputChannel.initializeIO(fieldNames, properties, messages);
		}
	    } catch (final AbstractMethodError abe) {
		outputChannelStatus = outputChannel.initializeIO(fieldNames, parameters, messages);
	    }
	    if (outputChannelStatus == DataConnectorStatus.DMX_CONNECTOR_API_STATUS_FAILURE.getCode()) {
		return ResponseFormatter.responseFromMessageList(irequest, messages);
	    }
	}

	boolean getFieldsFromInputChannel = true;
	if (outputChannel instanceof InternalOutputChannel) {
	    final InternalOutputChannel internalOutputChannel = (InternalOutputChannel) outputChannel;
	    final FieldLayout requestLayout = irequest.getFieldLayout();
	    // When the request already carries a layout, its field properties are handed to the
	    // internal channel and are reused below. The input channel is then not asked for fields.
	    if (requestLayout != null) {

		final List<RequestedFields> requestedFieldsList = irequest.getFieldLayout().getReqFld();

		for (final RequestedFields requestedField : requestedFieldsList) {
		    fieldProperty.add(requestedField.getFldproperties());
		}
		internalOutputChannel.additionalInitializeIO(fieldProperty, parameters, messages);
		getFieldsFromInputChannel = false;
	    }
	}

	if (getFieldsFromInputChannel) {
	    // The status returned by getFields is ignored here; any failure shows only through the
	    // messages.
	    inputChannel.getFields(fieldProperty, messages);
	}
	final List<RequestedFields> fieldLayout = generateFieldLayout(fieldNames, fieldProperty);

	final FieldLayout newFieldLayout = new FieldLayout();
	newFieldLayout.setReqFld(fieldLayout);
	irequest.setFieldLayout(newFieldLayout);
	// The response carries only the messages, which may be empty. The new layout reaches callers
	// through the request object.
	final byte[] responseBuffer = ResponseFormatter.responseForMessageList(messages);
	return ResponseFormatter.prepareResponse(irequest, responseBuffer);
    }

    /**
     * Returns a new list that keeps the first occurrence of each name in its original order, for
     * example [a, b, a] becomes [a, b]. The argument list itself is not changed.
     */
    private static List<String> removeDuplicateFieldNames(final List<String> arrayList) throws DataEngineError {

	final List<String> newList = new ArrayList<String>();

	// Create a new LinkedHashSet - LinkedHashSet won't allow duplicates
	// elements.
	final Set<String> hashSet = new LinkedHashSet<String>(arrayList);

	// Add the elements to arraylist
	newList.addAll(hashSet);
	return newList;
    }

    /**
     * Builds one entry for every pair of requested name and property whose names match
     * case-insensitively, ordered by the requested names. For example, names [id, x] with
     * properties [ID, name] give a single entry for ID: x has no match, so it is left out. A name
     * that matches two properties gives two entries.
     */
    private static List<RequestedFields> generateFieldLayout(final List<String> fieldNames,
	    final List<FieldProperties> fieldProperty) {
	final List<RequestedFields> fieldLayout = new ArrayList<RequestedFields>();
	for (final String field : fieldNames) {
	    for (final FieldProperties property : fieldProperty) {
		if (field.equalsIgnoreCase(property.getName())) {
		    final RequestedFields fldLayout = new RequestedFields();
		    fldLayout.setFldproperties(property);
		    // A field is fixed-length only when its data type has an entry in DataTypeSizeMap and
		    // it is not nullable. Nullable fields and types without a size are treated as
		    // variable.
		    if (DataTypeSizeMap.getMap().containsKey(property.getDataType()) && !property.isNullable()) {
			fldLayout.setFldType(FieldType.DMX_CONNECTOR_FIELD_TYPE_FIXED);
		    } else {
			fldLayout.setFldType(FieldType.DMX_CONNECTOR_FIELD_TYPE_VARIABLE);
		    }

		    fieldLayout.add(fldLayout);
		}
	    }

	}
	return fieldLayout;
    }
}
