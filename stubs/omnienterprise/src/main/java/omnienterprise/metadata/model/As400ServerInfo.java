// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.metadata.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import java.util.ArrayList;
import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An IBM i system whose change selector logs are asked for: its connection, metabase library, change selector numbers and log types.
 */
@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class As400ServerInfo {

    private As400ConnectionInfo connectionInfo;
    private List<CDCFileType> logTypes = new ArrayList<>();
    private List<String> csNums = new ArrayList<>();
    private String metabaseLibrary;
}
