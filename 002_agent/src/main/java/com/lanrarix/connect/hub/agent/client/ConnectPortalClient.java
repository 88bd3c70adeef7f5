/*
 * Declares the outbound HTTP calls the agent makes to the portal backend. These import project
 * statuses, alerts and mainframe pipeline statuses, create and update log-bundle records, and
 * fetch the server list. Spring Cloud OpenFeign generates the implementation and resolves the
 * service name, base URL and path prefixes from property placeholders. No configuration class is
 * named, so only default and globally configured Feign settings apply. Each call sends the
 * Authorization header value its caller passes in.
 */
package com.lanrarix.connect.hub.agent.client;

import com.lanrarix.connect.common.model.monitoring.logs.LogsBundleStatus;
import com.lanrarix.connect.common.model.monitoring.mainframestatus.MonitoringMainframePipelineStatus;
import com.lanrarix.connect.common.model.monitoring.status.Alert;
import com.lanrarix.connect.common.model.monitoring.status.ProjectStatus;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;

/**
 * Feign client interface for communicating with the Connect Backend service.
 * Provides methods to handle monitoring data and logs.
 */
@FeignClient(name = "${precisely.connect.connectAPI.servicename}", url = "${precisely.connect.connectAPI.url}")
public interface ConnectPortalClient {

    /**
     * The response body is decoded as a list of strings, while the alert and mainframe imports
     * below return nothing to the caller.
     */
    @PostMapping(path = "${precisely.connect.connectAPI.monitoring}/projects/import")
    List<String> importProjectPayload(@RequestHeader(value = "Authorization") String authorization,
                                      @RequestBody List<ProjectStatus> projectStatuses);

    @PostMapping(path = "${precisely.connect.connectAPI.monitoring}/alerts/import")
    void importAlertsPayload(@RequestHeader(value = "Authorization") String authorization,
                                        @RequestBody List<Alert> alerts);

    /**
     * Takes a list of pipeline statuses and posts them under the mainframe pipelines route.
     */
    @PostMapping(path = "${precisely.connect.connectAPI.monitoring}/mainframe/pipelines/import")
    void importMainframePipelinePayloads(@RequestHeader("Authorization") String authorization,
                                         @RequestBody List<MonitoringMainframePipelineStatus> pipelineStatuses);

    @PostMapping(path = "${precisely.connect.connectAPI.monitoring}/bundles")
    String createPackaging(@RequestHeader(value = "Authorization") String authorization,
                                    @RequestBody LogsBundleStatus bundleStatus);

    /**
     * Uses POST, not PUT, to update an existing bundle, and fills the id into the path.
     */
    @PostMapping(path = "${precisely.connect.connectAPI.monitoring}/bundles/{id}")
    void updatePackaging(@RequestHeader(value = "Authorization") String authorization,
                       @PathVariable(value = "id") String id,
                       @RequestBody LogsBundleStatus bundleStatus);

    /**
     * Each server comes back as an untyped string map, so callers read its fields by key.
     */
    @GetMapping(path = "${precisely.connect.connectAPI.servers}")
    List<Map<String, String>> getServerList(@RequestHeader(value = "Authorization") String authorization);

}
