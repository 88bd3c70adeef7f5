/*
 * Declares the agent's HTTP endpoints for forwarding monitoring status and alerts, creating and
 * updating log-bundle status records, and reading the agent id and the logs path. Spring MVC
 * mapping annotations bind each route to its JSON body or path variable, and the Swagger
 * annotations publish each operation in the generated API docs. The class that implements this
 * interface does the work.
 */
package com.lanrarix.connect.hub.agent.api;

import com.lanrarix.connect.common.model.monitoring.logs.LogsBundleStatus;
import com.lanrarix.connect.common.model.monitoring.status.Alert;
import com.lanrarix.connect.common.model.monitoring.status.ProjectStatus;
import com.lanrarix.saas.AgentException;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * No path prefix is set on the interface itself, so each method's mapping gives the whole route
 * declared here.
 */
@Tag(name = "job-controller", description = "Connect Agent job controller api")
public interface JobControllerApi {

    /**
     * Takes a JSON array of project statuses and returns nothing. The only success response
     * documented is 200, so failures reach the caller as an AgentException.
     */
    @Operation(summary = "Send monitoring status to Connect Portal")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "request was submitted successfully")
    })
    @PostMapping(path = "/import-status")
    void importProjectPayload(@RequestBody List<ProjectStatus> projectStatuses) throws AgentException;

    @Operation(summary = "Send monitoring alerts to Connect Portal")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "request was submitted successfully")
    })
    @PostMapping(path = "/import-alerts")
    void importAlertsPayload(@RequestBody List<Alert> alerts) throws AgentException;

    /**
     * The result is returned as a plain String body. updatePackage below needs an id in its path,
     * so a caller that later updates a bundle must already hold that id.
     */
    @Operation(summary = "Create a new bundle status in Connect Portal")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "request was submitted successfully")
    })
    @PostMapping(path = "/create-package")
    String createPackage(@RequestBody LogsBundleStatus bundleStatus) throws AgentException;

    /**
     * The id is bound from the path segment after /update-package/, and the new bundle status
     * comes in the JSON body.
     */
    @Operation(summary = "Update a bundle status in Connect Portal")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "request was submitted successfully")
    })
    @PostMapping(path = "/update-package/{id}")
    void updatePackage(@PathVariable(value = "id") String id, @RequestBody LogsBundleStatus bundleStatus) throws AgentException;

    /**
     * This endpoint takes no input and answers with a bare String; any failure is signalled by
     * AgentException rather than a typed error body.
     */
    @Operation(summary = "Load agentID from gateway")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "request was submitted successfully")
    })
    @GetMapping(path = "/agentId")
    String getAgentID() throws AgentException;

    /**
     * Like getAgentID, this takes no input and returns a bare String.
     */
    @Operation(summary = "Get the logs path")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "request was submitted successfully")
    })
    @GetMapping(path = "/logspath")
    String getLogsPath() throws AgentException;

}
