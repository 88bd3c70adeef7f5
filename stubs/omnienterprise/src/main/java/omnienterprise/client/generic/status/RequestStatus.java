// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.client.generic.status;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import omnienterprise.meta2.model.generated.Host;
import omnienterprise.meta2.model.generated.Table;
import omnienterprise.protocol.CLiP.generated.QueueStatistics;
import omnienterprise.protocol.CLiP.generated.StatisticsResult;

/**
 * The state of one request: where it is active, which source tables are captured, its counters
 * per host and what waits in its queue per source server. It outlives the controllers that
 * show it, so a controller made later for the same model reports what an earlier one set.
 */
public class RequestStatus {

    private final String requestLabel;
    private final Map<String, RequestHostStatus> hosts = new ConcurrentHashMap<>();
    private final Map<String, TableStatus> tables = new ConcurrentHashMap<>();
    private final Map<String, StatisticsResult> counters = new ConcurrentHashMap<>();
    private final Map<String, QueueStatistics> queues = new ConcurrentHashMap<>();
    private final StatisticsAggregator requestStatAggregator = new StatisticsAggregator(this);
    private final QueueStatisticsAggregator queueStatAggregator = new QueueStatisticsAggregator(this);
    private volatile Set<String> distHostLabels = Collections.emptySet();
    private volatile Set<String> sourceTableKeys = Collections.emptySet();
    private volatile boolean hasCopy;

    public RequestStatus(String requestLabel) {
        this.requestLabel = requestLabel;
    }

    /**
     * Ties the state to a (re)loaded model: the hosts of the request's distribution and its
     * source tables. Capture set earlier for a table of the same name is kept.
     */
    public void bind(Collection<Host> distHosts, Collection<Table> sourceTables, boolean hasCopy) {
        Set<String> hostLabels = new LinkedHashSet<>();
        for (Host host : distHosts) {
            hostLabels.add(host.getLabel());
            getHostStatus(host);
        }
        Set<String> tableKeys = new LinkedHashSet<>();
        for (Table table : sourceTables) {
            String key = tableKey(table);
            tableKeys.add(key);
            tables.computeIfAbsent(key, k -> new TableStatus());
        }
        this.distHostLabels = hostLabels;
        this.sourceTableKeys = tableKeys;
        this.hasCopy = hasCopy;
    }

    public static String tableKey(Table table) {
        return table.getServer().getLabel() + "/" + table.getCatalog() + "/" + table.getSchema() + "/" + table.getTable();
    }

    /**
     * 0 when the request is active on none of its hosts, 2 when on all, 1 in between.
     */
    public int getIsActive() {
        return fold(distHostLabels, label -> hosts.containsKey(label) && hosts.get(label).getIsActive());
    }

    /**
     * True while a request that copies is active somewhere and its copy is not finished there.
     */
    public boolean getIsCopyPhase() {
        if (!hasCopy) {
            return false;
        }
        for (String label : distHostLabels) {
            RequestHostStatus status = hosts.get(label);
            if (status != null && status.getIsActive() && !status.getIsCopyCompleted()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 0 when none of the source tables is captured, 2 when all are, 1 in between.
     */
    public int getIsCaptureEnabled() {
        return fold(sourceTableKeys, key -> tables.get(key).getCapture());
    }

    private static int fold(Set<String> keys, java.util.function.Predicate<String> on) {
        long count = keys.stream().filter(on).count();
        if (count == 0) {
            return 0;
        }
        return count == keys.size() ? 2 : 1;
    }

    /**
     * The capture state of a source table of this request, or null for any other table.
     */
    public TableStatus getTableStatus(Table table) {
        String key = tableKey(table);
        return sourceTableKeys.contains(key) ? tables.get(key) : null;
    }

    public RequestHostStatus getHostStatus(Host host) {
        return hosts.computeIfAbsent(host.getLabel(), k -> new RequestHostStatus(requestLabel));
    }

    /**
     * The running counters of the request on a host.
     */
    public StatisticsResult getCounters(String hostLabel) {
        return counters.computeIfAbsent(hostLabel, k -> new StatisticsResult());
    }

    /**
     * What waits in the request's queue for a source server (nothing until something is queued).
     */
    public QueueStatistics getQueue(String serverLabel) {
        return queues.computeIfAbsent(serverLabel, k -> {
            QueueStatistics queue = new QueueStatistics();
            queue.setServerLabel(k);
            Date now = new Date();
            queue.setDate(now);
            queue.setTimestamp(now.getTime() / 1000);
            return queue;
        });
    }

    public StatisticsAggregator getRequestStatAggregator() {
        return requestStatAggregator;
    }

    public QueueStatisticsAggregator getQueueStatAggregator() {
        return queueStatAggregator;
    }
}
