// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.meta2.network.generated;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DbmsServer {

    private List<DbmsProcess> dbmsProcess = new ArrayList<>();
    private List<DbmsUser> dbmsUser = new ArrayList<>();
    private List<DmxcdcOnZ> dmxcdcOnZ = new ArrayList<>();
    private DbmsURL dbmsURL;
    private JdbcURL jdbcURL;
    private String dbmsLabel;
    private String serverId;
    private String dbmsType;
    private String dbmsVersion;
    private String jdbcDriver;
    private String jdbcEncryption;
    private String alloTransPool;
    private String maxTransPool;
    private String batchSize;
    private String enableBatch;
    private String brokers;
    private String dataConRef;
    private String iASPGrpName;
    private String installLib;
    private String isRAC;
    private String kafkaConfig;
    private String keyTab;
    private String maxPreparedStmts;
    private String metaDatabase;
    private String metabaseOwner;
    private String metabaseTablespace;
    private String partitionKey;
    private String prefixTableName;
    private String principal;
    private String regConnectString;
    private String registerTables;
    private String remote;
    private String sending;
    private String stagingSchema;
    private String storageIntegration;
    private String streamAuthentication;
    private String tnsName;
    private String topic;
    private String useSchema;
    private String useTriggersAlways;
}
