/*
 * Carries an error text as a checked Throwable, with getErrorMessage returning the same text that
 * was passed to the constructor.
 */
package com.melrotra.dmx.dataengine.common;

public class DataEngineException extends Throwable {

	private static final long serialVersionUID = 4664456874499611218L;
	private String errorMessage = null;
	
	public DataEngineException(String message) {
		super(message);
		this.errorMessage = message;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
}
