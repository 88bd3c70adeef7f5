/*
 * Text markers found in server reply lines; getValue returns the exact string the reply reader
 * compares with equals, contains or startsWith.
 */
package com.melrotra.cdclistener.client.clipcmd;

public enum ClipCmdSocketTags {
  
  EOM_SUCCESS("+EOM"),
  EOM_ERROR("-EOM"),
  OK("+OK"),
  CONNECTED("+CONNECTED"),
  ERR("-ERR"),
  SUCCESS("+ROW"),
  ERROR("-ROW"),

  NOT_INSTALLED("NOT INSTALLED"), CONFIG_FILE_NONE(">>NONE<<"), UNKNOWN("UNKNOWN");

  private String value;

  private ClipCmdSocketTags(final String text) {
    this.value = text;
  }

  public String getValue() {
    return value;
  }
}
