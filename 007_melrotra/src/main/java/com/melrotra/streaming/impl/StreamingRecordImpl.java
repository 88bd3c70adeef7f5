/*
 * A record that holds a mutable list of fields, an end-of-records flag and an optional error
 * message, so one type carries both data and the reader's termination signal.
 */
package com.melrotra.streaming.impl;

import com.melrotra.dmx.connector.ConnectorMessage;
import com.melrotra.dmx.connector.Field;
import com.melrotra.dmx.connector.Record;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StreamingRecordImpl implements Record {

	/**
	 * get returns this same list for filling in place, and getFields iterates over that live list.
	 */
	private ArrayList<Field> fields = new ArrayList<Field>();

	private boolean isEOR = false;

	private String errorMessage = null;

	public ArrayList<Field> get() {
		return fields;
	}

	public void setEOR() {
		this.isEOR = true;
	}

	public void setError( String error ) {
		this.errorMessage = error;
	}

	@Override
	public boolean isEOR() {
		return this.isEOR;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public Iterator<Field> getFields(List<ConnectorMessage> messages) {
		return this.fields.iterator();
	}
}
