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
import omnienterprise.meta2.model.generated.Host;
import omnienterprise.meta2.model.generated.Request;
import omnienterprise.meta2.model.generated.Table;
import omnienterprise.protocol.CLiP.generated.QueueStatistics;
import omnienterprise.protocol.CLiP.generated.RequestStatusResult;
import omnienterprise.protocol.CLiP.generated.StatisticsResult;
import omnienterprise.protocol.CommandError;
import omnienterprise.protocol.ServerError;

/**
 * One request of the model, on the hosts of its distribution: starting and stopping it, and
 * capturing its source tables, through the kernel on each host. A request runs on a host only
 * while the kernel runs there.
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

    /**
     * The request's state as the kernel on each host tells it (STATISTICS): active or not, copied
     * or not, which source tables there are captured. Where no kernel runs it is inactive.
     */
    public RequestStatus getStatus() {
        distHosts().forEach(this::getStatus);
        return status;
    }

    public RequestHostStatus getStatus(Host host) {
        RequestHostStatus rhs = status.getHostStatus(host);
        String answer = distHosts().stream().anyMatch(h -> h.getLabel().equals(host.getLabel()))
                ? controller.getHostController(host.getLabel()).requestState(request.getLabel()) : null;
        rhs.setActive(answer != null && HostController.field(answer, "State:").equals("STARTED"));
        if (answer != null) {
            rhs.setCopyCompleted(HostController.field(answer, "Copied:").equals("true"));
            List<String> captured = Arrays.asList(HostController.field(answer, "Capture:").split(","));
            for (Table table : controller.getModel().getDistSourceTables(request.getDistribution())) {
                if (table.getServer().getHost() != null && table.getServer().getHost().getLabel().equals(host.getLabel())) {
                    status.getTableStatus(table).setCapture(captured.contains("*") || captured.contains(RequestStatus.tableKey(table)));
                }
            }
        }
        return rhs;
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
        RequestHostStatus rhs = getStatus(host);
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
     * Starts the request on one host, or on all hosts of its distribution when the host is null:
     * a copy only copies, a synchronization copies first unless it resumes, then replicates.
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
            String copy = request.getTypeCode() == Request.COPY ? " --copy=only"
                    : request.getTypeCode() == Request.SYNCHRONIZATION && !resume ? " --copy" : "";
            for (Host host : onHost == null ? distHosts() : Arrays.asList(onHost)) {
                int before = failures.size();
                try {
                    controller.getHostController(host.getLabel()).running(s -> s.command("STARTREQUEST \"" + request.getLabel() + "\"" + copy));
                } catch (CommandError | ServerError e) {
                    failures.add(e.getMessage());
                }
                status.getHostStatus(host).setHasErrors(failures.size() > before);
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
        protected Object doExec() throws CommandError, ServerError {
            for (Host host : distHosts()) {
                if (RequestController.this.getStatus(host).getIsActive()) {
                    controller.getHostController(host.getLabel()).running(s -> s.command("STOPREQUEST \"" + request.getLabel() + "\""));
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
                List<Table> sources = new ArrayList<>();
                StringBuilder line = new StringBuilder(enable ? "REGISTERREQUEST \"" : "DEREGISTERREQUEST \"").append(request.getLabel()).append('"');
                for (Table table : entry.getValue()) {
                    if (status.getTableStatus(table) != null) {
                        sources.add(table);
                        line.append(" \"").append(RequestStatus.tableKey(table)).append('"');
                    }
                }
                HostController hc = controller.getHostController(hostLabel);
                try {
                    if (hc == null) {
                        sources.clear();
                    } else if (!sources.isEmpty()) {
                        hc.running(s -> s.command(line.toString()));
                    }
                } catch (CommandError | ServerError e) {
                    sources.clear();
                }
                int succeeded = sources.size();
                int failed = entry.getValue().size() - succeeded;
                for (Table table : sources) {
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
