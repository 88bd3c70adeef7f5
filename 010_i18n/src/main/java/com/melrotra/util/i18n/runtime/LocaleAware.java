package com.melrotra.util.i18n.runtime;

import java.util.Locale;

/**
 * A message bundle implementation that loads its messages for a locale.
 */
public interface LocaleAware {

	void setLocale(Locale locale);
}
