// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.meta2.model.generated;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import omnienterprise.meta2.network.generated.DbmsServer;

/**
 * A DBMS server (data connection) of a loaded model, on its host, with its processes (change
 * selectors) by name. Compared by identity.
 */
public class Server {

    private final DbmsServer definition;
    private final Host host;
    private final Map<String, DbmsProcess> processes = new LinkedHashMap<>();

    public Server(DbmsServer definition, Host host) {
        this.definition = definition;
        this.host = host;
        host.addServer(this);
        for (omnienterprise.meta2.network.generated.DbmsProcess process : definition.getDbmsProcess()) {
            processes.putIfAbsent(process.getName(), new DbmsProcess(process, this));
        }
    }

    public String getLabel() {
        return definition.getDbmsLabel();
    }

    /** The model DBMS type, such as "oracle", "msss", "db2400", "db2udb", "db2zdmx", "kafka". */
    public String getType() {
        return definition.getDbmsType();
    }

    public boolean isDB2UDB() {
        return "db2udb".equals(getType());
    }

    public Host getHost() {
        return host;
    }

    public Map<String, DbmsProcess> getProcesses() {
        return Collections.unmodifiableMap(processes);
    }

    /** The process of that name on this server, or null. */
    public DbmsProcess findInProcesses(String name) {
        return processes.get(name);
    }

    @Override
    public String toString() {
        return getLabel();
    }
}
