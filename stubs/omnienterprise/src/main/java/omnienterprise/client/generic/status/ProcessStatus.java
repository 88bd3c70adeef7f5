// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.client.generic.status;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import omnienterprise.meta2.model.generated.DbmsProcess;
import omnienterprise.protocol.CLiP.generated.LogEntry;

/**
 * What the controller knows of one process (a change selector) of a host. Codes: -1 failed,
 * 1 starting, 2 running, 3 stopping, 4 stopped. The flags hold what the process was started from
 * (recv: the journal receiver, seq: the sequence), or are null when it never was. The process
 * keeps its log, oldest entry first.
 */
public class ProcessStatus {

    public static final int FAILED = -1;
    public static final int STARTING = 1;
    public static final int RUNNING = 2;
    public static final int STOPPING = 3;
    public static final int STOPPED = 4;

    private final DbmsProcess process;
    private final String serverLabel;
    private final String serverType;
    private final List<LogEntry> log = new ArrayList<>();
    private volatile int code = STOPPED;
    private volatile Map<String, Object> flags;

    public ProcessStatus(DbmsProcess process, String serverLabel, String serverType) {
        this.process = process;
        this.serverLabel = serverLabel;
        this.serverType = serverType;
    }

    public DbmsProcess getProcess() {
        return process;
    }

    public String getServerLabel() {
        return serverLabel;
    }

    public String getServerType() {
        return serverType;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Map<String, Object> getFlags() {
        return flags;
    }

    public void setFlags(Map<String, Object> flags) {
        this.flags = flags;
    }

    public String getState() {
        switch (code) {
            case FAILED:
                return "FAILED";
            case STARTING:
                return "STARTING";
            case RUNNING:
                return "RUNNING";
            case STOPPING:
                return "STOPPING";
            default:
                return "STOPPED";
        }
    }

    public void addLogEntry(LogEntry entry) {
        synchronized (log) {
            log.add(entry);
        }
    }

    /**
     * The last count entries (all of them when count is 0 or less), oldest first.
     */
    public List<LogEntry> getLastLogEntries(int count) {
        synchronized (log) {
            int from = count <= 0 ? 0 : Math.max(0, log.size() - count);
            return new ArrayList<>(log.subList(from, log.size()));
        }
    }

    public void clearLog() {
        synchronized (log) {
            log.clear();
        }
    }
}
