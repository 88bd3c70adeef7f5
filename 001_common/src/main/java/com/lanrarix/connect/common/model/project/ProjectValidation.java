/*
 * Holds one validation outcome: a severity level, a message and per-category integer counts, all
 * set and read through plain accessors with no derived logic.
 */
package com.lanrarix.connect.common.model.project;

import java.io.Serializable;

/**
 * This class represent a validation information related to the project like total value etc. 
 *
 */
public class ProjectValidation implements Serializable {

	private static final long serialVersionUID = -8385925062057169654L;

	/**
	 * Null until set, since no default level is assigned.
	 */
	private ProjectValidationSeverityLevel severityLevel;

	private String message;

	/**
	 * Counts start at zero and accept any int, including negatives.
	 */
	private int warning;

	private int incomplete;

	private int error;

	private int fatal;

	/**
	 * Kept as its own field: setting the category counts does not update it, so callers must set
	 * it themselves.
	 */
	private int total;

	public ProjectValidationSeverityLevel getSeverityLevel() {
		return severityLevel;
	}

	public void setSeverityLevel(ProjectValidationSeverityLevel severityLevel) {
		this.severityLevel = severityLevel;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getWarning() {
		return warning;
	}

	public void setWarning(int warning) {
		this.warning = warning;
	}

	public int getIncomplete() {
		return incomplete;
	}

	public void setIncomplete(int incomplete) {
		this.incomplete = incomplete;
	}

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public int getFatal() {
		return fatal;
	}

	public void setFatal(int fatal) {
		this.fatal = fatal;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
