/*
 * Holds one requested field's type and properties for a FieldLayout; both stay null until set, and
 * parseDataBulk reads them for every field.
 */
package com.melrotra.dmx.dataengine.common;

import com.melrotra.dmx.connector.FieldProperties;

public class RequestedFields {

	FieldType fldType =null;
	FieldProperties fldproperties =null;
	public FieldType getFldType() {
		return fldType;
	}
	public void setFldType(FieldType fldType) {
		this.fldType = fldType;
	}
	public FieldProperties getFldproperties() {
		return fldproperties;
	}
	public void setFldproperties(FieldProperties fldproperties) {
		this.fldproperties = fldproperties;
	}
	
	
}
