// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.protocol;

/**
 * A command the engine refused or could not carry out.
 */
public class CommandError extends Exception {
    private static final long serialVersionUID = 1L;

    public CommandError() {
        super();
    }

    public CommandError(String message) {
        super(message);
    }
}
