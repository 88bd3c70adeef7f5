// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.metadata.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import java.util.ArrayList;
import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Columns and keys of one source table, sent to the listener to create it on a target.
 */
@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TableMetadatas {

    private String schema;
    private String table;
    private CDCDatabaseType databaseType;
    private List<CDCColumnDescription> columns = new ArrayList<>();
    private List<CDCKeyDescription> keys = new ArrayList<>();

    public TableMetadatas(String schema, String table, CDCDatabaseType databaseType, List<CDCColumnDescription> columns, List<CDCKeyDescription> keys) {
        this.schema = schema;
        this.table = table;
        this.databaseType = databaseType;
        this.columns = columns;
        this.keys = keys;
    }
}
