// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.protocol.CLiP.generated;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * The state a request reported on one host.
 */
@Data
@AllArgsConstructor
public class RequestStatusResult {
    private boolean active;
    private boolean copyCompleted;
    private boolean hasErrors;

    @Override
    public String toString() {
        return (active ? "ACTIVE" : "INACTIVE") + (copyCompleted ? ",COPY_COMPLETED" : "") + (hasErrors ? ",ERRORS" : "");
    }
}
