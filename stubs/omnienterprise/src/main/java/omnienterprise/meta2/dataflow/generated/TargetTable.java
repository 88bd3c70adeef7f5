// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.meta2.dataflow.generated;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * tblRef holds the tableID of the target table.
 */
@Getter
@Setter
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TargetTable {

    private String tblRef;
    private String protection;
}
