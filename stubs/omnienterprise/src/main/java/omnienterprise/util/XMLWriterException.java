// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.util;

/**
 * Writing a model part as XML failed.
 */
public class XMLWriterException extends Exception {

    private static final long serialVersionUID = 1L;

    public XMLWriterException(String message) {
        super(message);
    }

    public XMLWriterException(String message, Throwable cause) {
        super(message, cause);
    }
}
