// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.meta2.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import omnienterprise.meta2.dataflow.generated.Dataflow;
import omnienterprise.meta2.dataflow.generated.DistribDef;
import omnienterprise.meta2.dataflow.generated.Source;
import omnienterprise.meta2.dataflow.generated.Target;
import omnienterprise.meta2.dataflow.generated.Ttm;
import omnienterprise.meta2.dataflow.generated.TtmRefDef;
import omnienterprise.meta2.model.generated.Distribution;
import omnienterprise.meta2.model.generated.Host;
import omnienterprise.meta2.model.generated.Request;
import omnienterprise.meta2.model.generated.Server;
import omnienterprise.meta2.model.generated.Table;
import omnienterprise.meta2.model.generated.TableMapping;
import omnienterprise.meta2.network.generated.DbmsServer;
import omnienterprise.meta2.network.generated.Network;

/**
 * A loaded model: the network (hosts and their DBMS servers) and the dataflow (tables, table
 * mappings and the distributions with their requests) it holds, and the queries the callers
 * make on them. The objects it answers with (Host, Server, Table, Request, ...) are built from
 * the two parts when first asked for after setNetwork or setDataflow; they stay the same objects
 * until one of the parts is set again.
 *
 * A distribution's source servers are the servers of the source tables of its table mappings,
 * its target servers those of the target tables, and its hosts the hosts of both.
 */
public class ModelUtil {

    private Network network;
    private Dataflow dataflow;
    private volatile Index index;

    public synchronized void setNetwork(Network network) {
        this.network = network;
        this.index = null;
    }

    public synchronized void setDataflow(Dataflow dataflow) {
        this.dataflow = dataflow;
        this.index = null;
    }

    public synchronized Network getNetwork() {
        return network;
    }

    public synchronized Dataflow getDataflow() {
        return dataflow;
    }

    /** The model (project) name, from the network, else from the dataflow. */
    public synchronized String getModelName() {
        if (network != null && network.getModelName() != null) {
            return network.getModelName();
        }
        return dataflow == null ? null : dataflow.getModelName();
    }

    /** Same as getModelName. */
    public String getName() {
        return getModelName();
    }

    public synchronized String getProjectId() {
        return network == null ? null : network.getProjectId();
    }

    // ----- whole-model lists and look-ups by label -----

    public Collection<Host> getHosts() {
        return Collections.unmodifiableCollection(index().hosts.values());
    }

    public Collection<Server> getServers() {
        return Collections.unmodifiableList(index().servers);
    }

    public Collection<Table> getTables() {
        return Collections.unmodifiableList(index().tables);
    }

    public Collection<Distribution> getDistributions() {
        return Collections.unmodifiableList(index().distributions);
    }

    public Collection<Request> getRequests() {
        return Collections.unmodifiableCollection(index().requests.values());
    }

    /** The first server of that label (a data connection's name), or null. */
    public Server findInServer(String label) {
        for (Server server : index().servers) {
            if (Objects.equals(server.getLabel(), label)) {
                return server;
            }
        }
        return null;
    }

    /** The request of that label (a dataflow's name), or null. */
    public Request findInRequest(String label) {
        return index().requests.get(label);
    }

    // ----- queries on one distribution -----

    /** The distinct source tables of the distribution's mappings, in mapping order. */
    public Collection<Table> getDistSourceTables(Distribution distribution) {
        return distinct(mappings(distribution).stream().map(TableMapping::getSource).collect(Collectors.toList()));
    }

    /** The distribution's distinct source tables that are on the given server. */
    public Iterator<Table> getSourceTables(Distribution distribution, Server server) {
        return getDistSourceTables(distribution).stream()
                .filter(table -> sameServer(table.getServer(), server))
                .collect(Collectors.toList()).iterator();
    }

    public Collection<Server> getDistSourceServers(Distribution distribution) {
        return distinctServers(mappings(distribution).stream().map(m -> m.getSource().getServer()).collect(Collectors.toList()));
    }

    public Iterator<Server> getDistTargetServers(Distribution distribution) {
        return distinctServers(mappings(distribution).stream().map(m -> m.getTarget().getServer()).collect(Collectors.toList())).iterator();
    }

    /** The distinct hosts of the distribution's source servers. */
    public Iterator<Host> getDistSourceHosts(Distribution distribution) {
        return hostsOf(getDistSourceServers(distribution)).iterator();
    }

