// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.meta2.model.generated;

import java.util.StringJoiner;

/**
 * A table of a loaded model on its server. Compared by identity, so it can key status maps.
 */
public class Table {

    private final omnienterprise.meta2.dataflow.generated.Table definition;
    private final Server server;

    public Table(omnienterprise.meta2.dataflow.generated.Table definition, Server server) {
        this.definition = definition;
        this.server = server;
    }

    public String getTableID() {
        return definition.getTableID();
    }

    /** The catalog, or null when the table has none. */
    public String getCatalog() {
        return definition.getCatalog();
    }

    public String getSchema() {
        return definition.getSchema();
    }

    /** The table's own name, without catalog or schema. */
    public String getTable() {
        return definition.getName();
    }

    /** The qualified name: catalog (when set), schema and table joined by dots. */
    public String getName() {
        StringJoiner name = new StringJoiner(".");
        if (getCatalog() != null && !getCatalog().isEmpty()) {
            name.add(getCatalog());
        }
        if (getSchema() != null && !getSchema().isEmpty()) {
            name.add(getSchema());
        }
        name.add(getTable());
        return name.toString();
    }

    public Server getServer() {
        return server;
    }

    @Override
    public String toString() {
        return getName();
    }
}
