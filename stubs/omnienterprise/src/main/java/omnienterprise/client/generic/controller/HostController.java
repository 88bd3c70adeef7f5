// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.client.generic.controller;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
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
 * alternate address), over TLS when the model asks for it. The kernel's state is read from the
 * engine; the processes are those this controller drove.
 */
public class HostController {

    static final String NEED_CONNECT = "First do a CONNECT";

    private final Controller controller;
    private final Host host;
    private final HostStatus status;
    private final Map<String, ProcessStatus> processes = new ConcurrentHashMap<>();
    private final List<AbstractCommand> pendingCommands = new CopyOnWriteArrayList<>();
    private volatile int connection = HostStatus.NOT_CONNECTED;
    /** The newest committed version seen on the engine, -1 before any. */
    private volatile int committedVersion = -1;

    HostController(Controller controller, Host host) {
        this.controller = controller;
        this.host = host;
        this.status = new HostStatus(host);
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

    /**
     * Unless disconnected, reads the status from the engine (readVersions); an engine that does
     * not answer shows as unreachable, one without the model as stopped.
     */
    private void refreshStatus() {
        status.setCode(connection);
        try {
            if (connection != HostStatus.NOT_CONNECTED) {
                readVersions(controller.modelName());
            }
        } catch (CommandError | ServerError e) {
            status.setCode(e instanceof ServerError ? HostStatus.UNREACHABLE : HostStatus.KERNEL_STOPPED);
            status.setEmailsEnabled(false);
            status.setVersions(-1, -1);
        }
    }

    boolean isKernelRunning() {
        return getStatus().getCode() == HostStatus.RUNNING;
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
        return processes.computeIfAbsent(serverLabel + "/" + process.getName(),
                k -> new ProcessStatus(process, serverLabel, process.getServer().getType()));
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
    }

    void requireConnection() throws ServerError {
        if (!probe()) {
            throw new ServerError("The listener of host " + host.getLabel() + " does not answer");
        }
    }

    /** What is said in one session. */
    interface Talk {
        String to(EngineSession session) throws CommandError, ServerError;
    }

    /**
     * What talk answers in a session with the model's kernel (CONNECT, which starts it) when the
     * kernel runs (KERNELSTATE) or start is set; else null.
     */
    String kernel(boolean start, Talk talk) throws CommandError, ServerError {
        try (EngineSession session = openSession()) {
            return inKernel(session, start) ? talk.to(session) : null;
        }
    }

    private boolean inKernel(EngineSession session, boolean start) throws CommandError, ServerError {
        String model = controller.modelName();
        if (!start && !"RUNNING".equals(session.command("KERNELSTATE " + model))) {
            return false;
        }
        session.command("CONNECT \"" + model + "\" \"--hl=" + host.getHostName() + "\"");
        return true;
    }

    /** As kernel, for a command that needs the kernel running. */
    String running(Talk talk) throws CommandError, ServerError {
        requireConnection();
        String answer = kernel(false, talk);
        if (answer == null) {
            throw new CommandError("The kernel of model " + controller.modelName() + " is not running on host " + host.getLabel());
        }
        return answer;
    }

    /** What the kernel says of a request (STATISTICS), or null when it does not run or cannot be asked. */
    String requestState(String request) {
        try {
            return connection == HostStatus.NOT_CONNECTED ? null : kernel(false, s -> s.command("STATISTICS \"" + request + "\""));
        } catch (CommandError | ServerError e) {
            return null;
        }
    }

    /**
     * Reads the model versions on the engine (MODELVERSION), whether the kernel runs and sends
     * alerts (ALERTCOLLECT); tells of a version committed since the last read. Answers the
     * committed version, the higher one.
     */
    int readVersions(String modelName) throws CommandError, ServerError {
        String versions;
        String alerts;
        try (EngineSession session = openSession()) {
            versions = session.command("MODELVERSION " + modelName);
            alerts = inKernel(session, false) ? session.command("ALERTCOLLECT") : null;
        }
        int current = versionField(versions, "Version:");
        int newer = versionField(versions, "NewerVersion:");
        status.setEmailsEnabled(alerts != null && alerts.endsWith("started"));
        status.setCode(alerts == null ? HostStatus.KERNEL_STOPPED : HostStatus.RUNNING);
        status.setVersions(current, newer > current ? newer : -1);
        int before = committedVersion;
        committedVersion = Math.max(current, newer);
        if (before >= 0 && committedVersion > before) {
            controller.getAlertAdapter().commit(host.getLabel(), modelName, committedVersion);
        }
        return committedVersion;
    }

    /** The value of a field (name:value) of a tab-separated answer, "" when it has none. */
    static String field(String answer, String name) {
        for (String field : answer.split("\t")) {
            if (field.startsWith(name)) {
                return field.substring(name.length());
            }
        }
        return "";
    }

    private static int versionField(String answer, String name) {
        try {
            return Integer.parseInt(field(answer, name));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** A queue of a source server as measured now: empty, as the engine moves no rows. */
    static QueueStatistics emptyQueue(String serverLabel) {
        QueueStatistics queue = new QueueStatistics();
        queue.setServerLabel(serverLabel);
        Date now = new Date();
        queue.setDate(now);
        queue.setTimestamp(now.getTime() / 1000);
        return queue;
    }

    void kernelChanged() {
        controller.getAlertAdapter().postKernelState(new Date(), host.getLabel(), getStatus().getCode());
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
        protected Object doExec() throws CommandError, ServerError {
            requireConnection();
            if (isKernelRunning()) {
                return "+OK kernel already running";
            }
            kernel(true, s -> "");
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
        protected Object doExec() throws CommandError, ServerError {
            requireConnection();
            if (!isKernelRunning()) {
                return "+OK kernel not running";
            }
            List<RequestController> active = new ArrayList<>(controller.getAllRequestControllers());
            active.removeIf(rc -> !rc.getStatus(host).getIsActive());
            running(s -> s.command("SHUTDOWN C"));
            for (ProcessStatus ps : processes.values()) {
                if (ps.getCode() != ProcessStatus.STOPPED) {
                    ps.setCode(ProcessStatus.STOPPED);
                    processChanged(ps, "Stopped with the kernel");
                }
            }
            for (RequestController rc : active) {
                rc.postState(host);
            }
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
            running(s -> s.command("ALERTCOLLECT " + (on ? "START" : "STOP")));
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
     * Sets the kernel's debug (level DEBUG, else INFO) and SQL debug switches with DISPLAY; null
     * leaves a switch as it is.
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
            String settings = running(s -> s.line("DISPLAY" + (debug == null ? "" : debug ? " DEBUG" : " INFO")
                    + (sqlDebug == null ? "" : sqlDebug ? " SQLDEBUG" : " NOSQLDEBUG")) + s.line("DISPLAY"));
            String text = "Debug " + (settings.matches(".*Level = (DEBUG|TRACE).*") ? "on" : "off")
                    + ", SQL debug " + (settings.endsWith("ON") ? "on" : "off");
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
                running(s -> "");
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
            running(s -> "");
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
            running(s -> "");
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
            running(s -> "");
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
            RequestController rc = controller.getRequestController(request);
            if (rc != null && rc.getStatus(host).getIsActive()) {
                throw new CommandError("Request " + request + " is active on host " + host.getLabel() + "; stop it before deleting its queue");
            }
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
            RequestController rc = hc.controller.getRequestController(rhs.getRequestLabel());
            if (rc != null) {
                rc.getStatus();
            }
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
            RequestStatus status = rc.getStatus();
            for (omnienterprise.meta2.model.generated.Table t : hc.controller.getModel().getDistSourceTables(rc.getRequest().getDistribution())) {
                if (t.getServer().getHost() != null && t.getServer().getHost().getLabel().equals(hc.host.getLabel())) {
                    total++;
                    if (status.getTableStatus(t).getCapture()) {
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

    /** Reports the counters of a request on the host to its aggregator: none, no rows move. */
    public static class GetRequestStatisticsCommand extends KernelCommand {
        private final StatisticsAggregator aggregator;

        public GetRequestStatisticsCommand(HostController hc, StatisticsAggregator aggregator) {
            super(hc);
            this.aggregator = aggregator;
        }

        @Override
        protected Object doKernelExec() {
            StatisticsResult counters = new StatisticsResult();
            aggregator.report(hc.host.getLabel(), counters);
            return counters;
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
            QueueStatistics queue = emptyQueue(serverLabel);
            aggregator.report(queue);
            return queue;
        }
    }
}
