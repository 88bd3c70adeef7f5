/*
 * Forwards job monitoring data from the agent's REST API to one of two back ends chosen by the
 * new-agent flag: project statuses, alerts and log-package records. With the flag on, each call
 * wraps its payload in an AgentMessage built by ConnectMonitoringJsonPayload. It serializes that
 * message with the injected Jackson mapper and hands the text to AgentMessagePushService for
 * Kafka. With the flag off, it calls ConnectPortalClient with a bearer token taken from the agent
 * registration. The four forwarding methods share the same profile-dependent choice of tenant and
 * agent ID.
 */
package com.lanrarix.connect.hub.agent.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.connect.common.model.monitoring.logs.LogsBundleStatus;
import com.lanrarix.connect.common.model.monitoring.status.AgentMessageType;
import com.lanrarix.connect.common.model.monitoring.status.Alert;
import com.lanrarix.connect.common.model.monitoring.status.ProjectStatus;
import com.lanrarix.connect.hub.agent.api.JobControllerApi;
import com.lanrarix.connect.hub.agent.client.ConnectPortalClient;
import com.lanrarix.connect.hub.agent.latest.model.AgentMessage;
import com.lanrarix.connect.hub.agent.latest.model.ConnectMonitoringJsonPayload;
import com.lanrarix.saas.AgentException;
import com.lanrarix.saas.auth.AgentRuntimeClient;
import com.lanrarix.saas.spring.context.ApplicationContextProvider;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.bson.types.ObjectId;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping({"${precisely.connect.agent.resources.job-controller}"})
@Slf4j
public class JobControllerController implements JobControllerApi {
    // Used only when the new-agent flag is off.
    ConnectPortalClient connectPortalClient;
    private final AgentMessagePushService agentMessagePushService;
    private final ObjectMapper objectMapper;

    private static final String BEARER = "Bearer ";
    // Returned unchanged by getLogsPath.
    @Value("${precisely.connect.agent.storage.logs}")
    private String logsPath;

    // Defaults to false, so without the property every call goes to the portal client.
    @Value("${precisely.connect.newagent.enabled:false}")
    boolean newAgentEnabled;

    // Module name stamped into each AgentMessage; it defaults to "connect".
    @Value("${precisely.connect.agent.module.moduleName:connect}")
    String moduleName;
    @Value("${spring.profiles.active}")
    private String profile;

    // Local-only identity: these values default to the literal text "tenantId" and "agentId". They
    // go into messages only when the active profile is "local".
    @Value("${connectLocal.tenantId:tenantId}")
    private String tenId;

    @Value("${connectLocal.agentID:agentId}")
    private String ageId;

    private static final String LOCAL = "local";

    @Autowired
    public JobControllerController(ConnectPortalClient connectPortalClient,
                                   AgentMessagePushService agentMessagePushService, ObjectMapper objectMapper) 
    {
        this.connectPortalClient = connectPortalClient;
        this.agentMessagePushService = agentMessagePushService;
        this.objectMapper = objectMapper;
    }

    @Override
    public void importProjectPayload(List<ProjectStatus> monitoringProjectStatus) throws AgentException {
        if (newAgentEnabled) {
            try {
                String tenantId = null;
                String agentID = null;
                // Outside the local profile both IDs stay null and are passed to the payload
                // builder as null.
                if (LOCAL.equalsIgnoreCase(profile)) {
                    tenantId = tenId;
                    agentID = ageId;
                }
                AgentMessage agentMessage = ConnectMonitoringJsonPayload.createMonitoringStatusMessage(
                        moduleName,
                        monitoringProjectStatus,
                        agentID,
                        tenantId);
                // A serialization failure is caught below and only logged, so the status list is
                // dropped without the caller being told.
                String message = objectMapper.writeValueAsString(agentMessage);
                agentMessagePushService.sendMessage(message);

            } catch (JsonProcessingException e) {
                log.error("Error converting project monitoring status agentMessage to string", e);
            }
        } else {
            // The token is read from the registration on every call and prefixed with "Bearer " to
            // form the credential passed to the client.
            connectPortalClient
                    .importProjectPayload(BEARER + ApplicationContextProvider.getJWTTokenFromRegistration(), monitoringProjectStatus);
        }
    }

