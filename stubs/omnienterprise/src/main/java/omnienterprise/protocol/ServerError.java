// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.protocol;

/**
 * The engine could not be reached, or answered with an error.
 */
public class ServerError extends Exception {
    private static final long serialVersionUID = 1L;

    public ServerError(String message) {
        super(message);
    }

    public ServerError(String message, Throwable cause) {
        super(message, cause);
    }
}
