// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.client.generic.controller;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import omnienterprise.client.generic.api.CommandTraceIF;
import omnienterprise.client.generic.status.AllHostStatus;
import omnienterprise.client.generic.status.HostStatus;
import omnienterprise.client.generic.status.RequestStatus;
import omnienterprise.meta2.model.ModelUtil;
import omnienterprise.meta2.model.generated.Host;
import omnienterprise.meta2.model.generated.Request;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Drives the engines of one model: a host controller per host of the model and a request
 * controller per request. startup connects to each host's listener (TLS with the given
 * certificate when the host asks for it) and reads the model versions there; shutdown
 * disconnects. What the kernels and requests do is kept by the engines and read from them.
 */
public class Controller {

    private static final Logger LOG = LoggerFactory.getLogger(Controller.class);

    private final String certificate;
    private final AlertAdapter alertAdapter = new AlertAdapter(this);
    private volatile CommandTraceIF tracer;
    private volatile ModelUtil model;
    private final Map<String, HostController> hostControllers = new LinkedHashMap<>();
    private final Map<String, RequestController> requestControllers = new LinkedHashMap<>();

    public Controller(String certificate) {
        this.certificate = certificate;
    }

    String getCertificate() {
        return certificate;
    }

    public synchronized void setModel(ModelUtil model) {
        this.model = model;
        hostControllers.clear();
        requestControllers.clear();
        for (Host host : model.getHosts()) {
            hostControllers.put(host.getLabel(), new HostController(this, host));
        }
        for (Request request : model.getRequests()) {
            List<Host> distHosts = new ArrayList<>();
            for (Iterator<Host> it = model.getDistHosts(request.getDistribution()); it.hasNext(); ) {
                distHosts.add(it.next());
            }
            RequestStatus status = new RequestStatus(request.getLabel(), distHosts, model.getDistSourceTables(request.getDistribution()), request.getHasCopy());
            requestControllers.put(request.getLabel(), new RequestController(this, request, status));
        }
    }

    public ModelUtil getModel() {
        return model;
    }

    public AlertAdapter getAlertAdapter() {
        return alertAdapter;
    }

    public void setTracer(CommandTraceIF tracer) {
        this.tracer = tracer;
    }

    void trace(Host host, String command, boolean isResponse, int type, String data) {
        CommandTraceIF t = tracer;
        if (t != null) {
            try {
                t.postCommand(host, command, isResponse, type, data);
            } catch (RuntimeException e) {
                LOG.warn("Command tracer failed: {}", e.getMessage());
            }
        }
    }

    /**
     * Connects to the listener of every host and reads the model versions there. A passive
     * startup only sets the controllers up and connects to nothing.
     */
    public void startup(boolean passive) {
        if (model == null) {
            throw new IllegalStateException("No model set");
        }
        if (passive) {
            return;
        }
        for (HostController hc : getAllHostControllers()) {
            hc.connect();
        }
    }

    /**
     * Disconnects from every host. The engines keep running what they run.
     */
    public void shutdown(boolean makePassive) {
        for (HostController hc : getAllHostControllers()) {
            hc.disconnect();
        }
        LOG.debug("Controller of {} shut down{}", model == null ? null : model.getModelName(), makePassive ? " (passive)" : "");
    }

    public AllHostStatus getAllHostStatus() {
        List<HostStatus> statuses = new ArrayList<>();
        for (HostController hc : getAllHostControllers()) {
            statuses.add(hc.getStatus());
        }
        return new AllHostStatus(statuses);
    }

    public synchronized HostController getHostController(String hostLabel) {
        return hostControllers.get(hostLabel);
    }

    public synchronized Collection<HostController> getAllHostControllers() {
        return Collections.unmodifiableList(new ArrayList<>(hostControllers.values()));
    }

    public synchronized RequestController getRequestController(String requestLabel) {
        return requestControllers.get(requestLabel);
    }

    public synchronized Collection<RequestController> getAllRequestControllers() {
        return Collections.unmodifiableList(new ArrayList<>(requestControllers.values()));
    }

    String modelName() {
        return model == null ? null : model.getModelName();
    }

    void message(String hostLabel, String level, String text) {
        alertAdapter.postMessage(new Date(), modelName(), hostLabel, level, text);
    }
}
