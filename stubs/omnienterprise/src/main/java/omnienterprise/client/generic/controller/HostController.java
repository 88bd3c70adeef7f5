// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.client.generic.controller;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import omnienterprise.client.generic.status.HostStatus;
import omnienterprise.client.generic.status.ProcessStatus;
import omnienterprise.client.generic.status.QueueStatisticsAggregator;
import omnienterprise.client.generic.status.RequestHostStatus;
import omnienterprise.client.generic.status.RequestStatus;
import omnienterprise.client.generic.status.StatisticsAggregator;
import omnienterprise.meta2.model.generated.DbmsProcess;
import omnienterprise.meta2.model.generated.Host;
import omnienterprise.protocol.CLiP.generated.LogEntry;
import omnienterprise.protocol.CLiP.generated.ProcessStatusResult;
import omnienterprise.protocol.CLiP.generated.QueueStatistics;
import omnienterprise.protocol.CLiP.generated.RequestStatusResult;
import omnienterprise.protocol.CLiP.generated.StatisticsResult;
import omnienterprise.protocol.CLiP.generated.impl.LogResultImpl;
import omnienterprise.protocol.CommandError;
import omnienterprise.protocol.ServerError;

/**
 * One host of the model: the connection to its listener, its kernel and its processes, and the
 * commands sent to them. The host is reached at its host name and listener port (then at its
 * alternate address), over TLS when the model asks for it.
 */
public class HostController {

    static final String NEED_CONNECT = "First do a CONNECT";

    private final Controller controller;
    private final Host host;
    private final EngineState.HostState state;
    private final HostStatus status;
    private final List<AbstractCommand> pendingCommands = new CopyOnWriteArrayList<>();
    private volatile int connection = HostStatus.NOT_CONNECTED;

    HostController(Controller controller, Host host, EngineState.HostState state) {
        this.controller = controller;
        this.host = host;
        this.state = state;
        this.status = new HostStatus(host);
        for (ProcessStatus ps : state.processes.values()) {
            DbmsProcess current = findProcess(ps.getServerLabel(), ps.getProcess().getName());
            if (current != null) {
                ps.setProcess(current);
            }
        }
        refreshStatus();
    }

    public Host getHost() {
        return host;
    }

    public String getHostLabel() {
        return host.getLabel();
    }

    public HostStatus getStatus() {
        refreshStatus();
        return status;
    }

    private void refreshStatus() {
        int code = connection;
        if (connection == HostStatus.KERNEL_STOPPED) {
            code = state.kernelRunning ? HostStatus.RUNNING : HostStatus.KERNEL_STOPPED;
        }
        status.setCode(code);
        status.setEmailsEnabled(state.emails);
        int deployed = state.deployedVersion == null ? -1 : state.deployedVersion;
        status.setVersions(deployed, state.committedVersion > deployed ? state.committedVersion : -1);
    }

    boolean isConnected() {
        return connection == HostStatus.KERNEL_STOPPED;
    }

    boolean isKernelRunning() {
        return isConnected() && state.kernelRunning;
    }

    /**
     * The status of a process of a server of this host, or null for a process elsewhere.
     */
    public ProcessStatus getProcessStatus(DbmsProcess process) {
        if (process == null || process.getServer() == null || process.getServer().getHost() == null
                || !host.getLabel().equals(process.getServer().getHost().getLabel())) {
            return null;
        }
        String serverLabel = process.getServer().getLabel();
        ProcessStatus ps = state.processes.computeIfAbsent(serverLabel + "/" + process.getName(),
                k -> new ProcessStatus(process, serverLabel, process.getServer().getType()));
        ps.setProcess(process);
        return ps;
    }

    private DbmsProcess findProcess(String serverLabel, String name) {
        return host.getServers().stream().filter(s -> s.getLabel().equals(serverLabel))
                .map(s -> s.findInProcesses(name)).filter(p -> p != null).findFirst().orElse(null);
    }

    /**
     * The first command still pending on this host that the comparator matches (answers 0 for),
     * or null.
     */
    public Object getCommand(Comparator<Object> comparator, Object other) {
        for (AbstractCommand command : pendingCommands) {
            if (comparator.compare(command, other) == 0) {
                return command;
            }
        }
        return null;
    }

    // ----- the listener connection -----

