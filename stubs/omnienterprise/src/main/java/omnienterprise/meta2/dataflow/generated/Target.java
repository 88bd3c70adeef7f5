// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.meta2.dataflow.generated;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A target DBMS server on a host, with the table mappings from its source.
 */
@Getter
@Setter
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Target {

    private List<Ttm> ttm = new ArrayList<>();
    private String host;
    private String dbmsServer;
}
