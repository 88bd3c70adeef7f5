// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.msg;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The library's logger, writing through slf4j under the name of the class it is for.
 */
public final class OmniLogger {

    private final Logger logger;

    private OmniLogger(Logger logger) {
        this.logger = logger;
    }

    public static OmniLogger getOmniLogger(Class<?> owner) {
        return new OmniLogger(LoggerFactory.getLogger(owner));
    }

    public void error(String message) {
        logger.error(message);
    }

    /** Logs an error reported by the engine or the listener. */
    public void logError(String message) {
        logger.error(message);
    }

    public void warn(String message) {
        logger.warn(message);
    }

    public void debug(String message) {
        logger.debug(message);
    }
}
