// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.meta2.model.generated;

import omnienterprise.meta2.dataflow.generated.CopyRequest;
import omnienterprise.meta2.dataflow.generated.RepRequest;
import omnienterprise.meta2.dataflow.generated.SyncRequest;

/**
 * The request of a distribution in a loaded model: a copy (type code 0), a replication (1) or
 * a synchronization (2, a copy followed by a replication phase). Compared by identity.
 */
public class Request {

    public static final int COPY = 0;
    public static final int REPLICATION = 1;
    public static final int SYNCHRONIZATION = 2;

    private final Object definition;
    private final Distribution distribution;
    private final int typeCode;
    private final String label;

    /**
     * @param definition the dataflow's RepRequest, CopyRequest or SyncRequest
     * @throws IllegalArgumentException for anything else
     */
    public Request(Object definition, Distribution distribution) {
        this.definition = definition;
        this.distribution = distribution;
        if (definition instanceof CopyRequest) {
            typeCode = COPY;
            label = ((CopyRequest) definition).getLabel();
        } else if (definition instanceof RepRequest) {
            typeCode = REPLICATION;
            label = ((RepRequest) definition).getLabel();
        } else if (definition instanceof SyncRequest) {
            typeCode = SYNCHRONIZATION;
            label = ((SyncRequest) definition).getLabel();
        } else {
            throw new IllegalArgumentException("Not a request: " + definition);
        }
    }

    public String getLabel() {
        return label;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public Distribution getDistribution() {
        return distribution;
    }

    /** True for a copy and for a synchronization, which starts with a copy. */
    public boolean getHasCopy() {
        return typeCode != REPLICATION;
    }

    /** True when changes are captured: replication and synchronization. */
    public boolean getHasCapture() {
        return typeCode != COPY;
    }

    /**
     * The replication phase that follows the copy: the synchronization request itself; null
     * for a copy or a replication, which have no phase after a copy.
     */
    public Object getRepPhase() {
        return typeCode == SYNCHRONIZATION ? definition : null;
    }

    @Override
    public String toString() {
        return label;
    }
}
