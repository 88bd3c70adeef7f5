/*
 * Turns CDC listener callbacks into alerts sent to an agent client. The callbacks cover kernel,
 * email, process, request and registration states, connection events, errors and model refresh
 * events. Each one formats a "key=value, key=value" message, picks a level and hands both to
 * postMessage. postMessage logs the message, builds an Alert stamped with the project id and both
 * timestamps, and sends it to the agent. The project id, model name and agent client are fixed at
 * construction, and callbacks that carry no model name use the fixed one. A disconnect the client
 * did not start also asks a shared controller singleton to remove this project's model from its
 * cache.
 */
package com.lanrarix.connect.hub.jobcontroller.serviceimpl;

import com.lanrarix.connect.common.model.monitoring.status.Alert;
import com.lanrarix.connect.common.model.monitoring.status.AlertLevel;
import com.lanrarix.connect.hub.jobcontroller.clients.AgentClient;
import com.lanrarix.connect.hub.jobcontroller.singleton.ConnectModelControllerRetriever;
import com.melrotra.cdclistener.client.monitoring.util.CDCAbstractAlertConsumer;

import java.time.Instant;
import java.util.Arrays;
import java.util.Date;

import lombok.extern.slf4j.Slf4j;

import omnienterprise.meta2.model.generated.Host;
import omnienterprise.protocol.CLiP.generated.ProcessStatusResult;
import omnienterprise.protocol.CLiP.generated.RequestStatusResult;

@Slf4j
public class ShareAlertConsumer implements CDCAbstractAlertConsumer {
    /**
     * Joined as ", " between key=value pairs in every formatted message.
     */
    final static String COMA = ",";
    final static String SPACE = " ";

    /**
     * Key prefixes for the message pairs; for example host "h1" with state 3 gives "host=h1,
     * state=3".
     */
    final static String STATE = "state=";
    final static String REQUEST = "request=";
    final static String TABLE = "table=";
    final static String SERVER = "server=";
    final static String HOST = "host=";
    final static String TYPE = "type=";
    final static String PLATFORM = "platform=";

    final static String MODEL = "model=";
    final static String PROCESS = "process=";


    /**
     * Stamped on every alert, and also the key passed when the model is dropped from the cache
     * after an unexpected disconnect.
     */
    private final String projectId;
    /**
     * Used as the model name for the kernel, email, process, connection and error callbacks, which
     * receive none of their own.
     */
    private final String modelName;
    private final AgentClient agentClient;

    public ShareAlertConsumer( String projectId, String modelName, AgentClient agentClient) {
        this.projectId = projectId;
        this.modelName = modelName;
        this.agentClient = agentClient;
    }

    @Override
    public void postKernelState(Date aDate, String aHostLabel, int aState) {
        // For example host "h1" and state 2 post "Post kernel state: host=h1, state=2" at INFO.
        postMessage(aDate, modelName, aHostLabel, AlertLevel.INFO.toString(), "Post kernel state: " + HOST + aHostLabel + COMA + SPACE + STATE + aState);
    }

    @Override
    public void postEmailState(Date aDate, String aHostLabel, boolean aState) {
        postMessage(aDate, modelName, aHostLabel, AlertLevel.INFO.toString(), "Post email state: " + HOST + aHostLabel + COMA + SPACE + STATE + aState);
    }

    @Override
    public void postProcessState(Date aDate, String aHostLabel, String aType, String aPlatform, String aServerLabel, String aProcessName, ProcessStatusResult aStatus) {
        // The status object is appended through its string form.
        postMessage(aDate, modelName, aHostLabel, AlertLevel.INFO.toString(), "Post process state: " + HOST + aHostLabel + COMA + SPACE + TYPE + aType + COMA + SPACE + PLATFORM + aPlatform + COMA + SPACE + SERVER + aServerLabel + COMA + SPACE + PROCESS + aProcessName + COMA + SPACE + STATE + aStatus);
    }

    @Override
    public String getHostLabel() {
        // Returns an empty label instead of a host label.
        return "";
    }

    @Override
    public void postRequestState(Date aDate, String aModelName, String aHostLabel, String aRequestLabel, RequestStatusResult aState) {
        // Uses the caller's model name rather than the field.
        postMessage(aDate, aModelName, aHostLabel, AlertLevel.INFO.toString(), "Post request state: " + MODEL + aModelName + COMA + SPACE + HOST + aHostLabel + COMA + SPACE + REQUEST + aRequestLabel + COMA + SPACE + STATE + aState);
    }

    @Override
    public void postRegistrationStatus(Date aDate, String aModelName, String aHostLabel, String aRequestLabel, String aServerLabel, int aNumTablesSucceeded, int aNumTablesFailed) {
        // Both table counts are appended as plain integers after the server label.
        postMessage(aDate, aModelName, aHostLabel, AlertLevel.INFO.toString(), "Post registration state: " + MODEL + aModelName + COMA + SPACE + HOST + aHostLabel + COMA + SPACE + REQUEST + aRequestLabel + COMA + SPACE + SERVER + aServerLabel + COMA + SPACE + "numTablesSucceeded=" + aNumTablesSucceeded + COMA + SPACE + "numTablesFailed=" + aNumTablesFailed);
    }

