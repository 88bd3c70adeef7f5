// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.client.generic.status;

import omnienterprise.meta2.model.generated.Host;

/**
 * What the controller knows of one host. Codes: -1 unreachable, 0 not connected, 2 listener
 * connected with the kernel stopped, 3 kernel updating its model, 4 kernel starting, 5 kernel
 * running, 6 kernel stopping. Versions: the model version the kernel runs (deployed) and the newer
 * version committed to the engine, or -1 when there is none.
 */
public class HostStatus {

    public static final int UNREACHABLE = -1;
    public static final int NOT_CONNECTED = 0;
    public static final int KERNEL_STOPPED = 2;
    public static final int UPDATING = 3;
    public static final int RUNNING = 5;

    private final Host host;
    private volatile int code = NOT_CONNECTED;
    private volatile int currentVersion = -1;
    private volatile int newVersion = -1;
    private volatile boolean emailsEnabled;

    public HostStatus(Host host) {
        this.host = host;
    }

    public Host getHost() {
        return host;
    }

    public String getHostLabel() {
        return host.getLabel();
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * True while the kernel is up: updating, starting, running or stopping.
     */
    public boolean getIsRunning() {
        return code >= UPDATING;
    }

    public int getCurrentVersion() {
        return currentVersion;
    }

    public int getNewVersion() {
        return newVersion;
    }

    public void setVersions(int currentVersion, int newVersion) {
        this.currentVersion = currentVersion;
        this.newVersion = newVersion;
    }

    public boolean getEmailsEnabled() {
        return emailsEnabled;
    }

    public void setEmailsEnabled(boolean emailsEnabled) {
        this.emailsEnabled = emailsEnabled;
    }

    @Override
    public String toString() {
        return getHostLabel() + ": code " + code + ", version " + currentVersion + (newVersion > currentVersion ? " (newer " + newVersion + ")" : "");
    }
}
