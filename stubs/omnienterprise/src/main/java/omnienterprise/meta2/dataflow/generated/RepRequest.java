// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.meta2.dataflow.generated;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RepRequest {

    private KafkaDataStage kafkaDataStage;
    private String label;
    private String reqID;
    private String applyBatchDuration;
    private String applyBatchsize;
    private String deleteOldFiles;
    private String errorMode;
    private String loadErrorMode;
    private String maxTransactionBundled;
    private String modifyLevel;
    private String resolutionType;
    private String resolveDeleteColls;
    private String resolveInsertColls;
    private String resolveUpdateColls;
    private String transactionIntegrity;
}
