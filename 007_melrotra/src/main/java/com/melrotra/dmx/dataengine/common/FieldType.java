/*
 * Two field kinds, fixed and variable, each carrying the integer code 1 or 2 that getFieldTypeCode
 * returns.
 */
package com.melrotra.dmx.dataengine.common;

public enum FieldType {
	DMX_CONNECTOR_FIELD_TYPE_FIXED (1),
	DMX_CONNECTOR_FIELD_TYPE_VARIABLE (2);
	
	private int fieldTypeCode;

	public int getFieldTypeCode() {
		return fieldTypeCode;
	}

	private FieldType(int fieldTypeCode) {
		this.fieldTypeCode = fieldTypeCode;
	}
	
}
