/*
 * The two column mapping kinds, ORDINAL and NAME, with no extra state.
 */
package com.lanrarix.connect.common.model.project;

public enum ColumnMappingType {
	ORDINAL,
	NAME
}
