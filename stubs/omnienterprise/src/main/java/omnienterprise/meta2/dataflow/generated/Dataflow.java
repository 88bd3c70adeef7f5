// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.meta2.dataflow.generated;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Root of the dataflow part of a model: sources and their targets with the table mappings (TTMs), distributions with their request, tables, table definitions and column maps.
 */
@Getter
@Setter
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JacksonXmlRootElement(localName = "dataflow")
public class Dataflow {

    private List<Source> source = new ArrayList<>();
    private List<DistribDef> distribDef = new ArrayList<>();
    private List<Table> table = new ArrayList<>();
    private List<TableDef> tableDef = new ArrayList<>();
    private List<ColMap> colMap = new ArrayList<>();
    private HeaderDigest headerDigest;
    private String modelName;
    private String version;
    private String timeStamp;
}
