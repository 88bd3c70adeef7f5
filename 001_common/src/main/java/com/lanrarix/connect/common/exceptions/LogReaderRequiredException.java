/*
 * Plain unchecked exception with no extra state; its five constructors mirror RuntimeException's
 * one for one and pass every argument through unchanged.
 */
package com.lanrarix.connect.common.exceptions;

public class LogReaderRequiredException extends RuntimeException {

	private static final long serialVersionUID = -8149401222115888497L;

	public LogReaderRequiredException() {
	}


	public LogReaderRequiredException(String message) {
		super(message);
	}


	public LogReaderRequiredException(String message, Throwable cause) {
		super(message, cause);
	}


	public LogReaderRequiredException(Throwable cause) {
		super(cause);
	}


	/**
	 * Lets callers turn off suppression or stack-trace capture, as the RuntimeException
	 * constructor of the same shape does.
	 */
	public LogReaderRequiredException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

}
