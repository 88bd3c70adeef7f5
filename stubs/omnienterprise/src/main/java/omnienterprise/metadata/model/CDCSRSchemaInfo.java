// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.metadata.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A schema of a schema-registry subject.
 */
@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CDCSRSchemaInfo {

    private String subject;
    private String version;
    private String id;
    private String compatibility;
    private String type;
    private String schema;

    public CDCSRSchemaInfo(String subject, String version, String id, String compatibility, String type, String schema) {
        this.subject = subject;
        this.version = version;
        this.id = id;
        this.compatibility = compatibility;
        this.type = type;
        this.schema = schema;
    }
}
