/*
 * The two actions a column mapping can take: Copy or Ignore.
 */
package com.lanrarix.connect.common.model.project;

public enum ColumnMappingAction {
	Copy,
	Ignore
}
