/*
 * Declares the Feign HTTP client the job controller uses to post project statuses and alerts to
 * the connect agent, read the agent's ID and logs path, create and update log package entries, and
 * probe the agent's liveness.
 */
package com.lanrarix.connect.hub.jobcontroller.clients;

import com.lanrarix.connect.common.model.monitoring.logs.LogsBundleStatus;
import com.lanrarix.connect.common.model.monitoring.status.Alert;
import com.lanrarix.connect.common.model.monitoring.status.ProjectStatus;
import com.lanrarix.connect.hub.onpremise.core.config.client.FeignConfiguration;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * The service name and base URL both come from properties, and the shared FeignConfiguration
 * applies to every call in this interface.
 */
@FeignClient(name = "${precisely.connect.connectagent.servicename}", url = "${precisely.connect.connectagent.url}", configuration = FeignConfiguration.class)
public interface AgentClient {

    /**
     * The whole list goes out as one JSON body, and the void return discards any response body.
     */
    @PostMapping("/job-controller/import-status")
    void importProjectPayload(@RequestBody List<ProjectStatus> projectStatus);
    
    @PostMapping("/job-controller/import-alerts")
    void importAlertsPayload(@RequestBody List<Alert> alerts);
    
    @GetMapping("/job-controller/agentId")
    String getAgentID();
    
    @GetMapping("/job-controller/logspath")
    String getLogsPath();
    
    /**
     * The agent's reply is returned as a plain string, and updatePackaging below posts to the same
     * resource with the package ID in the path.
     */
    @PostMapping("/job-controller/create-package")
    String createPackaging(@RequestBody LogsBundleStatus logsBundleStatus);
    
    /**
     * @param id ID of the package.
     * @param logsBundleStatus Status of the process.
     */
    @PostMapping("/job-controller/update-package/{id}")
    String updatePackaging(@PathVariable("id")String id, @RequestBody LogsBundleStatus logsBundleStatus);
    
    /**
     * Returning ResponseEntity lets callers read the HTTP status of the probe as well as the body.
     */
    @GetMapping(value = "/liveness")
    ResponseEntity<String> getLiveness();
}
