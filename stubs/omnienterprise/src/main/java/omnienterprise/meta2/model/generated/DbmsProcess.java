// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.meta2.model.generated;

/**
 * A process (change selector) of a DBMS server in a loaded model. Compared by identity.
 */
public class DbmsProcess {

    private final omnienterprise.meta2.network.generated.DbmsProcess definition;
    private final Server server;

    public DbmsProcess(omnienterprise.meta2.network.generated.DbmsProcess definition, Server server) {
        this.definition = definition;
        this.server = server;
    }

    public String getName() {
        return definition.getName();
    }

    /** The process type, "CS" for a change selector. */
    public String getType() {
        return definition.getType();
    }

    public Server getServer() {
        return server;
    }

    @Override
    public String toString() {
        return getName();
    }
}
