// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.gdbc;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One schema to create in a schema registry: its id, whether it is a key schema, the subject it
 * goes under and the schema itself.
 */
@Data
@NoArgsConstructor
public class SRSchemaConfiguration {
    private String id;
    private String key;
    private String subject;
    private SRSchema schema;
}
