// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.client.generic.api;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import omnienterprise.protocol.CLiP.generated.QueueStatistics;

/**
 * The queue statistics of one source server as the check before a queue delete read them, with
 * the error met on the way if any.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class StatResponseDetails {
    private QueueStatistics qstats;
    private String error;
}
