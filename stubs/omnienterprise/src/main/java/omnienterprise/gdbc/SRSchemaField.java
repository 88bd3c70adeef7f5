// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.gdbc;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One field of a schema-registry schema. The type is the list of type names of a union, the
 * default value goes out under "default" as schema fields carry it.
 */
@Data
@NoArgsConstructor
public class SRSchemaField {
    private String name;
    private List<String> type = new ArrayList<>();
    @JsonProperty("default")
    private Object defaultVal;
}
