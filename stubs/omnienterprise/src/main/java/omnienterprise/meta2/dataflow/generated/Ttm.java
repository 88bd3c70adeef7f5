// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.meta2.dataflow.generated;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.JsonIdentityReference;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A table-to-table mapping: the trigger (source) table, the target table and the column map between them. Written once, referred to by label.
 */
@Getter
@Setter
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIdentityInfo(generator = ObjectIdGenerators.PropertyGenerator.class, property = "label")
public class Ttm {

    @JsonIdentityReference(alwaysAsId = true)
    private ColMap refColMap;
    private TargetTable targetTable;
    private TriggerTable triggerTable;
    private Condition condition;
    private String label;
    private String captureClear;
    private String journal;
    private String usePreparedStmts;
}
