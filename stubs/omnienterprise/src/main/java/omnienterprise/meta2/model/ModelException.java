// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.meta2.model;

/**
 * A model cannot be loaded, refreshed or used as asked.
 */
public class ModelException extends Exception {

    private static final long serialVersionUID = 1L;

    public ModelException(String message) {
        super(message);
    }

    public ModelException(String message, Throwable cause) {
        super(message, cause);
    }
}
