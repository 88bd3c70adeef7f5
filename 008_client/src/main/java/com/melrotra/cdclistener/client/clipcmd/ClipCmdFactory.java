/*
 * Static factories that each create a new request object bound to the given CDCListener; nothing
 * is cached or shared between calls.
 */
package com.melrotra.cdclistener.client.clipcmd;

import com.melrotra.cdclistener.client.CDCListener;

@SuppressWarnings("nls")
public class ClipCmdFactory {

	public static ClipCmdRequest getClipCommandRequest(CDCListener host) {
		return new ClipCmdRequestImpl(host);
	}
	
	public static ClipCmdKernelRequest getClipCommandKernelRequest(CDCListener host) {		
		return new ClipCmdKernelRequestImpl(host);
	}
}
