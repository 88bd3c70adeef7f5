/*
 * Holds one StreamingMessages instance, created eagerly when the class initializes and shared by
 * every caller through getSingleInstance.
 */
package com.melrotra.streaming.impl;

import com.melrotra.streaming.i18n.StreamingMessages;
import com.melrotra.util.i18n.runtime.I18N;

/**
 * This class follows singleton pattern.
 * It loads message catalog required to get messages.
 *
 */
public class MessageLoader {
	private static MessageLoader singleInstance = new MessageLoader();
	private StreamingMessages messages;
	
	private MessageLoader(){
		// Runs once during static initialization; an exception here surfaces as
		// ExceptionInInitializerError when the class is first used.
		this.messages=I18N.get(StreamingMessages.class);
	}
	
	public static MessageLoader getSingleInstance(){
		return singleInstance;
	}
	
	public StreamingMessages getMessage(){
		return messages;
	}
}
