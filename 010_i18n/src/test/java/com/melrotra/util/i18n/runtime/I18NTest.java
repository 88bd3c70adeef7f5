/*
 * Checks I18N.get. For an annotated interface with a registered implementation, it returns that
 * implementation with the requested locale already set. It throws UnsupportedOperationException
 * for an interface without @MessageBundle, and IllegalStateException for an annotated one that has
 * no implementation.
 */
package com.melrotra.util.i18n.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Locale;

import org.junit.jupiter.api.Test;

import com.melrotra.util.i18n.MessageBundle;
import com.melrotra.util.i18n.MessageCode;

class I18NTest {

	@MessageBundle
	public interface Greetings {
		@MessageCode("greeting")
		String greeting();
	}

	@MessageBundle
	public interface Unregistered {
	}

	public interface NotABundle {
	}

	public static class GreetingsImpl implements Greetings, LocaleAware {
		private Locale locale;

		@Override
		public void setLocale(Locale locale) {
			this.locale = locale;
		}

		@Override
		public String greeting() {
			// Appends Locale.toString, so Locale.FRANCE gives "hello fr_FR"; the test passes only
			// if setLocale ran before this call.
			return "hello " + locale;
		}
	}

	@Test
	void getReturnsRegisteredImplementationWithLocale() {
		assertEquals("hello fr_FR", I18N.get(Greetings.class, Locale.FRANCE).greeting());
	}

	@Test
	void getRefusesUnannotatedAndUnregisteredInterfaces() {
		assertThrows(UnsupportedOperationException.class, () -> I18N.get(NotABundle.class));
		assertThrows(IllegalStateException.class, () -> I18N.get(Unregistered.class));
	}
}
