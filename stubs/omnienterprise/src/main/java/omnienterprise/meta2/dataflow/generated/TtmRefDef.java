// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.meta2.dataflow.generated;

import com.fasterxml.jackson.annotation.JsonIdentityReference;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A distribution's reference to a TTM, written as the TTM's label.
 */
@Getter
@Setter
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TtmRefDef {

    @JsonIdentityReference(alwaysAsId = true)
    private Ttm ttmRef;
}
