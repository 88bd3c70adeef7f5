/*
 * Adds connector messages of each severity to a caller's message list. insertMessage puts its
 * message first, ahead of the messages already listed; the add methods append.
 */
package com.melrotra.dmx.connector.util;

import com.melrotra.dmx.connector.ConnectorMessage;
import com.melrotra.dmx.connector.i18n.GenericMessages;

import java.util.List;

public class MessageUtility {

	public static void addErrorMessage(String message, List<ConnectorMessage> messages) {
		messages.add(new ConnectorMessage(ConnectorMessage.MessageSeverity.ERROR, message));
	}

	public static void addInfoMessage(String message, List<ConnectorMessage> messages) {
		messages.add(new ConnectorMessage(ConnectorMessage.MessageSeverity.INFORMATIONAL, message));
	}

	public static void addWarningMessage(String message, List<ConnectorMessage> messages) {
		messages.add(new ConnectorMessage(ConnectorMessage.MessageSeverity.WARNING, message));
	}

	public static void insertMessage(ConnectorMessage.MessageSeverity severity, String message,
			List<ConnectorMessage> messages) {
		messages.add(0, new ConnectorMessage(severity, message));
	}

	/**
	 * Adds one message for the exception and one for each of its causes, outermost first, each
	 * worded by GenericMessages.apiError.
	 */
	public static void addMessagesFromApiException(Exception exception, ConnectorMessage.MessageSeverity severity,
			GenericMessages genericMessages, List<ConnectorMessage> messages) {
		for (Throwable cause = exception; cause != null; cause = cause.getCause()) {
			String text = cause.getLocalizedMessage() != null ? cause.getLocalizedMessage() : cause.toString();
			messages.add(new ConnectorMessage(severity, genericMessages.apiError(text)));
		}
	}
}
