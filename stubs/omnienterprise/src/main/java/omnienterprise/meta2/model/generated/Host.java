// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.meta2.model.generated;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An execution host of a loaded model: where its listener runs, and the DBMS servers on it.
 * Built by ModelUtil from the network's host; compared by identity.
 */
public class Host {

    private final omnienterprise.meta2.network.generated.Host definition;
    private final List<Server> servers = new ArrayList<>();

    public Host(omnienterprise.meta2.network.generated.Host definition) {
        this.definition = definition;
    }

    public String getLabel() {
        return definition.getLabel();
    }

    public String getHostName() {
        return definition.getHostName();
    }

    /** The alternate address when one is set, else null. */
    public String getIp() {
        return definition.getIp();
    }

    /** The listener port, as written in the network. */
    public String getListener() {
        return definition.getListener();
    }

    /** True when the network asks for SSL authentication ("1"). */
    public boolean isSslA() {
        return "1".equals(definition.getSsla());
    }

    /** True when the network asks for SSL encryption ("1"). */
    public boolean isSslE() {
        return "1".equals(definition.getSsle());
    }

    public List<Server> getServers() {
        return Collections.unmodifiableList(servers);
    }

    void addServer(Server server) {
        servers.add(server);
    }

    @Override
    public String toString() {
        return getLabel();
    }
}
