// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.metadata.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Which local files to describe: the log type, the listener or project they belong to and how many.
 */
@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LocalFileMetadataParameters {

    private CDCFileType logType;
    private String listenerHostName;
    private int listenerPort;
    private int numLogs;
    private String projectName;
    private String xmlType;
}
