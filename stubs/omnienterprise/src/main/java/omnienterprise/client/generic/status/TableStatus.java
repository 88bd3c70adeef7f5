// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.client.generic.status;

/**
 * Whether changes of one source table are captured for a request.
 */
public class TableStatus {

    private volatile boolean capture;

    public boolean getCapture() {
        return capture;
    }

    public void setCapture(boolean capture) {
        this.capture = capture;
    }
}
