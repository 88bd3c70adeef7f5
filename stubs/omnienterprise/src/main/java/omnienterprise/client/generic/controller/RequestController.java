// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.client.generic.controller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import omnienterprise.client.generic.status.QueueStatisticsAggregator;
import omnienterprise.client.generic.status.RequestHostStatus;
import omnienterprise.client.generic.status.RequestStatus;
import omnienterprise.client.generic.status.StatisticsAggregator;
import omnienterprise.client.generic.status.TableStatus;
import omnienterprise.meta2.model.generated.Host;
import omnienterprise.meta2.model.generated.Request;
import omnienterprise.meta2.model.generated.Table;
import omnienterprise.protocol.CLiP.generated.QueueStatistics;
import omnienterprise.protocol.CLiP.generated.RequestStatusResult;
import omnienterprise.protocol.CLiP.generated.StatisticsResult;
import omnienterprise.protocol.CommandError;

/**
 * One request of the model, on the hosts of its distribution: starting and stopping it, and
 * capturing its source tables. A request runs on a host only while the kernel runs there.
 */
public class RequestController {

    private final Controller controller;
    private final Request request;
    private final RequestStatus status;

    RequestController(Controller controller, Request request, RequestStatus status) {
        this.controller = controller;
        this.request = request;
        this.status = status;
    }

    public Request getRequest() {
        return request;
    }

    public String getRequestLabel() {
        return request.getLabel();
    }

    public RequestStatus getStatus() {
        return status;
    }

    public RequestHostStatus getStatus(Host host) {
        return status.getHostStatus(host);
    }

    /**
     * The counters last reported by the hosts, added up (zero before any report).
     */
    public StatisticsResult getRequestStatistics() {
        return status.getRequestStatAggregator().getTotal();
    }

    /**
     * The counters last reported by that host; null before it reported.
     */
    public StatisticsResult getRequestStatistics(Host host) {
        return status.getRequestStatAggregator().get(host.getLabel());
    }

    /**
     * What waits in the queue for the source servers, as last reported; null before any report.
     */
    public QueueStatistics getQueueStatistics() {
        return status.getQueueStatAggregator().getTotal();
    }

    public StatisticsAggregator getRequestStatAggregator() {
        return status.getRequestStatAggregator();
    }

    public QueueStatisticsAggregator getQueueStatAggregator() {
        return status.getQueueStatAggregator();
    }

    private List<Host> distHosts() {
        List<Host> hosts = new ArrayList<>();
        for (Iterator<Host> it = controller.getModel().getDistHosts(request.getDistribution()); it.hasNext(); ) {
            hosts.add(it.next());
        }
        return hosts;
    }

    void postState(Host host) {
        RequestHostStatus rhs = status.getHostStatus(host);
        controller.getAlertAdapter().postRequestState(new Date(), controller.modelName(), host.getLabel(), request.getLabel(),
                new RequestStatusResult(rhs.getIsActive(), rhs.getIsCopyCompleted(), rhs.getHasErrors()));
    }

    /**
     * A command on the whole request.
     */
    abstract class RequestCommand extends AbstractCommand {
        @Override
        protected Controller getController() {
            return controller;
        }

        @Override
        protected Host getTraceHost() {
            return null;
        }

        @Override
        protected int getType() {
            return TYPE_REQUEST;
        }

        @Override
        protected String describe() {
            return getClass().getSimpleName() + " " + request.getLabel();
        }
    }

    /**
     * Starts the request on one host, or on all hosts of its distribution when the host is null.
     * A copy runs to its end at once (the stand-in has no rows to move) and the request stops; a
     * synchronization copies first unless it resumes, then replicates; a replication replicates.
     */
    public class StartCommand extends RequestCommand {
        private final Host onHost;
        private final boolean resume;

        public StartCommand(Host onHost, boolean resume) {
            this.onHost = onHost;
            this.resume = resume;
        }

