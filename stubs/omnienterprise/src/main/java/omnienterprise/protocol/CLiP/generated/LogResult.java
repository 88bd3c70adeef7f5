// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.protocol.CLiP.generated;

import java.util.List;

/**
 * The answer to a view-log command.
 */
public interface LogResult {
    List<LogEntry> getEntries();
}
