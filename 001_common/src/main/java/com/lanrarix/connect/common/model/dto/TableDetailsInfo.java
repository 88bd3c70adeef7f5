/*
 * Response payload grouping a table's columns, keys and indexes.
 */
package com.lanrarix.connect.common.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@AllArgsConstructor

public class TableDetailsInfo implements ResponsePayLoad {

	private static final long serialVersionUID = 2648754480743090391L;
	private List<ColumnInfo> columns;
	private List<TableKeyInfo> keys;
	private List<DatabaseIndexInfo> indexes;

	/**
	 * Starts all three lists empty rather than null, so callers can add entries at once.
	 */
	public TableDetailsInfo() {
		columns = new ArrayList<>();
		keys = new ArrayList<>();
		indexes = new ArrayList<>();
	}

}
