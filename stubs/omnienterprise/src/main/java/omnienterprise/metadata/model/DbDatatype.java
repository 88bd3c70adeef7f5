// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.metadata.model;

/**
 * The Avro datatypes a schema-registry field can have (primitive, complex and the logical types
 * that have a plain name).
 */
public enum DbDatatype {
    NULL,
    BOOLEAN,
    INT,
    LONG,
    FLOAT,
    DOUBLE,
    BYTES,
    STRING,
    RECORD,
    ENUM,
    ARRAY,
    MAP,
    UNION,
    FIXED,
    DECIMAL,
    DATE,
    UUID
}
