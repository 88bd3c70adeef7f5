/*
 * Describes one key column of a table as a response payload and converts it into the metadata
 * library's key description, copying each field across.
 */
package com.lanrarix.connect.common.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import omnienterprise.metadata.model.CDCKeyDescription;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class TableKeyInfo implements ResponsePayLoad {

	private static final long serialVersionUID = 4346050111768391780L;
	private String catalogue;
	private String schema;
	private String table;
	private String columnName;
	private boolean primaryKey;
	private String primaryKeyValue;

	/**
	 * Builds a new description from the given key; a null argument throws NullPointerException on
	 * the first getter call.
	 */
	public static CDCKeyDescription toCDCKeyDescription(TableKeyInfo tableKeyInfo) {
		CDCKeyDescription cdcKeyDescription = new CDCKeyDescription();
		// The boolean flag becomes the string "1" for a primary key and "0" otherwise.
		cdcKeyDescription.setPrimaryKey(tableKeyInfo.isPrimaryKey() ? "1" : "0");
		cdcKeyDescription.setPrimaryKeyValue(tableKeyInfo.getPrimaryKeyValue());
		cdcKeyDescription.setCatalogue(tableKeyInfo.getCatalogue());
		cdcKeyDescription.setSchema(tableKeyInfo.getSchema());
		cdcKeyDescription.setTable(tableKeyInfo.getTable());
		cdcKeyDescription.setColumnName(tableKeyInfo.getColumnName());

		return cdcKeyDescription;
	}
}
