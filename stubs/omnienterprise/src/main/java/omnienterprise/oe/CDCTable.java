// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.oe;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A table the listener listed: catalog, schema and name, and on IBM i its journal and whether the
 * journal keeps before images.
 */
@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class CDCTable {
    private String catalogName;
    private String schemaName;
    private String tableName;
    private String journal;
    private Boolean journalImage;

    public CDCTable(String catalogName, String schemaName, String tableName) {
        this.catalogName = catalogName;
        this.schemaName = schemaName;
        this.tableName = tableName;
    }
}