    /** The distinct hosts of the distribution's source and target servers, sources first. */
    public Iterator<Host> getDistHosts(Distribution distribution) {
        return hostsOf(allServers(distribution)).iterator();
    }

    /** The distribution's source servers on the given host. */
    public Iterator<Server> getSourceServers(Distribution distribution, Host host) {
        return onHost(getDistSourceServers(distribution), host).iterator();
    }

    /** The distribution's source and target servers on the given host. */
    public Iterator<Server> getServers(Distribution distribution, Host host) {
        return onHost(allServers(distribution), host).iterator();
    }

    public boolean isSource(Server server, Distribution distribution) {
        return mappings(distribution).stream().anyMatch(m -> sameServer(m.getSource().getServer(), server));
    }

    public boolean isTarget(Server server, Distribution distribution) {
        return mappings(distribution).stream().anyMatch(m -> sameServer(m.getTarget().getServer(), server));
    }

    /** True when the distribution maps at least one table of the source server to the target server. */
    public boolean isMappingsExists(Server sourceServer, Server targetServer, Distribution distribution) {
        return mappings(distribution).stream().anyMatch(m -> sameServer(m.getSource().getServer(), sourceServer)
                && sameServer(m.getTarget().getServer(), targetServer));
    }

    /** The distribution's mappings of the source table to tables of the target server. */
    public Set<TableMapping> getMappings(Table sourceTable, Server targetServer, Distribution distribution) {
        return mappings(distribution).stream()
                .filter(m -> sameTable(m.getSource(), sourceTable) && sameServer(m.getTarget().getServer(), targetServer))
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    // ----- helpers -----

    private List<TableMapping> mappings(Distribution distribution) {
        return distribution == null ? Collections.emptyList() : distribution.getMappings();
    }

    private Collection<Server> allServers(Distribution distribution) {
        List<Server> servers = new ArrayList<>(getDistSourceServers(distribution));
        getDistTargetServers(distribution).forEachRemaining(servers::add);
        return distinctServers(servers);
    }

    private static List<Server> onHost(Collection<Server> servers, Host host) {
        return servers.stream().filter(server -> sameHost(server.getHost(), host)).collect(Collectors.toList());
    }

    private static List<Host> hostsOf(Collection<Server> servers) {
        List<Host> hosts = new ArrayList<>();
        for (Server server : servers) {
            if (hosts.stream().noneMatch(known -> sameHost(known, server.getHost()))) {
                hosts.add(server.getHost());
            }
        }
        return hosts;
    }

    private static List<Server> distinctServers(Collection<Server> servers) {
        List<Server> distinct = new ArrayList<>();
        for (Server server : servers) {
            if (distinct.stream().noneMatch(known -> sameServer(known, server))) {
                distinct.add(server);
            }
        }
        return distinct;
    }

    private static <T> List<T> distinct(Collection<T> items) {
        return new ArrayList<>(new LinkedHashSet<>(items));
    }

    /* Model objects are compared by identity, or by label when a caller holds one from an
     * earlier load of the same model. */
    private static boolean sameHost(Host a, Host b) {
        return a == b || (a != null && b != null && Objects.equals(a.getLabel(), b.getLabel()));
    }

    private static boolean sameServer(Server a, Server b) {
        return a == b || (a != null && b != null && Objects.equals(a.getLabel(), b.getLabel())
                && sameHost(a.getHost(), b.getHost()));
    }

    private static boolean sameTable(Table a, Table b) {
        return a == b || (a != null && b != null && Objects.equals(a.getTableID(), b.getTableID())
                && sameServer(a.getServer(), b.getServer()));
    }

    private Index index() {
        Index current = index;
        if (current == null) {
            synchronized (this) {
                if (index == null) {
                    index = new Index(network, dataflow);
                }
                current = index;
            }
        }
        return current;
    }

    /** The model objects built from one network and one dataflow. */
    private static final class Index {
        final Map<String, Host> hosts = new LinkedHashMap<>();
        final List<Server> servers = new ArrayList<>();
        final List<Table> tables = new ArrayList<>();
        final List<Distribution> distributions = new ArrayList<>();
        final Map<String, Request> requests = new LinkedHashMap<>();
        private final Map<Server, Map<String, Table>> tablesByServer = new IdentityHashMap<>();
        private final Map<String, Table> tablesById = new HashMap<>();
        private final Map<Ttm, TableMapping> mappingsByTtm = new IdentityHashMap<>();
        private final Map<String, TableMapping> mappingsByLabel = new HashMap<>();

        Index(Network network, Dataflow dataflow) {
            if (network != null) {
                buildHosts(network);
            }
            if (dataflow != null) {
                buildTables(dataflow);
                buildMappings(dataflow);
                buildDistributions(dataflow);
            }
        }

        private void buildHosts(Network network) {
            for (omnienterprise.meta2.network.generated.Host hostDef : network.getHost()) {
                Host host = hosts.computeIfAbsent(hostDef.getLabel(), label -> new Host(hostDef));
                for (DbmsServer serverDef : hostDef.getDbmsServer()) {
                    // A data connection used by several dataflows may be listed more than once.
                    if (server(host.getLabel(), serverDef.getDbmsLabel()) == null) {
                        servers.add(new Server(serverDef, host));
                    }
                }
            }
        }

        private void buildTables(Dataflow dataflow) {
            for (omnienterprise.meta2.dataflow.generated.Table tableDef : dataflow.getTable()) {
                Server server = server(tableDef.getHost(), tableDef.getDbmsServer());
                if (server == null) {
                    continue;
                }
                Map<String, Table> onServer = tablesByServer.computeIfAbsent(server, s -> new LinkedHashMap<>());
                if (!onServer.containsKey(tableDef.getTableID())) {
                    Table table = new Table(tableDef, server);
                    onServer.put(tableDef.getTableID(), table);
                    tablesById.putIfAbsent(tableDef.getTableID(), table);
                    tables.add(table);
                }
            }
        }

        private void buildMappings(Dataflow dataflow) {
            for (Source source : dataflow.getSource()) {
                Server sourceServer = server(source.getHost(), source.getDbmsServer());
                for (Target target : source.getTarget()) {
                    Server targetServer = server(target.getHost(), target.getDbmsServer());
                    for (Ttm ttm : target.getTtm()) {
                        Table sourceTable = ttm.getTriggerTable() == null ? null : table(sourceServer, ttm.getTriggerTable().getTblRef());
                        Table targetTable = ttm.getTargetTable() == null ? null : table(targetServer, ttm.getTargetTable().getTblRef());
                        if (sourceTable != null && targetTable != null) {
                            TableMapping mapping = new TableMapping(ttm.getLabel(), sourceTable, targetTable);
                            mappingsByTtm.put(ttm, mapping);
                            mappingsByLabel.putIfAbsent(ttm.getLabel(), mapping);
                        }
                    }
                }
            }
        }

        private void buildDistributions(Dataflow dataflow) {
            for (DistribDef distribDef : dataflow.getDistribDef()) {
                Distribution distribution = new Distribution(distribDef);
                for (TtmRefDef ref : distribDef.getTtmRefDef()) {
                    TableMapping mapping = mapping(ref.getTtmRef());
                    if (mapping != null && !distribution.getMappings().contains(mapping)) {
                        distribution.addMapping(mapping);
                    }
                }
                distributions.add(distribution);
                Object requestDef = distribDef.getRepRequestOrCopyRequestOrSyncRequest().stream()
                        .filter(Objects::nonNull).findFirst().orElse(null);
                if (requestDef != null) {
                    Request request = new Request(requestDef, distribution);
                    requests.putIfAbsent(request.getLabel(), request);
                }
            }
        }

        private TableMapping mapping(Ttm ttm) {
            if (ttm == null) {
                return null;
            }
            TableMapping mapping = mappingsByTtm.get(ttm);
            return mapping != null ? mapping : mappingsByLabel.get(ttm.getLabel());
        }

        private Server server(String hostLabel, String serverLabel) {
            Predicate<Server> match = s -> Objects.equals(s.getHost().getLabel(), hostLabel)
                    && Objects.equals(s.getLabel(), serverLabel);
            return servers.stream().filter(match).findFirst().orElse(null);
        }

        /** The table of that id on the server, else the first table of that id anywhere. */
        private Table table(Server server, String tableId) {
            Map<String, Table> onServer = server == null ? null : tablesByServer.get(server);
            Table table = onServer == null ? null : onServer.get(tableId);
            return table != null ? table : tablesById.get(tableId);
        }
    }
}
