// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.meta2.model.generated;

/**
 * One table-to-table mapping (TTM) of a loaded model: a source table and the target table it
 * feeds. Compared by identity.
 */
public class TableMapping {

    private final String label;
    private final Table source;
    private final Table target;

    public TableMapping(String label, Table source, Table target) {
        this.label = label;
        this.source = source;
        this.target = target;
    }

    public Table getSource() {
        return source;
    }

    public Table getTarget() {
        return target;
    }

    @Override
    public String toString() {
        return label + ": " + source + " -> " + target;
    }
}
