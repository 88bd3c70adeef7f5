/*
 * Checked exception carrying an integer return code alongside its message.
 */
package com.lanrarix.sqdata;

public class GeneralErrorException extends Exception {
	private static final long serialVersionUID = 4157421004142850555L;
	private final int rc;

	public GeneralErrorException(String errorMessage) {
		super(errorMessage);
		// -1 marks an exception built from a message alone.
		rc = -1;
	}

	public GeneralErrorException(int rc, String message) {
		super(message);
		this.rc = rc;
	}

	public GeneralErrorException(int rc) {
		// No message is set, so getMessage yields null.
		this.rc = rc;
	}

	public int getReturnCode() {
		return rc;
	}

	@Override
	public String toString() {
		// Puts the code on its own line ahead of the standard Throwable text.
		return "rc:" + this.rc + "\n" + super.toString();
	}
}
