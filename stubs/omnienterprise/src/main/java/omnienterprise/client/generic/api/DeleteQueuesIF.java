// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.client.generic.api;

import java.util.ArrayList;

import omnienterprise.meta2.model.generated.Request;

/**
 * Told how the check before a queue delete went: the queue statistics timed out, failed, or
 * showed too much pending work; or the check passed and the queues may be deleted.
 */
public interface DeleteQueuesIF {

    void queueStatTimedout(ArrayList<StatResponseDetails> statResponseDetailsList);

    void queueStatErrored(ArrayList<StatResponseDetails> statResponseDetailsList);

    void queueDeleteCriteriaFailed(ArrayList<StatResponseDetails> statResponseDetailsList);

    void deleteQueues(Request aRequest);
}
