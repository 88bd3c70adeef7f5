// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.client.generic.controller;

import java.util.ArrayList;
import java.util.Iterator;

import omnienterprise.client.generic.api.StatResponseDetails;
import omnienterprise.meta2.model.ModelUtil;
import omnienterprise.meta2.model.generated.Host;
import omnienterprise.meta2.model.generated.Request;
import omnienterprise.meta2.model.generated.Server;
import omnienterprise.protocol.CLiP.generated.QueueStatistics;

/**
 * Checks a request's queues before they are deleted: it reads, for every source server of the
 * request's distribution, what waits in the queue. When a server's host does not answer the
 * check has errored; when more than MAX_PENDING_ROWS rows wait somewhere and the delete is not
 * forced the criteria failed; otherwise the mediator is told to delete the queues.
 */
public class HandleRequestQueueDeleteCommand {

    static final long MAX_PENDING_ROWS = 100000L;

    private final Request request;
    private final Controller controller;

    public HandleRequestQueueDeleteCommand(Request request, Controller controller) {
        this.request = request;
        this.controller = controller;
    }

    public void doCheckBeforeQueueDelete(QueueDeleteMediator mediator, boolean force) {
        ArrayList<StatResponseDetails> details = new ArrayList<>();
        if (request == null) {
            // No such request in the model: there is no server whose queue could be read.
            mediator.queueStatErrored(details);
            return;
        }
        ModelUtil model = controller.getModel();
        boolean errored = false;
        boolean tooMuch = false;
        for (Iterator<Host> hosts = model.getDistSourceHosts(request.getDistribution()); hosts.hasNext(); ) {
            Host host = hosts.next();
            HostController hc = controller.getHostController(host.getLabel());
            for (Iterator<Server> servers = model.getSourceServers(request.getDistribution(), host); servers.hasNext(); ) {
                Server server = servers.next();
                QueueStatistics queue = HostController.emptyQueue(server.getLabel());
                if (hc == null || !hc.probe()) {
                    errored = true;
                    details.add(new StatResponseDetails(queue));
                    continue;
                }
                tooMuch |= queue.getPendingRows() > MAX_PENDING_ROWS;
                details.add(new StatResponseDetails(queue));
            }
        }
        if (errored) {
            mediator.queueStatErrored(details);
        } else if (tooMuch && !force) {
            mediator.queueDeleteCriteriaFailed(details);
        } else {
            mediator.deleteQueues(request);
        }
    }
}
