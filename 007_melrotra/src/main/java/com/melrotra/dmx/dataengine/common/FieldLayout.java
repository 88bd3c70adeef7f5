/*
 * Holds a list of requested fields by reference; it stays null until setReqFld is called.
 */
package com.melrotra.dmx.dataengine.common;

import java.util.List;

public class FieldLayout {
	private List<RequestedFields> reqFld = null;
	
	public List<RequestedFields> getReqFld() {
		return reqFld;
	}
	public void setReqFld(List<RequestedFields> reqFld) {
		this.reqFld = reqFld;
	}

}
