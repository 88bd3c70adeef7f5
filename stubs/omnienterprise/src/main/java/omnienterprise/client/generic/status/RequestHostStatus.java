// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.client.generic.status;

import omnienterprise.meta2.model.generated.Host;

/**
 * The state of one request on one host.
 */
public class RequestHostStatus {

    private final String requestLabel;
    private volatile Host host;
    private volatile boolean active;
    private volatile boolean copyCompleted;
    private volatile boolean hasErrors;
    private volatile String lastError;

    public RequestHostStatus(String requestLabel, Host host) {
        this.requestLabel = requestLabel;
        this.host = host;
    }

    public String getRequestLabel() {
        return requestLabel;
    }

    public Host getHost() {
        return host;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    public boolean getIsActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean getIsCopyCompleted() {
        return copyCompleted;
    }

    public void setCopyCompleted(boolean copyCompleted) {
        this.copyCompleted = copyCompleted;
    }

    public boolean getHasErrors() {
        return hasErrors;
    }

    public String getLastError() {
        return lastError;
    }

    /**
     * Records an error; null clears the error state.
     */
    public void setError(String error) {
        this.lastError = error;
        this.hasErrors = error != null;
    }
}
