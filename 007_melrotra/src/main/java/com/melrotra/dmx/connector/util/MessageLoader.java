/*
 * Holds one process-wide MessageLoader, created eagerly when the class initializes. Its private
 * constructor fetches the GenericMessages accessor once through I18N.get, and getMessage then
 * hands out that same accessor unchanged.
 */
package com.melrotra.dmx.connector.util;

import com.melrotra.dmx.connector.i18n.GenericMessages;
import com.melrotra.util.i18n.runtime.I18N;

/**
 * An implementation of singleton messaging class. It is used to create single instance and provide the current instance
 * of messages.
 * 
 */
public class MessageLoader {

	private static MessageLoader singleInstance = new MessageLoader();

	private GenericMessages messages;

	private MessageLoader() {
		this.messages = I18N.get(GenericMessages.class);
	}

	public static MessageLoader getSingleInstance() {
		return singleInstance;
	}

	public GenericMessages getMessage() {
		return messages;
	}
}
