/*
 * Keeps one type string, set in the constructor and never changed.
 */
package com.melrotra.util.i18n.apt.base;

public final class TemplateSignal  {

  private final String type;

  public TemplateSignal(String type) {
    this.type = type;
  }

  public String getType() {
    return type;
  }

	}
