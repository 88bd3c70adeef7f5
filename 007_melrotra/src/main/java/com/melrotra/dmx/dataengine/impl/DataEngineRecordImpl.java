/*
 * Collects the Field objects of one record in a list that is created only on the first add.
 */
package com.melrotra.dmx.dataengine.impl;

import com.melrotra.dmx.connector.ConnectorMessage;
import com.melrotra.dmx.connector.Field;
import com.melrotra.dmx.connector.Record;
import com.melrotra.dmx.dataengine.common.DataUtility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataEngineRecordImpl implements Record {

	private List<Field> fields = null;
	
	public void add(Field field) {
		if(fields == null) {
			fields = new ArrayList<Field>();
		}
		fields.add(field);
	}
	
	@Override
	public Iterator<Field> getFields(List<ConnectorMessage> msgList) {
		// A null list means there has been no add since construction or since the last
		// clearRecord. DC-105 is then reported through msgList, and callers must handle the null
		// return.
		if(fields == null) {
			DataUtility.addErrorMessageFromFile("DC-105", msgList);
			return null;
		}
		return fields.iterator();
	}

	public void clearRecord() {
		fields = null;
	}
}
