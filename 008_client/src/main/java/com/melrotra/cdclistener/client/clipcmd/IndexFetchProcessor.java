/*
 * Turns the fetched result rows into CDCIndexDescription objects, one per row, reading each value
 * from a fixed column position.
 */
package com.melrotra.cdclistener.client.clipcmd;

import java.util.ArrayList;
import java.util.List;

import omnienterprise.metadata.model.CDCIndexDescription;

public class IndexFetchProcessor extends FetchProcessor {

	/**
	 * Column positions within each row; position 4 is never read, and a row with fewer than nine
	 * entries makes the indexing throw.
	 */
	private static final Integer CATALOGUE_NAME_INDEX = 0;
	private static final Integer SCHEMA_NAME_INDEX = 1;
	private static final Integer TABLE_NAME_INDEX = 2;
	private static final Integer NON_UNIQUE_INDEX = 3;
	private static final Integer INDEX_NAME_INDEX = 5;
	private static final Integer ROW_TYPE_INDEX = 6;
	private static final Integer INDEX_NUMBER_INDEX = 7;
	private static final Integer COLUMN_NAME_INDEX = 8;
	

	public List<CDCIndexDescription> getIndex() {
		List<CDCIndexDescription> indexList = new ArrayList<>(getResultContent().size());

		for (String[] result : getResultContent()) {
			CDCIndexDescription index = new CDCIndexDescription();
			index.setCatalogue(result[CATALOGUE_NAME_INDEX]);
			index.setSchema(result[SCHEMA_NAME_INDEX]);
			index.setTable(result[TABLE_NAME_INDEX]);
			
			// The row's flag is inverted: 0 in this column makes the index unique (1), and any
			// other text, null included, gives 0.
			if ("0".equals(result[NON_UNIQUE_INDEX])) {
				index.setUnique("1");
			} else {
				index.setUnique("0");
			}
			
			// The literal <NULL> marks a missing index name, which is then left unset.
			if(!"<NULL>".equals(result[INDEX_NAME_INDEX])) {
				index.setIndexName(result[INDEX_NAME_INDEX]);
			}
			index.setRowType(result[ROW_TYPE_INDEX]);
			index.setIndexNumber(result[INDEX_NUMBER_INDEX]);
			index.setColumnName(result[COLUMN_NAME_INDEX]);

			indexList.add(index);
		}

		return indexList;
	}

}
