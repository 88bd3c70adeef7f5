// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.protocol.CLiP.generated;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The state a request reported on one host.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RequestStatusResult {
    private String requestLabel;
    private boolean active;
    private boolean copyCompleted;
    private boolean hasErrors;

    @Override
    public String toString() {
        return (active ? "ACTIVE" : "INACTIVE") + (copyCompleted ? ",COPY_COMPLETED" : "") + (hasErrors ? ",ERRORS" : "");
    }
}
