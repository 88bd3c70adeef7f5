/*
 * Immutable holder for a type string fixed when constructed.
 */
package com.melrotra.util.i18n.apt.base;

public final class TemplateAnnotation  {

  private final String type;

  public TemplateAnnotation(String type) {
    this.type = type;
  }

  public String getType() {
    return type;
  }

	}
