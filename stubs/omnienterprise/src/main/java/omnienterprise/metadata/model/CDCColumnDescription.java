// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.metadata.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A column as the listener describes it; every value is text (nullable is 1 or 0).
 */
@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CDCColumnDescription {

    private String schemaName;
    private String tableName;
    private String columnName;
    private String dataType;
    private String length;
    private String scale;
    private String nullable;
    private String defaultValue;
    private String columnNumber;
    private String cssid;
}
