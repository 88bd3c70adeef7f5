package com.melrotra.util.i18n.runtime;

/**
 * Marks a message bundle implementation whose interfaces carry
 * {@link com.melrotra.util.i18n.SpringMessageBundle}.
 */
public interface IsSpringMessageBundle {
}