    @Override
    public void importAlertsPayload(List<Alert> alerts) throws AgentException {
        if (newAgentEnabled) {
            try {
                String tenantId = null;
                String agentID = null;
                if (LOCAL.equalsIgnoreCase(profile)) {
                    tenantId = tenId;
                    agentID = ageId;
                }
                // This follows the same flow as the project status path, but the builder creates
                // an alert message from the alert list.
                AgentMessage agentMessage = ConnectMonitoringJsonPayload.createAlertMessage(moduleName, alerts, agentID, tenantId);
                String message = objectMapper.writeValueAsString(agentMessage);
                agentMessagePushService.sendMessage(message);
            } catch (JsonProcessingException e) {
                log.error("Error converting project monitoring status agentMessage to string", e);
            }

        } else {
            connectPortalClient.importAlertsPayload(BEARER + ApplicationContextProvider.getJWTTokenFromRegistration(), alerts);
        }
    }

    @Override
    public String createPackage(LogsBundleStatus logsBundleStatus) throws AgentException {
        if (newAgentEnabled) {
            try {
                String tenantId = null;
                String agentID = null;
                if (LOCAL.equalsIgnoreCase(profile)) {
                    tenantId = tenId;
                    agentID = ageId;
                }
                // A new ObjectId, as its 24-character hex string, becomes the bundle's ID before
                // sending. The caller therefore gets an ID at once, even though the message is
                // delivered asynchronously.
                ObjectId objID = new ObjectId();
                logsBundleStatus.setId(objID.toString());
                AgentMessage agentMessage = ConnectMonitoringJsonPayload.processPackage(
                        moduleName, logsBundleStatus, agentID, tenantId, AgentMessageType.CREATE_LOG_PACKAGE);
                String message = objectMapper.writeValueAsString(agentMessage);
                agentMessagePushService.sendMessage(message);
                return logsBundleStatus.getId();
            } catch (JsonProcessingException e) {
                log.error("Error while converting create log message into string ", e);
            }

            // Reached only when serialization failed, so a null return in new-agent mode means
            // nothing was sent.
            return null;
        }

        // In portal mode the ID comes from the portal client's reply instead of being generated
        // locally.
        return connectPortalClient
                .createPackaging(BEARER + ApplicationContextProvider.getJWTTokenFromRegistration(), logsBundleStatus);
    }

    @Override
    public void updatePackage(String id, LogsBundleStatus logsBundleStatus) throws AgentException {
        // In new-agent mode the id argument is not used; the message is built from
        // logsBundleStatus alone.
        if (newAgentEnabled) {
            try {
                String tenantId = null;
                String agentID = null;
                if (LOCAL.equalsIgnoreCase(profile)) {
                    tenantId = tenId;
                    agentID = ageId;
                }
                // Same builder as createPackage, distinguished only by the UPDATE_LOG_PACKAGE
                // message type.
                AgentMessage agentMessage = ConnectMonitoringJsonPayload.processPackage(moduleName,
                        logsBundleStatus, agentID, tenantId, AgentMessageType.UPDATE_LOG_PACKAGE);
                String message = objectMapper.writeValueAsString(agentMessage);
                agentMessagePushService.sendMessage(message);

            } catch (JsonProcessingException e) {
                log.error("Error while converting create log message into string ", e);
            }

        } else {
            connectPortalClient
                    .updatePackaging(BEARER + ApplicationContextProvider.getJWTTokenFromRegistration(), id, logsBundleStatus);
        }
    }

    @Override
    public String getAgentID() {
        // On each call this looks up the AgentRuntimeClient bean from the static application
        // context, instead of having it injected, and returns its agent ID.
        return ApplicationContextProvider.getApplicationContext().getBean(AgentRuntimeClient.class).getAgentId();
    }

    @Override
    public String getLogsPath() {
        return logsPath;
    }
}