    @Override
    public void postRegistrationSuccess(Date aDate, String aModelName, String aHostLabel, String aRequestLabel, String aServerLabel, String aTableName, boolean aIsRegistration) {
        // Both branches post the same fields at INFO; only the message prefix tells a registration
        // from a de-registration.
        if (aIsRegistration) {
            postMessage(aDate, aModelName, aHostLabel, AlertLevel.INFO.toString(), "Post registration success: " + MODEL + aModelName + COMA + SPACE + HOST + aHostLabel + COMA + SPACE + REQUEST + aRequestLabel + COMA + SPACE + SERVER + aServerLabel + COMA + SPACE + TABLE + aTableName);

        } else {
            postMessage(aDate, aModelName, aHostLabel, AlertLevel.INFO.toString(), "Post de-registration success: " + MODEL + aModelName + COMA + SPACE + HOST + aHostLabel + COMA + SPACE + REQUEST + aRequestLabel + COMA + SPACE + SERVER + aServerLabel + COMA + SPACE + TABLE + aTableName);

        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public String getRequestLabel() {
        return "";
    }

    @Override
    public void connect(String aHostLabel) {
        // These callbacks carry no date, so the current time is used as the remote time.
        postMessage(new Date(), modelName, aHostLabel, AlertLevel.TRACE.toString(), "ManagementServer connected to: " + aHostLabel);
    }

    @Override
    public void disconnect(String aHostLabel, boolean aIsClientDisconnect) {
        // A client-initiated disconnect is expected and only traced. A lost connection is posted
        // as ERROR, and the project's model is removed from the controller's cache.
        if (aIsClientDisconnect) {
            postMessage(new Date(), modelName, aHostLabel, AlertLevel.TRACE.toString(), "ManagementServer disconnected from: " + aHostLabel);
        } else {
            postMessage(new Date(), modelName, aHostLabel, AlertLevel.ERROR.toString(), "ManagementServer lost connection from: " + aHostLabel + ". Please check the listener.");
            ConnectModelControllerRetriever.getInstance().removeModelFromCache(projectId,false);
        }
    }

    @Override
    public void error(String aHostLabel, Throwable t) {
        // Exceptions without a message fall back to their string form
        String message = t.getLocalizedMessage();
        // Errors are posted at INFO, and postMessage lowers them to TRACE when the text matches a
        // refused or timed-out connection.
        postMessage(new Date(), modelName, aHostLabel, AlertLevel.INFO.toString(), message != null ? message : t.toString());
    }

    @Override
    public void commit(String aHostLabel, String aModelName, int aModelVersion) {
        // The commit, refresh and recover messages end with the model version number.
        postMessage(new Date(), aModelName, aHostLabel, AlertLevel.INFO.toString(), "Committing new model version: " + aModelVersion);
    }

    @Override
    public void beginRefresh(String aHostLabel, String aModelName) {
        postMessage(new Date(), aModelName, aHostLabel, AlertLevel.INFO.toString(), "Model is getting updated");
    }

    @Override
    public void refresh(String aHostLabel, String aModelName, int aModelVersion) {
        postMessage(new Date(), aModelName, aHostLabel, AlertLevel.INFO.toString(), "Model successfully updated: " + aModelVersion);
    }

    @Override
    public void refreshFailed(String aHostLabel, String aModelName) {
        // The only model-lifecycle callback posted at ERROR.
        postMessage(new Date(), aModelName, aHostLabel, AlertLevel.ERROR.toString(), "Model update failed");
    }

    @Override
    public void recover(String aHostLabel, String aModelName, int aModelVersion) {
        postMessage(new Date(), aModelName, aHostLabel, AlertLevel.INFO.toString(), "Model successfully recovered: " + aModelVersion);
    }

    /**
     * Sends the message to the agent as an alert; connection refused or timed out messages are downgraded to TRACE.
     *
     * @param date      the date and time message post.
     * @param modelName the unique instance name of model.
     * @param hostLabel the unique label representing a host.
     * @param level     the message (ERROR,INFO,TRACE) level.
     * @param msg       the message to post.
     */
    @Override
    public void postMessage(Date date, String modelName, String hostLabel, String level, String msg) {
        // Logged before any downgrade, so the debug line shows the level the caller passed.
        log.debug(date + ": " + level + ": " + "(" + modelName + ") " + msg);
        // A plain substring check that applies whatever the incoming level. For example, an ERROR
        // message containing "Connection timed out: connect" is stored as TRACE.
        if (msg.contains("Connection refused: connect") || msg.contains("Connection timed out: connect")) {
            level = AlertLevel.TRACE.toString();
        }
        Alert alert = new Alert();

        alert.setProjectId(projectId);
        // The local time is in epoch seconds, while the remote time is the date in milliseconds.
        alert.setLocalTime(Instant.now().getEpochSecond());
        alert.setRemoteTime(date.getTime());

        alert.setHost(hostLabel);
        alert.setLevel(level);
        // The level string is mapped to its numeric form, with ERROR passed as the fallback level.
        alert.setLevelInt(AlertLevel.toLevel(level, AlertLevel.ERROR).toInt());
        alert.setMessage(msg);
        // Each call sends exactly one alert, wrapped in a single-element list.
        agentClient.importAlertsPayload(Arrays.asList(alert));
    }

    @Override
    public void postCommand(Host hostLabel, String aCommand, boolean aIsResponse, int aType, String aData) {

    }
}
