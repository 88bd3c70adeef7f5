// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.meta2.network.generated;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Root of the network part of a model: the execution hosts with their DBMS servers.
 */
@Getter
@Setter
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JacksonXmlRootElement(localName = "network")
public class Network {

    private List<Host> host = new ArrayList<>();
    private AlertMailer alertMailer;
    private HeaderDigest headerDigest;
    private String modelName;
    private String projectId;
    private String timeStamp;
    private String version;
}
