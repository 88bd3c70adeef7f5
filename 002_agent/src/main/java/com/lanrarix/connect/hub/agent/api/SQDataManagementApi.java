/*
 * Declares one endpoint that accepts a single mainframe project status object as JSON, to be
 * passed on by its implementation. Failures surface as AgentException.
 */
package com.lanrarix.connect.hub.agent.api;

import com.lanrarix.connect.common.model.monitoring.mainframestatus.MonitoringMainframeProjectStatus;
import com.lanrarix.saas.AgentException;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@Tag(name = "sqdata-management", description = "SQData Management controller api")
public interface SQDataManagementApi {

    /**
     * The body is one object rather than a list, unlike the status import in the job-controller
     * API.
     */
    @Operation(summary = "Send mainframe project monitoring status to Connect Portal")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "request was submitted successfully")
    })
    @PostMapping(path = "/import-status")
    void importMainframePipelinePayloads(@RequestBody MonitoringMainframeProjectStatus projectStatus) throws AgentException;

}
