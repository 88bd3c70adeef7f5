/*
 * Lists validation severities from VALID through S4 down to S1, printing each as its display
 * label.
 */
package com.lanrarix.connect.common.model.project;

public enum ProjectValidationSeverityLevel {

	VALID("VALID"), S4("S4-Warning"), S3("S3-Incomplete"), S2("S2-ERROR"), S1("S1-FATAL");
	private String name = "";

	private ProjectValidationSeverityLevel(String name) {
		this.name = name;
	}

	@Override
	public String toString(){
		return name;
	}
}
