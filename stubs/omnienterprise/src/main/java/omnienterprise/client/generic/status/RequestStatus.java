// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.client.generic.status;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import omnienterprise.meta2.model.generated.Host;
import omnienterprise.meta2.model.generated.Table;

/**
 * The state of one request as last read from the kernels: where it is active, which source
 * tables are captured, and the figures last reported.
 */
public class RequestStatus {

    private final String requestLabel;
    private final Map<String, RequestHostStatus> hosts = new ConcurrentHashMap<>();
    private final Map<String, TableStatus> tables = new ConcurrentHashMap<>();
    private final StatisticsAggregator requestStatAggregator = new StatisticsAggregator();
    private final QueueStatisticsAggregator queueStatAggregator = new QueueStatisticsAggregator();
    private final boolean hasCopy;

    public RequestStatus(String requestLabel, Collection<Host> distHosts, Collection<Table> sourceTables, boolean hasCopy) {
        this.requestLabel = requestLabel;
        for (Host host : distHosts) {
            hosts.put(host.getLabel(), new RequestHostStatus(requestLabel));
        }
        for (Table table : sourceTables) {
            tables.put(tableKey(table), new TableStatus());
        }
        this.hasCopy = hasCopy;
    }

    public static String tableKey(Table table) {
        return table.getServer().getLabel() + "/" + table.getCatalog() + "/" + table.getSchema() + "/" + table.getTable();
    }

    /**
     * 0 when the request is active on none of its hosts, 2 when on all, 1 in between.
     */
    public int getIsActive() {
        return fold(hosts.values(), RequestHostStatus::getIsActive);
    }

    /**
     * True while a request that copies is active somewhere and its copy is not finished there.
     */
    public boolean getIsCopyPhase() {
        return hasCopy && hosts.values().stream().anyMatch(status -> status.getIsActive() && !status.getIsCopyCompleted());
    }

    /**
     * 0 when none of the source tables is captured, 2 when all are, 1 in between.
     */
    public int getIsCaptureEnabled() {
        return fold(tables.values(), TableStatus::getCapture);
    }

    private static <T> int fold(Collection<T> items, Predicate<T> on) {
        long count = items.stream().filter(on).count();
        if (count == 0) {
            return 0;
        }
        return count == items.size() ? 2 : 1;
    }

    /**
     * The capture state of a source table of this request, or null for any other table.
     */
    public TableStatus getTableStatus(Table table) {
        return tables.get(tableKey(table));
    }

    /**
     * The state on a host of the request's distribution; on any other host it is never active.
     */
    public RequestHostStatus getHostStatus(Host host) {
        return hosts.getOrDefault(host.getLabel(), new RequestHostStatus(requestLabel));
    }

    public StatisticsAggregator getRequestStatAggregator() {
        return requestStatAggregator;
    }

    public QueueStatisticsAggregator getQueueStatAggregator() {
        return queueStatAggregator;
    }
}
