/*
 * Selects which tables to extract; SelectedTables defaults to INCLUDE.
 */
package com.lanrarix.connect.common.model.project;

public enum TableExtractType {
	ALL, 
	INCLUDE, 
	EXCLUDE
}
