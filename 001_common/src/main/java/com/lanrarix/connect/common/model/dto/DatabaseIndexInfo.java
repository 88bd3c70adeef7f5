/*
 * Carries one row of index metadata for a table and converts it into a CDCIndexDescription.
 */
package com.lanrarix.connect.common.model.dto;

import lombok.Data;

import omnienterprise.metadata.model.CDCIndexDescription;

@Data
public class DatabaseIndexInfo implements ResponsePayLoad {

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = 1536186377056013546L;

	private String catalogue;

	private String schema;

	private String table;

	private String unique;

	private String indexName;

	private String rowType;

	private String indexNumber;

	private String columnName;

	/**
	 * Builds a new CDCIndexDescription field by field from the given info; schema and table are
	 * not set on the result, so they are dropped, and a null argument throws NullPointerException.
	 */
	public static CDCIndexDescription toCDCIndexDescription(DatabaseIndexInfo databaseIndexInfo) {
		
			CDCIndexDescription cdcIndexDescription = new CDCIndexDescription();
			
			cdcIndexDescription.setIndexName(databaseIndexInfo.getIndexName());
			
			cdcIndexDescription.setIndexNumber(databaseIndexInfo.getIndexNumber());
			
			cdcIndexDescription.setUnique(databaseIndexInfo.getUnique());
			
			cdcIndexDescription.setCatalogue(databaseIndexInfo.getCatalogue());
			
			cdcIndexDescription.setRowType(databaseIndexInfo.getRowType());
			
			cdcIndexDescription.setRowType(databaseIndexInfo.getRowType());
			
			cdcIndexDescription.setColumnName(databaseIndexInfo.getColumnName());
			
			return cdcIndexDescription;
			
	}
}
