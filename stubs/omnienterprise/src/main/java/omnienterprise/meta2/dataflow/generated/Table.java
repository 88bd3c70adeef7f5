// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.meta2.dataflow.generated;

import com.fasterxml.jackson.annotation.JsonIdentityReference;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A table on a DBMS server of a host; tblDefRef is written as the label of its table definition.
 */
@Getter
@Setter
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Table {

    private List<AlwaysCapture> alwaysCapture = new ArrayList<>();
    @JsonIdentityReference(alwaysAsId = true)
    private TableDef tblDefRef;
    private String tableID;
    private String host;
    private String dbmsServer;
    private String serverID;
    private String catalog;
    private String schema;
    private String name;
    private String mirrorTable;
    private String allowOuterJoin;
    private String dataFormat;
    private String beforeValues;
    private String separateImage;
    private String colDelimiter;
    private String recordDelimiter;
    private String quoteChar;
    private String nullValue;
    private String omitNullColumns;
    private String removeTrailingBlanks;
    private String prefixTableName;
    private String partitionKey;
    private String topic;
    private String fileName;
    private String filePathName;
    private String lobBeforeValue;
    private String noChangeLobValue;
    private String maxLobSize;
    private String srSubject;
    private String srKeySchemaId;
    private String srKeySchemaVersionId;
    private String srValueSchemaId;
    private String srValueSchemaVersionId;
}
