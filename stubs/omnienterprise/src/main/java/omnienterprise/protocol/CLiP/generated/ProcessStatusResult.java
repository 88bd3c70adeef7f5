// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.protocol.CLiP.generated;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * The state a process reported: its code and the word for it.
 */
@Data
@AllArgsConstructor
public class ProcessStatusResult {
    private int code;
    private String state;

    @Override
    public String toString() {
        return state + "(" + code + ")";
    }
}
