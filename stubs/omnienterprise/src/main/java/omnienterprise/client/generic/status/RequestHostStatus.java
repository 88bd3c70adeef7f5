// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.client.generic.status;

/**
 * The state of one request on one host.
 */
public class RequestHostStatus {

    private final String requestLabel;
    private volatile boolean active;
    private volatile boolean copyCompleted;
    private volatile boolean hasErrors;

    public RequestHostStatus(String requestLabel) {
        this.requestLabel = requestLabel;
    }

    public String getRequestLabel() {
        return requestLabel;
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

    public void setHasErrors(boolean hasErrors) {
        this.hasErrors = hasErrors;
    }
}
