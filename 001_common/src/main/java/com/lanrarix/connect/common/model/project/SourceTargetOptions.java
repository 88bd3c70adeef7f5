/*
 * Pairs two SchemaTableOptions, one for schemas and one for tables, each holding a find string, an
 * and string and an extended option type; both start null.
 */
package com.lanrarix.connect.common.model.project;

import java.io.Serializable;

public class SourceTargetOptions implements Serializable {

	private static final long serialVersionUID = -2013345713320106206L;
	private SchemaTableOptions schemaOptions;
	private SchemaTableOptions tableOptions;
	
	public SchemaTableOptions getSchemaOptions() {
		return schemaOptions;
	}

	public void setSchemaOptions(SchemaTableOptions schemaOptions) {
		this.schemaOptions = schemaOptions;
	}

	public SchemaTableOptions getTableOptions() {
		return tableOptions;
	}

	public void setTableOptions(SchemaTableOptions tableOptions) {
		this.tableOptions = tableOptions;
	}

}
