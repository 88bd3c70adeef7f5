// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.client.generic.controller;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import omnienterprise.client.generic.api.AlertIF;
import omnienterprise.protocol.CLiP.generated.ProcessStatusResult;
import omnienterprise.protocol.CLiP.generated.RequestStatusResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hands every alert of a controller on to the consumers added to it. A consumer whose host label
 * is set only gets the alerts of that host. A consumer that throws is logged and skipped.
 */
public class AlertAdapter implements AlertIF {

    private static final Logger LOG = LoggerFactory.getLogger(AlertAdapter.class);

    private final Controller controller;
    private final List<AlertIF> consumers = new CopyOnWriteArrayList<>();

    AlertAdapter(Controller controller) {
        this.controller = controller;
    }

    Controller getController() {
        return controller;
    }

    /**
     * Adds a consumer once; adding it again changes nothing.
     */
    public void add(AlertIF consumer) {
        if (consumer != null && !consumers.contains(consumer)) {
            consumers.add(consumer);
        }
    }

    private void each(String hostLabel, Consumer<AlertIF> call) {
        for (AlertIF consumer : consumers) {
            String only = consumer.getHostLabel();
            if (hostLabel != null && only != null && !only.isEmpty() && !only.equals(hostLabel)) {
                continue;
            }
            try {
                call.accept(consumer);
            } catch (RuntimeException e) {
                LOG.warn("Alert consumer {} failed: {}", consumer, e.getMessage());
            }
        }
    }

    @Override
    public void postKernelState(Date aDate, String aHostLabel, int aState) {
        each(aHostLabel, c -> c.postKernelState(aDate, aHostLabel, aState));
    }

    @Override
    public void postEmailState(Date aDate, String aHostLabel, boolean aState) {
        each(aHostLabel, c -> c.postEmailState(aDate, aHostLabel, aState));
    }

    @Override
    public void postProcessState(Date aDate, String aHostLabel, String aType, String aPlatform, String aServerLabel, String aProcessName, ProcessStatusResult aStatus) {
        each(aHostLabel, c -> c.postProcessState(aDate, aHostLabel, aType, aPlatform, aServerLabel, aProcessName, aStatus));
    }

    @Override
    public String getHostLabel() {
        return "";
    }

    @Override
    public void postRequestState(Date aDate, String aModelName, String aHostLabel, String aRequestLabel, RequestStatusResult aState) {
        each(aHostLabel, c -> c.postRequestState(aDate, aModelName, aHostLabel, aRequestLabel, aState));
    }

    @Override
    public void postRegistrationStatus(Date aDate, String aModelName, String aHostLabel, String aRequestLabel, String aServerLabel, int aNumTablesSucceeded, int aNumTablesFailed) {
        each(aHostLabel, c -> c.postRegistrationStatus(aDate, aModelName, aHostLabel, aRequestLabel, aServerLabel, aNumTablesSucceeded, aNumTablesFailed));
    }

    @Override
    public void postRegistrationSuccess(Date aDate, String aModelName, String aHostLabel, String aRequestLabel, String aServerLabel, String aTableName, boolean aIsRegistration) {
        each(aHostLabel, c -> c.postRegistrationSuccess(aDate, aModelName, aHostLabel, aRequestLabel, aServerLabel, aTableName, aIsRegistration));
    }

    @Override
    @Deprecated
    public String getRequestLabel() {
        return "";
    }

    @Override
    public void connect(String aHostLabel) {
        each(aHostLabel, c -> c.connect(aHostLabel));
    }

    @Override
    public void disconnect(String aHostLabel, boolean aIsClientDisconnect) {
        each(aHostLabel, c -> c.disconnect(aHostLabel, aIsClientDisconnect));
    }

    @Override
    public void error(String aHostLabel, Throwable t) {
        each(aHostLabel, c -> c.error(aHostLabel, t));
    }

    @Override
    public void commit(String aHostLabel, String aModelName, int aModelVersion) {
        each(aHostLabel, c -> c.commit(aHostLabel, aModelName, aModelVersion));
    }

    @Override
    public void beginRefresh(String aHostLabel, String aModelName) {
        each(aHostLabel, c -> c.beginRefresh(aHostLabel, aModelName));
    }

    @Override
    public void refresh(String aHostLabel, String aModelName, int aModelVersion) {
        each(aHostLabel, c -> c.refresh(aHostLabel, aModelName, aModelVersion));
    }

    @Override
    public void refreshFailed(String aHostLabel, String aModelName) {
        each(aHostLabel, c -> c.refreshFailed(aHostLabel, aModelName));
    }

    @Override
    public void recover(String aHostLabel, String aModelName, int aModelVersion) {
        each(aHostLabel, c -> c.recover(aHostLabel, aModelName, aModelVersion));
    }

    @Override
    public void postMessage(Date date, String modelName, String hostLabel, String level, String msg) {
        each(hostLabel, c -> c.postMessage(date, modelName, hostLabel, level, msg));
    }
}
