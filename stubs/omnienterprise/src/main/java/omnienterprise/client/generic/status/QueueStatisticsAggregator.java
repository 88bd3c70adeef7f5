// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.client.generic.status;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import omnienterprise.protocol.CLiP.generated.QueueStatistics;

/**
 * Gathers the queue statistics last reported per source server of a request and adds them up.
 */
public class QueueStatisticsAggregator {

    private final Map<String, QueueStatistics> reported = new ConcurrentHashMap<>();

    public void report(QueueStatistics statistics) {
        QueueStatistics copy = new QueueStatistics();
        copy.setServerLabel(statistics.getServerLabel());
        copy.setDate(statistics.getDate());
        copy.setTimestamp(statistics.getTimestamp());
        copy.setPendingRows(statistics.getPendingRows());
        copy.setPendingTransactions(statistics.getPendingTransactions());
        reported.put(statistics.getServerLabel(), copy);
    }

    /**
     * Pending rows and transactions summed over the servers, stamped with the latest report;
     * null when no server reported yet.
     */
    public QueueStatistics getTotal() {
        if (reported.isEmpty()) {
            return null;
        }
        QueueStatistics total = new QueueStatistics();
        for (QueueStatistics q : reported.values()) {
            total.setPendingRows(total.getPendingRows() + q.getPendingRows());
            total.setPendingTransactions(total.getPendingTransactions() + q.getPendingTransactions());
            if (total.getDate() == null || q.getTimestamp() > total.getTimestamp()) {
                total.setTimestamp(q.getTimestamp());
                total.setDate(q.getDate());
            }
        }
        return total;
    }
}
