/*
 * Holds the extract mode and a list of table-to-key entries, which retrieveKeysByTable searches by
 * table name.
 */
package com.lanrarix.connect.common.model.project;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SelectedTables implements Serializable {

	private static final long serialVersionUID = 4408462809072178861L;

	/**
	 * Defaults to INCLUDE with an empty list, so a new instance has no selected tables.
	 */
	private TableExtractType tableExtractType = TableExtractType.INCLUDE;
	private ArrayList<TableAndKeys> tableAndKeys = new ArrayList<>();

	public TableExtractType getTableExtractType() {
		return tableExtractType;
	}

	public void setTableExtractType(TableExtractType tableExtractType) {
		this.tableExtractType = tableExtractType;
	}

	/**
	 * Linear scan returning the first matching entry's key set; an unknown name yields a new empty
	 * set, not null.
	 */
	public Set<String> retrieveKeysByTable(String tableName) {
		for (TableAndKeys tblAndKs : tableAndKeys) {
			if (tblAndKs.getTableName().equals(tableName))
				return tblAndKs.getKeys();
		}
		return new HashSet<>();
	}

	public List<TableAndKeys> getTableAndKeys() {
		return tableAndKeys;
	}

	public void setTableAndKeys(List<TableAndKeys> tableAndKeys) {
		this.tableAndKeys = new ArrayList<>(tableAndKeys);
	}
}
