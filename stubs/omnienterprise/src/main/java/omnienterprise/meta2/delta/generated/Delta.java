// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.meta2.delta.generated;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Root of the delta part of a model: the tables changed since the prior version, per DBMS server.
 */
@Getter
@Setter
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JacksonXmlRootElement(localName = "delta")
public class Delta {

    private List<DbmsServer> dbmsServer = new ArrayList<>();
    private String modelName;
    private String currentVersion;
    private String priorVersion;
    private String timeStamp;
    private String xmlVersion;
}
