package com.melrotra.util.i18n;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an interface as a message bundle; {@link com.melrotra.util.i18n.runtime.I18N#get(Class)}
 * looks its implementation up with ServiceLoader.
 */

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface MessageBundle {
	/**
	 * Resource bundle base name; empty means the interface's own path.
	 */
	String basename() default "";
}
