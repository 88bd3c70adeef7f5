/*
 * Signals a decoding failure, optionally with a return code held by GeneralErrorException;
 * toString puts "rc:" and that code on a line before the parent's text.
 */
package com.lanrarix.sqdata.record.common;

import com.lanrarix.sqdata.GeneralErrorException;

public class DecodingException extends GeneralErrorException {
	private static final long serialVersionUID = -2196571050571194283L;


	public DecodingException(String errorMessage) {
		super(errorMessage);
	}

	public DecodingException(int rc, String message) {
		super(rc,message);
	}
	
	public DecodingException(int rc) {
		super(rc);
	}
	
	@Override
	public String toString() {
		return "rc:" + getReturnCode() + "\n" +super.toString();
	}
}
