/*
 * Finds message bundle implementations through ServiceLoader and sets their locale; get returns
 * the first LocaleAware implementation of a MessageBundle interface, and getSpringBundleBasenames
 * gathers resource basenames from SpringMessageBundle annotations.
 */
package com.melrotra.util.i18n.runtime;

import com.melrotra.util.i18n.MessageBundle;
import com.melrotra.util.i18n.SpringMessageBundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ServiceLoader;

public class I18N {

	public static final <S> S get(Class<S> bundle, Locale locale) {
		// Interfaces without MessageBundle fail before any service lookup.
		if (bundle.getAnnotation(MessageBundle.class) == null) {
			throw new UnsupportedOperationException(
					"Factory method not supported for " + bundle.getName());
		}
		ServiceLoader<S> loader = ServiceLoader.load(bundle);
		// Implementations that are not LocaleAware are skipped.
		for (S bundleImpl : loader) {
			if (setLocale(bundleImpl, locale)) {
				return bundleImpl;
			}
		}
		throw new IllegalStateException("Message bundle not found for "
				+ bundle.getName());
	}

	public static final <S> S get(Class<S> bundle) {
		return get(bundle, Locale.getDefault());
	}

	public static final <S> S set(S bundle, Locale locale) {
		setLocale(bundle, locale);
		return bundle;
	}

	/**
	 * Returns false, leaving the bundle untouched, when it is not LocaleAware; set ignores the
	 * result.
	 */
	public static final <S> boolean setLocale(S bundle, Locale locale) {
		if (bundle instanceof LocaleAware) {
			((LocaleAware) bundle).setLocale(locale);
			return true;
		}
		return false;
	}
	
	public static final List<String> getSpringBundleBasenames(List<IsSpringMessageBundle> bundles) {
		// Stays null for null input rather than becoming an empty list.
		List<String> basenames = null;
		if (bundles != null) {
			basenames = new ArrayList<String>();
			for (IsSpringMessageBundle bundle : bundles) {
				// Only interfaces the class declares directly are checked, not inherited ones.
				for (Class<?> bundleInterface : bundle.getClass().getInterfaces()) {
					SpringMessageBundle bundleAnnotation = bundleInterface.getAnnotation(SpringMessageBundle.class);
					if (bundleAnnotation != null) {
						String basename = bundleAnnotation.basename();
						if (basename.isEmpty()) {
							// An empty basename becomes the interface name as a path, e.g.
							// com.example.Msgs gives com/example/Msgs.
							basename = bundleInterface.getName().replace('.', '/');
						}
						basenames.add(basename);
					}
				}
			}
		}
		return basenames;
	}

}
