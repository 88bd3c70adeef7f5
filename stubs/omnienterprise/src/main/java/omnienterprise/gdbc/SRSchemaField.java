// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.gdbc;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One field of a schema-registry schema. The type is the list of type names of a union; the
 * default value may be of any JSON kind.
 */
@Data
@NoArgsConstructor
public class SRSchemaField {
    private String name;
    private List<String> type = new ArrayList<>();
    private Object defaultVal;
}