        @Override
        protected Object doExec() throws CommandError {
            List<String> failures = new ArrayList<>();
            for (Host host : onHost == null ? distHosts() : Arrays.asList(onHost)) {
                HostController hc = controller.getHostController(host.getLabel());
                RequestHostStatus rhs = status.getHostStatus(host);
                if (hc == null || !hc.isKernelRunning()) {
                    rhs.setError("The kernel is not running on host " + host.getLabel());
                    failures.add(rhs.getLastError());
                } else {
                    rhs.setError(null);
                    switch (request.getTypeCode()) {
                        case Request.COPY:
                            rhs.setCopyCompleted(true);
                            rhs.setActive(false);
                            break;
                        case Request.SYNCHRONIZATION:
                            if (!resume) {
                                rhs.setCopyCompleted(true);
                            }
                            rhs.setActive(true);
                            break;
                        default:
                            rhs.setActive(true);
                    }
                }
                postState(host);
            }
            if (!failures.isEmpty()) {
                throw new CommandError("Unable to start " + request.getLabel() + ": " + String.join("; ", failures));
            }
            return "+OK " + request.getLabel() + " started";
        }
    }

    /** Stops the request on all hosts of its distribution. */
    public class StopCommand extends RequestCommand {
        @Override
        protected Object doExec() {
            for (Host host : distHosts()) {
                RequestHostStatus rhs = status.getHostStatus(host);
                if (rhs.getIsActive()) {
                    rhs.setActive(false);
                    postState(host);
                }
            }
            return "+OK " + request.getLabel() + " stopped";
        }
    }

    /**
     * Turns capture on or off for the given source tables (all source tables of the request when
     * none are given). A table is registered through the kernel of its server's host, so tables
     * on a host whose kernel is not running fail, as do tables that are no source of the request.
     */
    abstract class CaptureCommand extends RequestCommand {
        private final boolean enable;
        private final Table[] tables;

        CaptureCommand(boolean enable, Table[] tables) {
            this.enable = enable;
            this.tables = tables;
        }

        @Override
        protected Object doExec() throws CommandError {
            Collection<Table> chosen = tables == null ? controller.getModel().getDistSourceTables(request.getDistribution()) : Arrays.asList(tables);
            Map<String, List<Table>> byServer = new LinkedHashMap<>();
            for (Table table : chosen) {
                byServer.computeIfAbsent(table.getServer().getLabel(), k -> new ArrayList<>()).add(table);
            }
            int failedTotal = 0;
            for (Map.Entry<String, List<Table>> entry : byServer.entrySet()) {
                Host host = entry.getValue().get(0).getServer().getHost();
                String hostLabel = host == null ? "" : host.getLabel();
                HostController hc = controller.getHostController(hostLabel);
                boolean kernel = hc != null && hc.isKernelRunning();
                int succeeded = 0;
                int failed = 0;
                for (Table table : entry.getValue()) {
                    TableStatus ts = status.getTableStatus(table);
                    if (!kernel || ts == null) {
                        failed++;
                        continue;
                    }
                    ts.setCapture(enable);
                    succeeded++;
                    controller.getAlertAdapter().postRegistrationSuccess(new Date(), controller.modelName(), hostLabel,
                            request.getLabel(), entry.getKey(), table.getName(), enable);
                }
                controller.getAlertAdapter().postRegistrationStatus(new Date(), controller.modelName(), hostLabel,
                        request.getLabel(), entry.getKey(), succeeded, failed);
                failedTotal += failed;
            }
            if (failedTotal > 0) {
                throw new CommandError("Capture could not be " + (enable ? "enabled" : "disabled") + " for " + failedTotal
                        + " table(s) of " + request.getLabel() + " (kernel not running, or not a source table of the request)");
            }
            return "+OK capture " + (enable ? "enabled" : "disabled") + " for " + chosen.size() + " table(s)";
        }
    }

    public class EnableCaptureCommand extends CaptureCommand {
        public EnableCaptureCommand() {
            super(true, null);
        }

        public EnableCaptureCommand(Table[] tables) {
            super(true, tables);
        }
    }

    public class DisableCaptureCommand extends CaptureCommand {
        public DisableCaptureCommand() {
            super(false, null);
        }

        public DisableCaptureCommand(Table[] tables) {
            super(false, tables);
        }
    }
}
