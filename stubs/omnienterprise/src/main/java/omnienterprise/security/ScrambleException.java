// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.security;

/**
 * Scrambling a secret failed.
 */
public class ScrambleException extends Exception {

    private static final long serialVersionUID = 1L;

    public ScrambleException(String message) {
        super(message);
    }

    public ScrambleException(String message, Throwable cause) {
        super(message, cause);
    }
}
