// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.oe;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A table the listener listed: catalog, schema and name, and on IBM i its journal and whether the
 * journal keeps before images. Read from the listener's JSON, where the names may also come
 * without their "Name" suffix (catalog, schema, table).
 */
@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class CDCTable {
    @JsonAlias("catalog")
    private String catalogName;
    @JsonAlias("schema")
    private String schemaName;
    @JsonAlias("table")
    private String tableName;
    private String journal;
    private Boolean journalImage;

    public CDCTable(String catalogName, String schemaName, String tableName) {
        this.catalogName = catalogName;
        this.schemaName = schemaName;
        this.tableName = tableName;
    }
}