    EngineSession openSession() throws ServerError {
        int port;
        try {
            port = Integer.parseInt(host.getListener().trim());
        } catch (RuntimeException e) {
            throw new ServerError("Host " + host.getLabel() + " has no listener port in the model");
        }
        ServerError failure = null;
        for (String address : new String[] {host.getHostName(), host.getIp()}) {
            if (address == null || address.isEmpty()) {
                continue;
            }
            try {
                return EngineSession.open(address, port, host.isSslA(), host.isSslE(), controller.getCertificate());
            } catch (ServerError e) {
                failure = e;
            }
        }
        throw failure != null ? failure : new ServerError("Host " + host.getLabel() + " has no address in the model");
    }

    /**
     * Checks the listener answers, and tells the alert consumers when that changes. Answers
     * whether it does.
     */
    boolean probe() {
        try (EngineSession session = openSession()) {
            setConnection(HostStatus.KERNEL_STOPPED, null);
            return true;
        } catch (ServerError e) {
            setConnection(HostStatus.UNREACHABLE, e);
            return false;
        }
    }

    private void setConnection(int newConnection, ServerError error) {
        int old = connection;
        connection = newConnection;
        refreshStatus();
        AlertAdapter alerts = controller.getAlertAdapter();
        if (newConnection == HostStatus.KERNEL_STOPPED && old != HostStatus.KERNEL_STOPPED) {
            alerts.connect(host.getLabel());
        } else if (newConnection == HostStatus.UNREACHABLE && old == HostStatus.KERNEL_STOPPED) {
            alerts.disconnect(host.getLabel(), false);
        } else if (newConnection == HostStatus.UNREACHABLE && old != HostStatus.UNREACHABLE) {
            alerts.error(host.getLabel(), error);
        }
    }

    void connect() {
        if (probe()) {
            new GetModelVersionCommand(this, controller.modelName()).exec();
        }
    }

    void disconnect() {
        if (connection == HostStatus.KERNEL_STOPPED) {
            controller.getAlertAdapter().disconnect(host.getLabel(), true);
        }
        connection = HostStatus.NOT_CONNECTED;
        refreshStatus();
    }

    void requireConnection() throws ServerError {
        if (!probe()) {
            throw new ServerError("The listener of host " + host.getLabel() + " does not answer");
        }
    }

    void requireKernel() throws CommandError, ServerError {
        requireConnection();
        if (!state.kernelRunning) {
            throw new CommandError("The kernel of model " + controller.modelName() + " is not running on host " + host.getLabel());
        }
    }

    /**
     * Reads the model versions on the engine (MODELVERSION): the version it runs and the newer
     * one committed. Answers the committed version, the higher of the two.
     */
    int readVersions(String modelName) throws CommandError, ServerError {
        String answer;
        try (EngineSession session = openSession()) {
            answer = session.command("MODELVERSION " + modelName);
        }
        int current = versionField(answer, "Version:");
        int newer = versionField(answer, "NewerVersion:");
        int committed = Math.max(current, newer);
        if (state.deployedVersion == null) {
            state.deployedVersion = current >= 0 ? current : committed;
        }
        int before = state.committedVersion;
        state.committedVersion = committed;
        refreshStatus();
        if (before >= 0 && committed > before) {
            controller.getAlertAdapter().commit(host.getLabel(), modelName, committed);
        }
        return committed;
    }

    private static int versionField(String answer, String name) {
        for (String field : answer.split("[\\t\\s]+")) {
            if (field.startsWith(name) && field.length() > name.length()) {
                try {
                    return Integer.parseInt(field.substring(name.length()));
                } catch (NumberFormatException e) {
                    return -1;
                }
            }
        }
        return -1;
    }

    /**
     * The model version this host now runs: the committed one.
     */
    void deployed(int version) {
        state.deployedVersion = version;
        refreshStatus();
    }

    void kernelChanged() {
        refreshStatus();
        controller.getAlertAdapter().postKernelState(new Date(), host.getLabel(), status.getCode());
    }

