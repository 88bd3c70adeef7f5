/*
 * Declares the agent's outbound calls to the job-controller service. These update projects; drive
 * dataflows, runtime servers, tables, data connections and change selectors; read change-selector
 * logs; change debug settings; package log bundles; and run CDWH dataflow, commit and deploy
 * steps. Spring Cloud OpenFeign builds the implementation from the service name and URL
 * placeholders and applies FeignConfiguration to every call. Every method returns a
 * ResponseEntity, so callers can read the status code and headers as well as the body. Several
 * operations choose what to do through a free-text action query parameter rather than separate
 * routes, so the service, not this interface, sets the allowed values.
 */
package com.lanrarix.connect.hub.agent.client;

import com.lanrarix.connect.common.model.dto.CDWHCommandDto;
import com.lanrarix.connect.common.model.dto.CDWHPipelineOperationStatusInfoList;
import com.lanrarix.connect.common.model.dto.CDWHProjectCommitDto;
import com.lanrarix.connect.common.model.dto.ChangeSelectorInfo;
import com.lanrarix.connect.common.model.dto.ChangeSelectorLogEntryList;
import com.lanrarix.connect.common.model.dto.LogMetadataList;
import com.lanrarix.connect.common.model.dto.ServerCaptureInfo;
import com.lanrarix.connect.common.model.dto.ShareProjectDeployDto;
import com.lanrarix.connect.common.model.dto.TableCaptureInfo;
import com.lanrarix.connect.hub.onpremise.core.config.client.FeignConfiguration;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Jobcontroller Feign client interface to handle job import, monitoring and CDC APIs.
 */
@FeignClient(name = "${precisely.connect.jobcontroller.servicename}", url = "${precisely.connect.jobcontroller.url}", configuration = FeignConfiguration.class)
public interface JobControllerClient {

    /**
     * Sends the whole deploy DTO as the body; only the path segment selects the project.
     */
    @PutMapping(path = "/projects/{projectId}/update")
    ResponseEntity<String> updateProject(@PathVariable(value = "projectId") String projectId, @RequestBody ShareProjectDeployDto shareProjectDeployDto);

    /**
     * All three query parameters are required Strings, so resumeRequest and forceDelete travel as
     * text values chosen by the caller, not as booleans.
     */
    @PutMapping(path = "/projects/{projectId}/dataflows/{dataflowName}")
    ResponseEntity<String> processDataFlow(@PathVariable(value = "projectId") String projectId,
                                           @PathVariable(value = "dataflowName") String dataflowName,
                                           @RequestParam(value = "action") String action,
                                           @RequestParam(value = "resumeRequest") String resumeRequest,
                                           @RequestParam(value = "forceDelete") String forceDelete);

    /**
     * Acts on one runtime server of a project; the action value alone decides what happens to it.
     */
    @PutMapping(path = "/projects/{projectId}/runtime-servers/{serverName}")
    ResponseEntity<String> processRuntimeServer(@PathVariable(value = "projectId") String projectId,
                                                @PathVariable(value = "serverName") String serverName,
                                                @RequestParam(value = "action") String action);

    /**
     * Tables and data connections share the dataflow path and differ only in the last segment and
     * the body type.
     */
    @PutMapping(path = "/projects/{projectId}/dataflows/{dataflowName}/tables")
    ResponseEntity<String> processTables(@PathVariable(value = "projectId") String projectId,
                                         @PathVariable(value = "dataflowName") String dataflowName,
                                         @RequestParam(value = "action") String action,
                                         @RequestBody TableCaptureInfo tableCaptureInfo);

    /**
     * Same shape as processTables, with a ServerCaptureInfo body instead.
     */
    @PutMapping(path = "/projects/{projectId}/dataflows/{dataflowName}/dataconnections")
    ResponseEntity<String> processDataConnections(@PathVariable(value = "projectId") String projectId,
                                                  @PathVariable(value = "dataflowName") String dataflowName,
                                                  @RequestParam(value = "action") String action,
                                                  @RequestBody ServerCaptureInfo serverCaptureInfo);

    /**
     * This PUT and the GET below share one path and are told apart by HTTP method; the PUT changes
     * a selector described in the body.
     */
    @PutMapping(path = "/projects/{projectId}/change-selectors/{serverName}")
    ResponseEntity<String> processChangeSelector(@PathVariable(value = "projectId") String projectId,
                                                 @PathVariable(value = "serverName") String serverName,
                                                 @RequestParam(value = "action") String action,
                                                 @RequestBody ChangeSelectorInfo changeSelectorInfo);

    /**
     * csName picks which selector's log is read on the given server, and logEntries is the number
     * of entries asked for.
     */
    @GetMapping(path = "/projects/{projectId}/change-selectors/{serverName}")
    ResponseEntity<ChangeSelectorLogEntryList> getChangeSelectorLog(@PathVariable(value = "projectId") String projectId,
                                                                    @PathVariable(value = "serverName") String serverName,
                                                                    @RequestParam(value = "csName") String csName,
                                                                    @RequestParam(value = "logEntries") Integer logEntries);

    /**
     * host is the only parameter in this interface marked as not required, so a debug setting can
     * be sent without a host.
     */
    @PutMapping(path = "/projects/{projectId}/debug")
    ResponseEntity<String> processDebugSettings(@PathVariable(value = "projectId") String projectId,
                                                @RequestParam(value = "setting") String setting,
                                                @RequestParam(value = "host", required = false) String host);

    /**
     * The annotations give no query names, so the seven names are taken from the Java parameter
     * names; renaming a parameter changes the request. The log list goes in the body.
     */
    @PostMapping(path = "/logs/package")
    ResponseEntity<String> startPackaging(@RequestParam String projectId,
                                          @RequestParam String projectName,
                                          @RequestParam String agentId,
                                          @RequestParam String agentName,
                                          @RequestParam String bundleName,
                                          @RequestParam String description,
                                          @RequestParam String author,
                                          @RequestBody LogMetadataList logMetadataList);

    /**
     * Only the task name identifies the work to cancel; deleteLogsBundle takes the same key.
     */
    @PostMapping(path = "/logs/package/cancel")
    ResponseEntity<String> cancelPackaging(@RequestParam String taskName);

    /**
     * Both inputs travel as query parameters; packageNameBase64 is sent as the caller gives it,
     * with only the usual URL encoding of query values.
     */
    @DeleteMapping(path = "/logs/package/delete")
    ResponseEntity<String> deleteLogsBundle(@RequestParam String taskName,
                                            @RequestParam String packageNameBase64);

    /**
     * This is one of two calls whose response body is decoded into a typed object rather than a
     * String.
     */
    @PutMapping(path = "/projects/cdwh/dataflows")
    ResponseEntity<CDWHPipelineOperationStatusInfoList> processCDWHDataFlow(@RequestBody CDWHCommandDto cdwhCommandDto, @RequestParam(value = "action") String action);

    /**
     * Commit carries all its input in the DTO body, with no query parameters.
     */
    @PostMapping(path = "/projects/cdwh/commit")
    ResponseEntity<String> commitPipelines(@RequestBody CDWHProjectCommitDto cdwhProjectCommitDto);

    /**
     * Deploy sends no body; the project id in the query is its only input.
     */
    @PutMapping(path = "/projects/cdwh/deploy")
    ResponseEntity<String> deployPipelines(@RequestParam(value = "projectId") String projectId);
}
