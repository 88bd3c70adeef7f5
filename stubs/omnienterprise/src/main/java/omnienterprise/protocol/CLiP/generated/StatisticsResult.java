// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.protocol.CLiP.generated;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Counters of a request: what was retrieved from the source, sent on and applied to the target.
 */
@Data
@NoArgsConstructor
public class StatisticsResult {
    private long retrievedBytes;
    private long retrievedRows;
    private long retrievedTransactions;
    private long sentBytes;
    private long sentRows;
    private long sentRowsSkipped;
    private long appliedBytes;
    private long appliedRows;
    private long appliedTransactions;

    /**
     * Adds the counters of another result to these.
     */
    public void add(StatisticsResult other) {
        retrievedBytes += other.retrievedBytes;
        retrievedRows += other.retrievedRows;
        retrievedTransactions += other.retrievedTransactions;
        sentBytes += other.sentBytes;
        sentRows += other.sentRows;
        sentRowsSkipped += other.sentRowsSkipped;
        appliedBytes += other.appliedBytes;
        appliedRows += other.appliedRows;
        appliedTransactions += other.appliedTransactions;
    }

    public StatisticsResult copy() {
        StatisticsResult copy = new StatisticsResult();
        copy.add(this);
        return copy;
    }
}
