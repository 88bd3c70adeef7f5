/*
 * Localized text shared by connectors. GenericMessagesImpl implements it from the GenericMessages
 * resource bundle, and I18N.get finds that implementation through ServiceLoader.
 */
package com.melrotra.dmx.connector.i18n;

import com.melrotra.util.i18n.MessageBundle;
import com.melrotra.util.i18n.MessageCode;

@MessageBundle()
public interface GenericMessages
{
	/**
	 * Words the text of an exception raised by an API the connector calls.
	 */
	@MessageCode("generic.api.error")
	public String apiError(String errorMessage);
}
