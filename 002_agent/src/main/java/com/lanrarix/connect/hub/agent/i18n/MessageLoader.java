/*
 * Keeps one shared Messages instance that is fetched once from the i18n runtime.
 */
package com.lanrarix.connect.hub.agent.i18n;

import com.melrotra.util.i18n.runtime.I18N;

public class MessageLoader {
	
	/**
	 * Created during class initialization, so getSingleInstance never returns null.
	 */
	private static MessageLoader singleInstance = new MessageLoader();
	
	private Messages messages;
	
	private MessageLoader() {
		this.messages = (Messages) I18N.get(Messages.class);
	}
	
	public static MessageLoader getSingleInstance() {
		return singleInstance;
	}

	public Messages getMessage() {
		return messages;
	}

}
