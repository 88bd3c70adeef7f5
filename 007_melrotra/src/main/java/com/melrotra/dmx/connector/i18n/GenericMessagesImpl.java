/*
 * Looks up localized message texts in the GenericMessages resource bundle and fills their
 * placeholders with MessageFormat. setLocale loads the bundle and must run before apiError,
 * because the bundle field starts out null and getMessage reads it directly.
 */
package com.melrotra.dmx.connector.i18n;

import com.melrotra.util.i18n.runtime.LocaleAware;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.commons.lang3.ObjectUtils;

/**
 * Implementation for i18n accessor interface
 * <p>
 * This class relies on a single resource bundle configuration file: GenericMessages.properties
 */
public final class GenericMessagesImpl implements GenericMessages, LocaleAware {
	private ResourceBundle delegate = null;
	private Locale locale = null;

	/**
	 * Sets the locale to use going forward. The resource bundle is reloaded when none is loaded yet or the locale
	 * changes.
	 * 
	 * @param locale
	 *            The locale to set for this implementation
	 */
	public void setLocale(Locale locale) {
		// Calling again with the current locale keeps the bundle that is already loaded instead of
		// looking it up again.
		if (delegate == null || !ObjectUtils.equals(this.locale, locale)) {
			delegate = ResourceBundle.getBundle("com/syncsort/dmx/connector/i18n/GenericMessages", locale);
			this.locale = locale;
		}
	}

	/**
	 * Returns a formatted message. The message, as defined in the properties file, is formatted with values in
	 * <var>params</var>.
	 * 
	 * @param code
	 *            Message key in the resource bundle
	 * @param params
	 *            Optional parameter values
	 * @return Formatted message text
	 */
	private String getMessage(String code, Object... params) {
		// For example, a bundle entry "Failed: {0}" with param "timeout" yields "Failed: timeout".
		// getString throws MissingResourceException when the key is absent from the bundle.
		return MessageFormat.format(delegate.getString(code), params);
	}

	public String apiError(String errorMessage) {
		return getMessage("generic.api.error", errorMessage);
	}
}
