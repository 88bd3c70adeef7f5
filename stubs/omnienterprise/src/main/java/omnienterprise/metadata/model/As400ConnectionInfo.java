// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.metadata.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * How to reach an IBM i system (DB2I or DB2IONBOX).
 */
@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class As400ConnectionInfo {

    private CDCDatabaseType type;
    private Integer port;
    private String hostname;
    private String server;
    private String UID;
    private String PW;
    private String iasp;
    private String rdb;
    private String jdbcEncyption;
    private String trustStore;
    private String trustStorePW;
    private String trustStoreType;
    private String certName;
    private String database;
    private String connectionUrl;
}
