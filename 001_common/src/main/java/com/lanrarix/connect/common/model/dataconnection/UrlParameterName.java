/*
 * Names the URL parameters of a connection string; getValue returns the key text, for example db
 * for DATABASE or warehouse for WAREHOUSE.
 */
package com.lanrarix.connect.common.model.dataconnection;

public enum UrlParameterName {
  DATABASE("db"),
  WAREHOUSE("warehouse"),
  SCHEMA("schema"),
  QUOTED_IDENTIFIERS_IGNORE_CASE("QUOTED_IDENTIFIERS_IGNORE_CASE");

  private String value;

  private UrlParameterName(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }
}