    private void processChanged(ProcessStatus ps, String logText) {
        ps.addLogEntry(new LogEntry(new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()),
                ps.getCode() == ProcessStatus.FAILED ? "ERROR" : "INFO", logText));
        String type = ps.getProcess().getType() == null ? "CS" : ps.getProcess().getType();
        controller.getAlertAdapter().postProcessState(new Date(), host.getLabel(), type, ps.getServerType(),
                ps.getServerLabel(), ps.getProcess().getName(), new ProcessStatusResult(ps.getCode(), ps.getState()));
    }

    // ----- commands -----

    /**
     * A command sent to this host.
     */
    public abstract static class HostCommand extends AbstractCommand {
        protected final HostController hc;

        protected HostCommand(HostController hc) {
            this.hc = hc;
        }

        @Override
        protected Controller getController() {
            return hc.controller;
        }

        @Override
        protected Host getTraceHost() {
            return hc.host;
        }

        @Override
        protected int getType() {
            return TYPE_KERNEL;
        }

        @Override
        protected void pending(boolean add) {
            if (add) {
                hc.pendingCommands.add(this);
            } else {
                hc.pendingCommands.remove(this);
            }
        }

        @Override
        protected String describe() {
            return getClass().getSimpleName() + " on " + hc.host.getLabel();
        }
    }

    /**
     * A command to the listener: it first checks the listener answers (updating the host's
     * status), then does its own part.
     */
    public abstract static class ListenerCommand extends HostCommand {
        public ListenerCommand(HostController hc) {
            super(hc);
        }

        @Override
        protected int getType() {
            return TYPE_LISTENER;
        }

        @Override
        protected Object doExec() throws CommandError, ServerError {
            hc.probe();
            return doListenerExec();
        }

        protected abstract Object doListenerExec();
    }

    /**
     * A command to the model's kernel on the host. Without a running kernel it fails with the
     * kernel's "First do a CONNECT" answer.
     */
    public abstract static class KernelCommand extends HostCommand {
        protected KernelCommand(HostController hc) {
            super(hc);
        }

        @Override
        protected Object doExec() throws CommandError, ServerError {
            if (!hc.isKernelRunning()) {
                throw new CommandError("-ERR " + NEED_CONNECT + " to the kernel of model " + hc.controller.modelName() + " on host " + hc.host.getLabel());
            }
            return doKernelExec();
        }

        protected abstract Object doKernelExec() throws CommandError, ServerError;
    }

    /** Starts the model's kernel on the host. */
    public class StartCommand extends HostCommand {
        public StartCommand() {
            super(HostController.this);
        }

        @Override
        protected Object doExec() throws ServerError {
            requireConnection();
            if (state.kernelRunning) {
                return "+OK kernel already running";
            }
            state.kernelRunning = true;
            kernelChanged();
            return "+OK kernel started";
        }
    }

    /** Stops the model's kernel on the host, and with it the requests and processes there. */
    public class StopCommand extends HostCommand {
        public StopCommand() {
            super(HostController.this);
        }

        @Override
        protected Object doExec() throws ServerError {
            requireConnection();
            if (!state.kernelRunning) {
                return "+OK kernel not running";
            }
            state.kernelRunning = false;
            state.emails = false;
            for (ProcessStatus ps : state.processes.values()) {
                if (ps.getCode() != ProcessStatus.STOPPED) {
                    ps.setCode(ProcessStatus.STOPPED);
                    processChanged(ps, "Stopped with the kernel");
                }
            }
            controller.kernelStopped(HostController.this);
            kernelChanged();
            return "+OK kernel stopped";
        }
    }

    abstract class EmailCommand extends HostCommand {
        private final boolean on;

        EmailCommand(boolean on) {
            super(HostController.this);
            this.on = on;
        }

        @Override
        protected Object doExec() throws CommandError, ServerError {
            requireKernel();
            state.emails = on;
            refreshStatus();
            controller.getAlertAdapter().postEmailState(new Date(), host.getLabel(), on);
            return "+OK e-mails " + (on ? "started" : "stopped");
        }
    }

    /** Starts sending alert e-mails from the host. */
    public class StartEmailCommand extends EmailCommand {
        public StartEmailCommand() {
            super(true);
        }
    }

    /** Stops sending alert e-mails from the host. */
    public class StopEmailCommand extends EmailCommand {
        public StopEmailCommand() {
            super(false);
        }
    }

    /**
     * Sets the kernel's debug and SQL debug switches; null leaves a switch as it is.
     */
    abstract class DebugCommand extends HostCommand {
        private final Boolean debug;
        private final Boolean sqlDebug;

        DebugCommand(Boolean debug, Boolean sqlDebug) {
            super(HostController.this);
            this.debug = debug;
            this.sqlDebug = sqlDebug;
        }

        @Override
        protected Object doExec() throws CommandError, ServerError {
            requireKernel();
            if (debug != null) {
                state.debug = debug;
            }
            if (sqlDebug != null) {
                state.sqlDebug = sqlDebug;
            }
            String text = "Debug " + (state.debug ? "on" : "off") + ", SQL debug " + (state.sqlDebug ? "on" : "off");
            controller.message(host.getLabel(), "INFO", text);
            return "+OK " + text;
        }
    }

    public class debugCommand extends DebugCommand {
        public debugCommand() {
            super(true, null);
        }
    }

    public class sqlDebugCommand extends DebugCommand {
        public sqlDebugCommand() {
            super(null, true);
        }
    }

    public class enableAllDebugCommand extends DebugCommand {
        public enableAllDebugCommand() {
            super(true, true);
        }
    }

    public class debugOffCommand extends DebugCommand {
        public debugOffCommand() {
            super(false, null);
        }
    }

    public class noSqlDebugCommand extends DebugCommand {
        public noSqlDebugCommand() {
            super(null, false);
        }
    }

    public class bothNoSqlDebugCommand extends DebugCommand {
        public bothNoSqlDebugCommand() {
            super(false, false);
        }
    }

    /**
     * Starts a process. Without arguments it starts warm, from where it stopped; "--cold" starts
     * it afresh, from the receiver and sequence given with --recv= and --seq= when there are.
     */
    public class StartProcessCommand extends HostCommand {
        private final ProcessStatus ps;
        private final String[] args;

        public StartProcessCommand(ProcessStatus ps, String[] args) {
            super(HostController.this);
            this.ps = ps;
            this.args = args;
        }

        @Override
        protected String describe() {
            return "Start process " + ps.getProcess().getName() + (args == null ? "" : " " + String.join(" ", args)) + " on " + host.getLabel();
        }

        @Override
        protected Object doExec() throws CommandError, ServerError {
            try {
                requireKernel();
            } catch (CommandError | ServerError e) {
                ps.setCode(ProcessStatus.FAILED);
                processChanged(ps, "Unable to start: " + e.getMessage());
                throw e;
            }
            String text = "Started warm";
            if (args != null && args.length > 0) {
                Map<String, Object> flags = null;
                for (String arg : args) {
                    if (arg.startsWith("--recv=") || arg.startsWith("--seq=")) {
                        if (flags == null) {
                            flags = new HashMap<>();
                        }
                        flags.put(arg.substring(2, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                    }
                }
                ps.setFlags(flags);
                text = "Started cold" + (flags == null ? "" : " from receiver " + flags.get("recv") + ", sequence " + flags.get("seq"));
            }
            ps.setCode(ProcessStatus.RUNNING);
            processChanged(ps, text);
            return "+OK " + text;
        }
    }

    /** Stops a process. */
    public class StopProcessCommand extends HostCommand {
        private final ProcessStatus ps;

        public StopProcessCommand(ProcessStatus ps) {
            super(HostController.this);
            this.ps = ps;
        }

        @Override
        protected Object doExec() throws CommandError, ServerError {
            requireKernel();
            ps.setCode(ProcessStatus.STOPPED);
            processChanged(ps, "Stopped");
            return "+OK stopped";
        }
    }

    /** Reads the last entries of a process log (all of them for 0). */
    public class ViewLogCommand extends HostCommand {
        private final ProcessStatus ps;
        private final int entries;

        public ViewLogCommand(ProcessStatus ps, int entries) {
            super(HostController.this);
            this.ps = ps;
            this.entries = entries;
        }

        @Override
        protected Object doExec() throws CommandError, ServerError {
            requireKernel();
            return new LogResultImpl(ps.getLastLogEntries(entries));
        }
    }

    /** Empties a process log. */
    public class CropLogCommand extends HostCommand {
        private final ProcessStatus ps;

        public CropLogCommand(ProcessStatus ps) {
            super(HostController.this);
            this.ps = ps;
        }

        @Override
        protected Object doExec() throws CommandError, ServerError {
            requireKernel();
            ps.clearLog();
            ps.addLogEntry(new LogEntry(new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()), "INFO", "Log cropped"));
            return "+OK log cropped";
        }
    }

    /**
     * Empties the queue of a request for one source server of this host. The request must not
     * be active on the host.
     */
    public class DeleteQueuesCommand extends HostCommand {
        private final String request;
        private final String server;

        public DeleteQueuesCommand(String request, String server) {
            super(HostController.this);
            this.request = request;
            this.server = server;
        }

        public String getServer() {
            return server;
        }

        @Override
        protected String describe() {
            return "Delete queue of " + request + " for " + server + " on " + host.getLabel();
        }

        @Override
        protected Object doExec() throws CommandError, ServerError {
            requireConnection();
            RequestStatus rs = controller.getState().request(request);
            if (rs.getHostStatus(host).getIsActive()) {
                throw new CommandError("Request " + request + " is active on host " + host.getLabel() + "; stop it before deleting its queue");
            }
            QueueStatistics queue = rs.getQueue(server);
            Date now = new Date();
            queue.setPendingRows(0);
            queue.setPendingTransactions(0);
            queue.setDate(now);
            queue.setTimestamp(now.getTime() / 1000);
            return "+OK queue of " + request + " for " + server + " deleted";
        }
    }

    /**
     * Reads the model versions on the engine (see readVersions). Answers them as the engine gave
     * them, or the error.
     */
    public static class GetModelVersionCommand extends HostCommand {
        private final String modelName;

        public GetModelVersionCommand(HostController hc, String modelName) {
            super(hc);
            this.modelName = modelName;
        }

        @Override
        protected int getType() {
            return TYPE_LISTENER;
        }

        @Override
        protected Object doExec() throws CommandError, ServerError {
            int committed = hc.readVersions(modelName);
            return "Version:" + hc.status.getCurrentVersion() + "\tNewerVersion:" + committed;
        }
    }

    /** The state of a request on the host. */
    public static class GetRequestStatusCommand extends KernelCommand {
        private final RequestHostStatus rhs;

        public GetRequestStatusCommand(HostController hc, RequestHostStatus rhs) {
            super(hc);
            this.rhs = rhs;
        }

        @Override
        protected Object doKernelExec() {
            return new RequestStatusResult(rhs.getIsActive(), rhs.getIsCopyCompleted(), rhs.getHasErrors());
        }
    }

    /** How many of a request's source tables on the host are captured. */
    public static class GetCaptureStatusCommand extends KernelCommand {
        private final RequestHostStatus rhs;

        public GetCaptureStatusCommand(HostController hc, RequestHostStatus rhs) {
            super(hc);
            this.rhs = rhs;
        }

        @Override
        protected Object doKernelExec() {
            RequestController rc = hc.controller.getRequestController(rhs.getRequestLabel());
            if (rc == null) {
                return "-ERR unknown request " + rhs.getRequestLabel();
            }
            int captured = 0;
            int total = 0;
            for (omnienterprise.meta2.model.generated.Table t : hc.controller.getModel().getDistSourceTables(rc.getRequest().getDistribution())) {
                if (t.getServer().getHost() != null && t.getServer().getHost().getLabel().equals(hc.host.getLabel())) {
                    total++;
                    if (rc.getStatus().getTableStatus(t) != null && rc.getStatus().getTableStatus(t).getCapture()) {
                        captured++;
                    }
                }
            }
            return "+OK capture " + captured + " of " + total + " tables";
        }
    }

    /** The state of a process. */
    public static class GetProcessStatusCommand extends KernelCommand {
        private final ProcessStatus ps;

        public GetProcessStatusCommand(HostController hc, ProcessStatus ps) {
            super(hc);
            this.ps = ps;
        }

        @Override
        protected Object doKernelExec() throws CommandError {
            if (ps == null) {
                throw new CommandError("No such process on host " + hc.host.getLabel());
            }
            return new ProcessStatusResult(ps.getCode(), ps.getState());
        }
    }

    /** Reports the counters of a request on the host to its aggregator. */
    public static class GetRequestStatisticsCommand extends KernelCommand {
        private final StatisticsAggregator aggregator;

        public GetRequestStatisticsCommand(HostController hc, StatisticsAggregator aggregator) {
            super(hc);
            this.aggregator = aggregator;
        }

        @Override
        protected Object doKernelExec() {
            StatisticsResult counters = aggregator.getRequestStatus().getCounters(hc.host.getLabel());
            aggregator.report(hc.host.getLabel(), counters);
            return counters.copy();
        }
    }

    /** Reports what waits in a request's queue for a source server to its aggregator. */
    public static class GetQueueStatisticsCommand extends KernelCommand {
        private final QueueStatisticsAggregator aggregator;
        private final String serverLabel;

        public GetQueueStatisticsCommand(HostController hc, QueueStatisticsAggregator aggregator, String serverLabel) {
            super(hc);
            this.aggregator = aggregator;
            this.serverLabel = serverLabel;
        }

        @Override
        protected Object doKernelExec() {
            QueueStatistics queue = aggregator.getRequestStatus().getQueue(serverLabel);
            Date now = new Date();
            queue.setDate(now);
            queue.setTimestamp(now.getTime() / 1000);
            aggregator.report(queue);
            return queue;
        }
    }
}
