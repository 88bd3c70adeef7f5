// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.meta2.network.generated;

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
public class Host {

    private List<DbmsServer> dbmsServer = new ArrayList<>();
    private DataConnections dataConnections;
    private String dataPort;
    private String hostID;
    private String hostName;
    private String ip;
    private String label;
    private String listener;
    private String os;
    private String ssla;
    private String ssle;
    private String version;
}
