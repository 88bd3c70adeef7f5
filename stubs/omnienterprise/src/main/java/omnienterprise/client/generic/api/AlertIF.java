// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.client.generic.api;

import java.util.Date;

import omnienterprise.protocol.CLiP.generated.ProcessStatusResult;
import omnienterprise.protocol.CLiP.generated.RequestStatusResult;

/**
 * Receives what the controller sees change on the engines: kernel, e-mail, process and request
 * states, table registrations, connections, model commits and refreshes, errors and messages.
 * getHostLabel and getRequestLabel narrow what a consumer receives; an empty label means all.
 */
public interface AlertIF {

    void postKernelState(Date aDate, String aHostLabel, int aState);

    void postEmailState(Date aDate, String aHostLabel, boolean aState);

    void postProcessState(Date aDate, String aHostLabel, String aType, String aPlatform, String aServerLabel, String aProcessName, ProcessStatusResult aStatus);

    String getHostLabel();

    void postRequestState(Date aDate, String aModelName, String aHostLabel, String aRequestLabel, RequestStatusResult aState);

    void postRegistrationStatus(Date aDate, String aModelName, String aHostLabel, String aRequestLabel, String aServerLabel, int aNumTablesSucceeded, int aNumTablesFailed);

    void postRegistrationSuccess(Date aDate, String aModelName, String aHostLabel, String aRequestLabel, String aServerLabel, String aTableName, boolean aIsRegistration);

    /**
     * @deprecated requests are no longer filtered per consumer; an empty label is expected.
     */
    @Deprecated
    String getRequestLabel();

    void connect(String aHostLabel);

    void disconnect(String aHostLabel, boolean aIsClientDisconnect);

    void error(String aHostLabel, Throwable t);

    void commit(String aHostLabel, String aModelName, int aModelVersion);

    void beginRefresh(String aHostLabel, String aModelName);

    void refresh(String aHostLabel, String aModelName, int aModelVersion);

    void refreshFailed(String aHostLabel, String aModelName);

    void recover(String aHostLabel, String aModelName, int aModelVersion);

    void postMessage(Date date, String modelName, String hostLabel, String level, String msg);
}
