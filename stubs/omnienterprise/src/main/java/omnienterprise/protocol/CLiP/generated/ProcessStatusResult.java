// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.protocol.CLiP.generated;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The state a process reported: its code and the word for it.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ProcessStatusResult {
    private String processName;
    private int code;
    private String state;

    @Override
    public String toString() {
        return state + "(" + code + ")";
    }
}
