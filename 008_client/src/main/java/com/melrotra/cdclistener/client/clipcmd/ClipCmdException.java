/*
 * Checked exception declared by every ClipCmdKernelRequest operation; the two-argument constructor
 * keeps an underlying cause.
 */
package com.melrotra.cdclistener.client.clipcmd;

public class ClipCmdException extends Exception {

	private static final long serialVersionUID = 9121106414848459483L;

	public ClipCmdException() {
		super();
	}

	public ClipCmdException(String msg) {
		super(msg);
	}
	
	public ClipCmdException(String msg, Throwable cause) {
		super(msg, cause);
	}	
}
