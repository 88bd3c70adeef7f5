// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.client.generic.controller;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import omnienterprise.client.generic.api.DeleteQueuesIF;
import omnienterprise.client.generic.api.StatResponseDetails;
import omnienterprise.meta2.model.generated.Request;

/**
 * Passes each outcome of a check before a queue delete on to the listeners added to it.
 */
public class QueueDeleteMediator implements DeleteQueuesIF {

    private final List<DeleteQueuesIF> listeners = new CopyOnWriteArrayList<>();

    public void add(DeleteQueuesIF listener) {
        listeners.add(listener);
    }

    public void remove(DeleteQueuesIF listener) {
        listeners.remove(listener);
    }

    @Override
    public void queueStatTimedout(ArrayList<StatResponseDetails> statResponseDetailsList) {
        listeners.forEach(l -> l.queueStatTimedout(statResponseDetailsList));
    }

    @Override
    public void queueStatErrored(ArrayList<StatResponseDetails> statResponseDetailsList) {
        listeners.forEach(l -> l.queueStatErrored(statResponseDetailsList));
    }

    @Override
    public void queueDeleteCriteriaFailed(ArrayList<StatResponseDetails> statResponseDetailsList) {
        listeners.forEach(l -> l.queueDeleteCriteriaFailed(statResponseDetailsList));
    }

    @Override
    public void deleteQueues(Request aRequest) {
        listeners.forEach(l -> l.deleteQueues(aRequest));
    }
}
