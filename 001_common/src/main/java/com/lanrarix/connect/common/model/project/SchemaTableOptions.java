/*
 * Groups a find string, an and string and an extended option type; SourceTargetOptions keeps one
 * instance for schemas and another for tables, and every field starts null.
 */
package com.lanrarix.connect.common.model.project;

import java.io.Serializable;

public class SchemaTableOptions implements Serializable{

	private static final long serialVersionUID = -5915859234604124559L;
	
	private String find;
	private String	and;
	private ExtendedOptionsType extendedOptionsType;
	
	public String getFind() {
		return find;
	}
	public void setFind(String find) {
		this.find = find;
	}
	public String getAnd() {
		return and;
	}
	public void setAnd(String and) {
		this.and = and;
	}
	public ExtendedOptionsType getExtendedOptionsType() {
		return extendedOptionsType;
	}
	public void setExtendedOptionsType(ExtendedOptionsType extendedOptionsType) {
		this.extendedOptionsType = extendedOptionsType;
	}

}
