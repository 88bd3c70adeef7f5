/*
 * Holds the delimiters, encoding name, tag names and markers shared by classes that implement this
 * interface, such as DataUtility, when building and parsing tilde-delimited connector strings.
 */
package com.melrotra.dmx.dataengine.common;

/**
 * 
 * Provides the all the constants used in the common class
 */

public interface DataConstants {
	String STRUCTURE_DELIMITER = "#"; // Separates repetitions of the same tag.
	String MAP_DELIMITER = "="; // Represents key value map of the record.
	String FIELDS_DELIMITER = "~"; // Represents the delimiter of the records.
	String DATA_ENCODING = "utf-8";
	/**
	 * Regular expression matching the word from with whitespace on both sides, as in "select a
	 * from t".
	 */
	String TABLE_NAME_EXPRESSION = "\\s+from\\s+";
	String EOL_INDICATOR = "\0";
	String EMPTY_COLUMN = "0";
	String EMPTY_QUOTES = "";
	/**
	 * Directory where ServiceLoader provider configuration files live, following the standard Java
	 * convention.
	 */
	String PREFIX = "META-INF/services/";
	String RECORDS_AVAILABLE = "0";
	String RECORDS_END = "-1";
	String VERSION_TAG = "dmx_connector_VersionInfo_tag";
	String PARAMETER_TAG = "dmx_connector_ParameterDescriptionArray_tag";
	String DATASOURCE_TAG = "dmx_connector_DataSourceInfoArray_tag";
	String FIELD_PROPERTY_TAG = "dmx_connector_FieldPropertiesArray_tag";
	String RECORD_VALUE_TAG = "dmx_connector_RecordValueDescriptorArray_tag";
	String REJECT_INFO_TAG = "dmx_connector_RejectedRecordInfoArray_tag";
	String OBJECT_INFO_TAG = "dmx_connector_ObjectInfoArray_tag";
	String MESSAGE_TAG = "dmx_connector_MessageArray_tag";
	String ADDITIONAL_REJECTED_RECORD_TAG = "dmx_connector_AdditionalRejectedRecords_tag";
	String CONFIGPATH = "/config.properties";
	String NULL_VALUE = "NULL";
	/**
	 * Length of "NULL", which is 4.
	 */
	int NULL_VARIABLE_LENGTH = NULL_VALUE.length();
	/**
	 * Base name of the resource bundle that DataEngineMessageLoader loads for numbered messages.
	 */
	String DATA_ENGINE_MESSAGE = "com.melrotra.dmx.dataengine.common.DataEngineMessage";
	String GET_CONNECTION_INFO_TAG = "dmx_connector_getConnectionInfo_tag";
	String DBMS_NAME = "dbmsName";
}
