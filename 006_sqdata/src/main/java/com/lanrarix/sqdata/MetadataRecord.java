/*
 * Keeps a record's field metadata both in insertion order and keyed by column name.
 */
package com.lanrarix.sqdata;

import java.util.ArrayList;
import java.util.HashMap;

public class MetadataRecord {

	private ArrayList<MetadataField> m_fields;
	private HashMap<String, MetadataField> m_fields_by_name;

	public MetadataRecord() {
		m_fields = new ArrayList<MetadataField>();
		m_fields_by_name = new HashMap<String, MetadataField>();
	}

	public MetadataRecord(int size) {
		m_fields = new ArrayList<MetadataField>(size);
		// Sizing to size/0.75+1 lets the map hold size entries under the default 0.75 load factor
		// without rehashing; size 12 gives capacity 17.
		m_fields_by_name = new HashMap<String, MetadataField>((int) ((double) size / 0.75) + 1);
	}

	public void addField(MetadataField field) {
		m_fields.add(field);
		// A duplicate name leaves both fields in the list, but the map keeps only the later one.
		m_fields_by_name.put(field.getColName(), field);
	}

	public MetadataField getField(String name) {
		MetadataField field = null;
		if (m_fields_by_name != null) {
			field = m_fields_by_name.get(name);
		}
		return field;
	}

	public MetadataField getField(int index) {
		MetadataField field = null;
		// An index at or past the end yields null; a negative index reaches ArrayList.get and
		// throws IndexOutOfBoundsException.
		if (m_fields != null && index < m_fields.size()) {
			field = m_fields.get(index);
		}
		return field;
	}
}
