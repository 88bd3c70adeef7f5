/*
 * Describes one table column: its schema, table, name, type, length, scale, nullability, default
 * and position. The static toCDCColumnDescription turns it into a CDCColumnDescription by copying
 * each field and writing the numeric and boolean values as strings.
 */
package com.lanrarix.connect.common.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import omnienterprise.metadata.model.CDCColumnDescription;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ColumnInfo implements ResponsePayLoad {
	private static final long serialVersionUID = -8383448804392719910L;
	
	private String schemaName;			
	private String tableName;			
	private String columnName;			
	private String dataType;			
	private int length;	
	private String scale;					
	private boolean nullable;			
	private String defaultValue;			
	private int columnNumber;		
	private String cssid;

	/**
	 * Builds a new description field by field. Length and columnNumber pass through
	 * String.valueOf, so a length of 10 becomes "10" and an unset int becomes "0". A null argument
	 * throws NullPointerException at the first getter.
	 */
	public static CDCColumnDescription toCDCColumnDescription(ColumnInfo columnInfo) {
		
		CDCColumnDescription cdcColumnDescription = new CDCColumnDescription();
		
		cdcColumnDescription.setSchemaName(columnInfo.getSchemaName());
		cdcColumnDescription.setTableName(columnInfo.getTableName());
		cdcColumnDescription.setColumnName(columnInfo.getColumnName());
		cdcColumnDescription.setDataType(columnInfo.getDataType());
		cdcColumnDescription.setLength(String.valueOf(columnInfo.getLength()));
		cdcColumnDescription.setScale(columnInfo.getScale());
		// CDC metadata encodes nullability as "1"/"0"
		cdcColumnDescription.setNullable(columnInfo.isNullable() ? "1" : "0");
		cdcColumnDescription.setDefaultValue(columnInfo.getDefaultValue());
		cdcColumnDescription.setColumnNumber(String.valueOf(columnInfo.getColumnNumber()));
		cdcColumnDescription.setCssid(columnInfo.getCssid());
		
		return cdcColumnDescription;
	}
	
}
