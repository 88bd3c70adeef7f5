package com.melrotra.util.i18n;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an interface as a message bundle served through Spring's message source.
 */

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface SpringMessageBundle {
	/**
	 * Resource bundle base name; empty means the interface's own path.
	 */
	String basename() default "";
}
