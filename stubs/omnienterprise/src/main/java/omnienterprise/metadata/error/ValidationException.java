// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.metadata.error;

/**
 * A model does not pass validation; checked, and unrelated to the other exceptions of this library.
 */
public class ValidationException extends Exception {

    private static final long serialVersionUID = 1L;

    public ValidationException(String message) {
        super(message);
    }
}
