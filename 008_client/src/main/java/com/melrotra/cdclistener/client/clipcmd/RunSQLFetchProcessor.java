/*
 * Maps raw rows from a SQL run into index, column and warehouse description objects, reading every
 * value by fixed position. getResponse hands back the rows untouched.
 */
package com.melrotra.cdclistener.client.clipcmd;

import java.util.ArrayList;
import java.util.List;

import omnienterprise.metadata.model.CDCColumnDescription;
import omnienterprise.metadata.model.CDCIndexDescription;
import omnienterprise.oe.CDCWareHouse;

public class RunSQLFetchProcessor extends FetchProcessor {
	public ArrayList<String[]> getResponse() {
		return getResultContent();
	}

	public List<CDCIndexDescription> getIndexFromIBMi() {
		List<CDCIndexDescription> indexs = new ArrayList<CDCIndexDescription>();
		// Index rows are read at positions 1 to 4, 6 and 7; a type of U marks the index unique
		// (1), and anything else gives 0.
		for (String[] index : getResultContent()) {
			CDCIndexDescription indexDescription = new CDCIndexDescription();
			indexDescription.setIndexName(index[1]);
			if(index[2].equals("U")){
				indexDescription.setUnique("1");
			}else{
				indexDescription.setUnique("0");
			}
			indexDescription.setColumnName(index[3]);
			indexDescription.setIndexNumber(index[4]);
			indexDescription.setSchema(index[6]);
			indexDescription.setTable(index[7]);
			indexs.add(indexDescription);
		}
		return indexs;
	}

	/**
	 * A CSSID of 65535 turns CHAR, VARCHAR and LONG VARCHAR into their FOR BIT DATA form with
	 * empty parentheses. For example, VARCHAR with 65535 gives VARCHAR () FOR BIT DATA, while
	 * VARCHAR with 37 stays VARCHAR. Other types pass through as written.
	 */
	public String setColumnDataType(String[] column) {
		String charForBitCssidValue = "65535";
			if (column[3].equals("CHAR") && column[9].equals(charForBitCssidValue)) {
					return "CHAR () FOR BIT DATA";
			} else if (column[3].equals("VARCHAR") && column[9].equals(charForBitCssidValue)) {
					return "VARCHAR () FOR BIT DATA";
			} else if (column[3].equals("LONG VARCHAR") && column[9].equals(charForBitCssidValue)) {
					return "LONG VARCHAR () FOR BIT DATA";
			} else {
				return column[3];
			}
	}

	public List<CDCColumnDescription> getColumnsFromIBMi() {
		List<CDCColumnDescription> columns = new ArrayList<CDCColumnDescription>();
		for (String[] column : getResultContent()) {
			CDCColumnDescription colDescription = new CDCColumnDescription();
			colDescription.setSchemaName(column[0]);
			colDescription.setTableName(column[1]);
			colDescription.setColumnName(column[2]);
			String dataType = setColumnDataType(column);
			colDescription.setDataType(dataType);
			// The <NULL> marker becomes an empty scale, whereas a <NULL> CSSID is left unset
			// below.
			if (column[6].equals("<NULL>")) {
				colDescription.setScale("");
			} else {
				colDescription.setScale(column[6]);
			}
			// Only Y maps to nullable 1; every other value gives 0.
			if (column[7].equals("Y")) {
				colDescription.setNullable("1");
			} else {
				colDescription.setNullable("0");
			}

			colDescription.setColumnNumber(column[8]);
			if(!column[9].equals("<NULL>")){
				colDescription.setCssid(column[9]);
			}

			// Column rows need at least eleven entries; positions 4 and 5 are never read.
			colDescription.setLength(column[10]);
			columns.add(colDescription);
		}
		return columns;
	}
	
	public List<CDCWareHouse> getWarehouses() {
		List<CDCWareHouse> wareHouses = new ArrayList<CDCWareHouse>();
		// Warehouse rows use positions 0 to 3 as name, state, cluster type and cluster size.
		for (String[] column : getResultContent()) {
			CDCWareHouse wareHouse = new CDCWareHouse();
			wareHouse.setName(column[0]);
			wareHouse.setState(column[1]);
			wareHouse.setClusterType(column[2]);
			wareHouse.setClusterSize(column[3]);
			wareHouses.add(wareHouse);
		}
		return wareHouses;
	}
	
}
