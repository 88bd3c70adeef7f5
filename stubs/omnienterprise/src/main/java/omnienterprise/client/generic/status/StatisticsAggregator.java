// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.client.generic.status;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import omnienterprise.protocol.CLiP.generated.StatisticsResult;

/**
 * Gathers the counters each host last reported for a request and adds them up.
 */
public class StatisticsAggregator {

    private final Map<String, StatisticsResult> reported = new ConcurrentHashMap<>();

    public void report(String hostLabel, StatisticsResult statistics) {
        reported.put(hostLabel, statistics.copy());
    }

    /**
     * What the host last reported, or null when it reported nothing yet.
     */
    public StatisticsResult get(String hostLabel) {
        return reported.get(hostLabel);
    }

    /**
     * The sum over the hosts that reported (all counters zero before any report).
     */
    public StatisticsResult getTotal() {
        StatisticsResult total = new StatisticsResult();
        reported.values().forEach(total::add);
        return total;
    }
}
