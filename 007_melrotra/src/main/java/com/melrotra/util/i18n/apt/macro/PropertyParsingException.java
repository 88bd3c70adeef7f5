/*
 * Checked exception carrying only a message; the bundle processors here catch it and rethrow it as
 * a RuntimeException.
 */
package com.melrotra.util.i18n.apt.macro;

/**
 * when there are problems parsing property based template
 */
public class PropertyParsingException extends Exception {

  private static final long serialVersionUID = 8023170163059010010L;

  public PropertyParsingException(String message) {
    super(message);
  }
}
