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
public class SyncRequest {

    private KafkaDataStage kafkaDataStage;
    private String label;
    private String reqID;
    private String applyBatchDuration;
    private String applyBatchsize;
    private String commitCycle;
    private String concurrentTableCopy;
    private String errorMode;
    private String isolationLevel;
    private String maxTransactionBundled;
    private String modifyLevel;
    private String ordered;
    private String repErrorMode;
    private String resolutionType;
    private String resolveDeleteColls;
    private String resolveDeleteCollsCopy;
    private String resolveInsertColls;
    private String resolveInsertCollsCopy;
    private String resolveUpdateColls;
    private String resolveUpdateCollsCopy;
    private String sourceLocking;
    private String targetApplyMode;
    private String transactionIntegrity;
}
