/*
 * Accepts mainframe project monitoring status and forwards its pipeline list either to Kafka or to
 * the portal, depending on the new-agent flag. Lombok generates a constructor for the two final
 * collaborators. The flag, module name, profile and local IDs are injected into fields from
 * properties. Before either path runs, each pipeline is stamped with the project's ID, because
 * only the pipeline list is sent on.
 */
package com.lanrarix.connect.hub.agent.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.connect.common.model.monitoring.mainframestatus.MonitoringMainframeProjectStatus;
import com.lanrarix.connect.hub.agent.api.SQDataManagementApi;
import com.lanrarix.connect.hub.agent.client.ConnectPortalClient;
import com.lanrarix.connect.hub.agent.latest.model.AgentMessage;
import com.lanrarix.connect.hub.agent.latest.model.ConnectMonitoringJsonPayload;
import com.lanrarix.saas.AgentException;
import com.lanrarix.saas.spring.context.ApplicationContextProvider;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping({ "${precisely.connect.agent.resources.sqdmanagement-controller}" })
@Slf4j
@RequiredArgsConstructor
public class SQDataManagementController implements SQDataManagementApi {

	private static final String BEARER = "Bearer ";

	private final ConnectPortalClient connectPortalClient;
	private final AgentMessagePushService agentMessagePushService;

	@Value("${precisely.connect.newagent.enabled:false}")
	boolean newAgentEnabled;

	@Value("${precisely.connect.agent.module.moduleName:connect}")
	String moduleName;
	@Value("${spring.profiles.active}")
	private String profile;

	@Value("${connectLocal.tenantId:tenantId}")
	private String tenId;

	@Value("${connectLocal.agentID:agentId}")
	private String ageId;

	private static final String LOCAL = "local";

	@Override
	public void importMainframePipelinePayloads(MonitoringMainframeProjectStatus monitoringMainframeProjectStatus)
			throws AgentException {
		// This changes the caller's pipeline objects in place; with an empty pipeline list there
		// is nothing to stamp.
		monitoringMainframeProjectStatus.getPipelines()
				.forEach(monitoringMainframePipelineStatus -> monitoringMainframePipelineStatus
						.setProjectId(monitoringMainframeProjectStatus.getProjectId()));
		if (newAgentEnabled) {
			try {
                String tenantId = null;
                String agentID = null;
                // As in JobControllerController, the tenant and agent IDs come from local
                // properties only under the "local" profile and are null otherwise.
                if (LOCAL.equalsIgnoreCase(profile)) {
                    tenantId = tenId;
                    agentID = ageId;
                }
				AgentMessage agentMessage = ConnectMonitoringJsonPayload.createMainframeMonitoringStatusMessage(
						moduleName,
						monitoringMainframeProjectStatus.getPipelines(),
                            agentID,
                            tenantId);
				// A new default ObjectMapper is created on each call, so settings on the
				// application's configured Jackson mapper do not apply to this message.
				String message = new ObjectMapper().writeValueAsString(agentMessage);
				agentMessagePushService.sendMessage(message);

			} catch (Exception e) {
				// Any exception raised inside the try block, including one from publishing, is
				// logged and swallowed, so the method returns normally.
				log.error("Error while converting mainframe monitoring project status to agent message", e);
			}

		} else {
			// The portal receives only the stamped pipelines, not the wrapping project status.
			connectPortalClient.importMainframePipelinePayloads(
					BEARER + ApplicationContextProvider.getJWTTokenFromRegistration(),
					monitoringMainframeProjectStatus.getPipelines());
		}
	}

}
