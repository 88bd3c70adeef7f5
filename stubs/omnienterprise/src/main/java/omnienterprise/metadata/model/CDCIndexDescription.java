// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.metadata.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One column of an index as the listener describes it.
 */
@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CDCIndexDescription {

    private String catalogue;
    private String schema;
    private String table;
    private String indexName;
    private String indexNumber;
    private String unique;
    private String rowType;
    private String columnName;
}
