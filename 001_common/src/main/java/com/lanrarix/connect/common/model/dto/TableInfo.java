/*
 * Response payload identifying a table by catalog, schema and name, plus journal details.
 */
package com.lanrarix.connect.common.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class TableInfo implements ResponsePayLoad {

	private static final long serialVersionUID = -8694001949589251177L;
	private String catalog;
	private String schema;
	private String table;
	private String journal;
	/**
	 * Boxed so it can stay null, which is distinct from false.
	 */
	private Boolean journalImage = null;

	public TableInfo() {
		// empty
	}

}
