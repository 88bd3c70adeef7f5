// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.meta2.delta.generated;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DbmsServer {

    private List<ChangedTable> changedTable = new ArrayList<>();
    private String serverID;
    private String serverLabel;
    private String hostID;
    private String hostLabel;
}
