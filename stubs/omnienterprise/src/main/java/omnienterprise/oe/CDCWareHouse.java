// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.oe;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A cloud warehouse as the listener lists it.
 */
@Data
@NoArgsConstructor
public class CDCWareHouse {
    private String name;
    private String state;
    private String clusterType;
    private String clusterSize;
}
