package com.melrotra.dmx.dataengine.common;

public class DataEngineError extends Throwable {

	private static final long serialVersionUID = 4664456874499611218L;
	private String errorMessage = null;
	
	public DataEngineError(String message) {
		super(message);
		this.errorMessage = message;
	}
	
	public DataEngineError (int lineNumber, String fileName) {
		super("Internal error occurred at line " + lineNumber 
				+ " in class " + fileName);
		errorMessage = this.getMessage();
	}
	public String getErrorMessage() {
		return errorMessage;
	}
}
