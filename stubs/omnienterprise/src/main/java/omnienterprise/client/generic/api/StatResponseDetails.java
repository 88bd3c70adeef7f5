// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.client.generic.api;

import lombok.AllArgsConstructor;
import lombok.Data;

import omnienterprise.protocol.CLiP.generated.QueueStatistics;

/**
 * The queue statistics of one source server as the check before a queue delete read them.
 */
@Data
@AllArgsConstructor
public class StatResponseDetails {
    private QueueStatistics qstats;
}
