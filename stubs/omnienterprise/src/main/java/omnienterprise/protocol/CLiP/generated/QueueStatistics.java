// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.protocol.CLiP.generated;

import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * What waits in a request's queue for one source server, and when that was measured (timestamp in
 * epoch seconds, date the same instant).
 */
@Data
@NoArgsConstructor
public class QueueStatistics {
    private String serverLabel;
    private Date date;
    private long timestamp;
    private long pendingRows;
    private long pendingTransactions;
}
