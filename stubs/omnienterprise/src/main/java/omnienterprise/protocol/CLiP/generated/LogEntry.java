// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.protocol.CLiP.generated;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One line of a process log: a timestamp yyyyMMddHHmmss[SSS], a severity (INFO, WARNING, ERROR)
 * and the text.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class LogEntry {
    private String timestamp;
    private String severity;
    private String description;
}
