// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.meta2.model.generated;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import omnienterprise.meta2.dataflow.generated.As400CS;
import omnienterprise.meta2.dataflow.generated.DistribDef;

/**
 * A distribution of a loaded model (one per dataflow): the table mappings its request moves and
 * the IBM i change selector it reads from. Compared by identity.
 */
public class Distribution {

    private final DistribDef definition;
    private final List<TableMapping> mappings = new ArrayList<>();

    public Distribution(DistribDef definition) {
        this.definition = definition;
    }

    public String getLabel() {
        return definition.getLabel();
    }

    /** The IBM i change selector of the distribution, or null when it has none. */
    public As400CS getCSProcess() {
        return definition.getAs400CS().isEmpty() ? null : definition.getAs400CS().get(0);
    }

    /** The distribution's table mappings, in the order of its TTM references. */
    public List<TableMapping> getMappings() {
        return Collections.unmodifiableList(mappings);
    }

    /** Adds a mapping while the model is being loaded. */
    public void addMapping(TableMapping mapping) {
        mappings.add(mapping);
    }

    @Override
    public String toString() {
        return getLabel();
    }
}
