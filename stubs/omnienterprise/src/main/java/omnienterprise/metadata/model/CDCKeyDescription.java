// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.metadata.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One key column of a table as the listener describes it.
 */
@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CDCKeyDescription {

    private String catalogue;
    private String schema;
    private String table;
    private String columnName;
    private String primaryKey;
    private String primaryKeyValue;
}
