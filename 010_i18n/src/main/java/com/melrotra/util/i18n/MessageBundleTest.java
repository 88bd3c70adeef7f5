package com.melrotra.util.i18n;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * {@link MessageBundle} factory validation test annotation.
 * 
 * This annotation is used for JUnit 4 tests.
 */

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface MessageBundleTest {
	/**
	 * Bundle type that the annotated JUnit 4 test class checks; retained for runtime reflection.
	 */
	Class<?> bundle();
}
