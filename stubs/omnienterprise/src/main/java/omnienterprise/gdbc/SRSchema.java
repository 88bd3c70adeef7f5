// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.gdbc;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A schema-registry record schema: its name, its type and its fields.
 */
@Data
@NoArgsConstructor
public class SRSchema {
    private String name;
    private String type;
    private List<SRSchemaField> fields = new ArrayList<>();
}
