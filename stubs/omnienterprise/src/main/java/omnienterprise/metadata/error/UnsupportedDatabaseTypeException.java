// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.metadata.error;

/**
 * A database type has no datatype support table.
 */
public class UnsupportedDatabaseTypeException extends Exception {

    private static final long serialVersionUID = 1L;

    public UnsupportedDatabaseTypeException(String message) {
        super(message);
    }
}
