/*
 * Hands out reusable record and field objects from caller-owned lists by index: an index inside
 * the list yields the existing object after clearing it, and any other index builds a new object
 * and appends it.
 */
package com.melrotra.dmx.dataengine.common;

import com.melrotra.dmx.dataengine.impl.DataEngineFieldImpl;
import com.melrotra.dmx.dataengine.impl.DataEngineRecordImpl;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TableRecordPool {
	private final Logger logger = LogManager.getLogger(TableRecordPool.class);
	public TableRecordPool() {}
	public DataEngineRecordImpl getRecord(List<DataEngineRecordImpl> recordObjects, int recordIndex) {
		DataEngineRecordImpl individualRecord = null;
		if (recordObjects.size() > recordIndex) {
			individualRecord = recordObjects.get(recordIndex);
			individualRecord.clearRecord();
			return individualRecord;
		}
		else {
			individualRecord = new DataEngineRecordImpl();
			// The new object goes to the end of the list, so asking for index 5 on a 3-element
			// list puts it at position 3.
			recordObjects.add(individualRecord);
			return individualRecord;
		}
	}

	public DataEngineFieldImpl getFieldObjects(List<DataEngineFieldImpl> fldObject, int fldIndex) {
		DataEngineFieldImpl fld = null;
		if (fldObject.size() > fldIndex) {
			fld = fldObject.get(fldIndex);
			fld.clearMemorySegment();
			return fld;
		}
		else {
			fld = new DataEngineFieldImpl();
			fldObject.add(fld);
			return fld;
		}
	}
}
