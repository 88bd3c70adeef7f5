/*
 * Builds the outbound AgentMessage envelopes that carry monitoring data, and also serves as the
 * JSON body inside them. Each static factory fills messageType plus one content field, wraps the
 * object in a POJONode and sets the payload's format and command type. It then hands the payload
 * to createConnectMessage, which adds a header from buildHeader, source and target modules and a
 * response timestamp. The two status factories then set a one-minute time-to-expire on the
 * finished header.
 */
package com.lanrarix.connect.hub.agent.latest.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.node.POJONode;
import com.lanrarix.connect.common.model.monitoring.logs.LogsBundleStatus;
import com.lanrarix.connect.common.model.monitoring.mainframestatus.MonitoringMainframePipelineStatus;
import com.lanrarix.connect.common.model.monitoring.status.AgentMessageType;
import com.lanrarix.connect.common.model.monitoring.status.Alert;
import com.lanrarix.connect.common.model.monitoring.status.ProjectStatus;
import com.lanrarix.connect.hub.agent.latest.util.DateUtil;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Because null fields are left out, a payload built by one factory serializes only messageType and
 * the single content field that factory set. Unknown properties are ignored when the JSON is read
 * back.
 */
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConnectMonitoringJsonPayload {

    /**
     * Each factory below sets exactly one of the four content fields that follow. This value tells
     * the reader which field is present, for example PROJECT_MONITORING_STATUS alongside
     * projectMonitoringStatuses.
     */
    private AgentMessageType messageType;
    private List<ProjectStatus> projectMonitoringStatuses;
    private List<Alert> alerts;
    private List<MonitoringMainframePipelineStatus> mainframePipelineMonitoringStatuses;
    private LogsBundleStatus logsBundleStatus;

    /**
     * Every header gets the same fixed message type, channel and request status; only the agent
     * and workspace ids vary per call.
     */
    public static AgentMessage.Header buildHeader(String agentId, String workSpaceId) {
        AgentMessage.Header header = new AgentMessage.Header();
        header.setAgentId(agentId);
        header.setMessageType("RESPONSE");
        header.setChannel("QUEUE");
        header.setRequestStatus("ACCEPTED");
        header.setWorkSpaceId(workSpaceId);
        return header;
    }

    /**
     * The tenantId argument becomes the header's workspace id. Source and target get the same
     * module name, and the response time is taken when the message is built. This method sets no
     * time-to-expire.
     */
    public static AgentMessage createConnectMessage(String moduleName, String agentId, String tenantId, AgentMessage.Payload payload) {
        AgentMessage.Header header = buildHeader(agentId, tenantId);

        AgentMessage.Module source = new AgentMessage.Module();
        source.setModuleName(moduleName);

        AgentMessage.Module target = new AgentMessage.Module();
        target.setModuleName(moduleName);

        AgentMessage agentMessage = new AgentMessage();

        agentMessage.setPayload(payload);
        agentMessage.setHeader(header);
        agentMessage.setSource(source);
        agentMessage.setTarget(target);

        AgentMessage.TimeStamp timeStamp = new AgentMessage.TimeStamp();
        timeStamp.setTargetModuleResponseTime(DateUtil.currentTime());
        agentMessage.setTimeStamp(timeStamp);
        return agentMessage;
    }

    public static AgentMessage createMonitoringStatusMessage(String moduleName, List<ProjectStatus> projectStatuses, String agentID, String tenantId) {
        ConnectMonitoringJsonPayload jsonPayload = ConnectMonitoringJsonPayload.builder()
                .messageType(AgentMessageType.PROJECT_MONITORING_STATUS)
                .projectMonitoringStatuses(projectStatuses)
                .build();
        AgentMessage.Payload payload = new AgentMessage.Payload();
        payload.setFormat("json");
        payload.setCommandType("STATUS");
        // POJONode holds the payload object itself, so Jackson serializes it, applying the
        // NON_NULL rule, when the enclosing message is written.
        payload.setJson(new POJONode(jsonPayload));
        AgentMessage connectMessage = createConnectMessage(moduleName, agentID, tenantId, payload);
        // This must run after createConnectMessage, because the header only exists once that call
        // has built it.
        connectMessage.getHeader().setTimeToExpire("1m");
        return connectMessage;
    }

    public static AgentMessage createAlertMessage(String moduleName, List<Alert> alerts, String agentID, String tenantId) {
        ConnectMonitoringJsonPayload jsonPayload = ConnectMonitoringJsonPayload.builder()
                .messageType(AgentMessageType.PROJECT_ALERT_STAT)
                .alerts(alerts)
                .build();
        AgentMessage.Payload payload = new AgentMessage.Payload();
        payload.setFormat("json");
        // Unlike the two status factories, alert messages get no time-to-expire.
        payload.setCommandType("ALERT");
        payload.setJson(new POJONode(jsonPayload));
        return createConnectMessage(moduleName, agentID, tenantId, payload);
    }

    public static AgentMessage createMainframeMonitoringStatusMessage(String moduleName, List<MonitoringMainframePipelineStatus> monitoringProjectStatuses, String agentID, String tenantId) {
        ConnectMonitoringJsonPayload jsonPayload = ConnectMonitoringJsonPayload.builder()
                .messageType(AgentMessageType.MAINFRAME_PROJECT_MONITORING_STATUS)
                .mainframePipelineMonitoringStatuses(monitoringProjectStatuses)
                .build();
        AgentMessage.Payload payload = new AgentMessage.Payload();
        payload.setFormat("json");
        payload.setCommandType("STATUS");
        payload.setJson(new POJONode(jsonPayload));
        AgentMessage connectMessage = createConnectMessage(moduleName, agentID, tenantId, payload);
        connectMessage.getHeader().setTimeToExpire("1m");
        return connectMessage;
    }

    /**
     * Here the caller supplies the message type rather than it being fixed. That lets this one
     * builder send several kinds of log-bundle messages, all under command type LOGPACKAGE and
     * without a time-to-expire.
     */
    public static AgentMessage processPackage(String moduleName, LogsBundleStatus logsBundleStatus, String agentID, String tenantId, AgentMessageType messageType) {
        ConnectMonitoringJsonPayload jsonPayload = ConnectMonitoringJsonPayload.builder()
                .messageType(messageType)
                .logsBundleStatus(logsBundleStatus)
                .build();
        AgentMessage.Payload payload = new AgentMessage.Payload();
        payload.setFormat("json");
        payload.setCommandType("LOGPACKAGE");
        payload.setJson(new POJONode(jsonPayload));
        return createConnectMessage(moduleName, agentID, tenantId, payload);
    }
}
