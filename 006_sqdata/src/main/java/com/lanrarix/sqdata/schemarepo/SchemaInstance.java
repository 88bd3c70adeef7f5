package com.lanrarix.sqdata.schemarepo;

/**
 * A schema and the registry subject it is posted to.
 */
public class SchemaInstance {
  private final String subject;
  private final String schema;

  public SchemaInstance(String subject, String schema) {
    this.subject = subject;
    this.schema = schema;
  }

  public String getSubject() {
    return subject;
  }

  public String getSchema() {
    return schema;
  }
}
