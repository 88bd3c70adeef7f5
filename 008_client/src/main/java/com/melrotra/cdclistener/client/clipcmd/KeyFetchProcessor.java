/*
 * Turns each fetched result row into a CDCKeyDescription, copying six text values from fixed
 * column positions without conversion.
 */
package com.melrotra.cdclistener.client.clipcmd;

import java.util.ArrayList;
import java.util.List;

import omnienterprise.metadata.model.CDCKeyDescription;

public class KeyFetchProcessor extends FetchProcessor  {

	/**
	 * Positions 0 to 5 of each row; a shorter row makes the indexing throw.
	 */
	private static final Integer CATALOGUE_NAME_INDEX = 0;
	private static final Integer SCHEMA_NAME_INDEX = 1;
	private static final Integer TABLE_NAME_INDEX = 2;
	private static final Integer COLUMN_NAME_INDEX = 3;
	private static final Integer PRIMARY_KEY_INDEX = 4;
	private static final Integer PRIMARY_KEY_VALUE_INDEX = 5;
	
	public List<CDCKeyDescription> getKeys() {
		// Sized to the row count, since exactly one key is added per row.
		List<CDCKeyDescription> keys = new ArrayList<>(getResultContent().size());

		for (String[] result : getResultContent()) {
			CDCKeyDescription key = new CDCKeyDescription();
			key.setCatalogue(result[CATALOGUE_NAME_INDEX]);
			key.setSchema(result[SCHEMA_NAME_INDEX]);
			key.setTable(result[TABLE_NAME_INDEX]);
			key.setColumnName(result[COLUMN_NAME_INDEX]);
        	// The primary key flag and value are passed through as raw text, with no <NULL>
        	// handling.
        	key.setPrimaryKey(result[PRIMARY_KEY_INDEX]);
            key.setPrimaryKeyValue(result[PRIMARY_KEY_VALUE_INDEX]);

			keys.add(key);
		}
		
		return keys;
	}
}
