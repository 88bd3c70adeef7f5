/*
 * Declares the Feign client for the cloud applier service: it starts, stops and clears pipelines
 * in bulk, and reads per-project status, alerts, log metadata and individual log files. Each bulk
 * call sends a list of pipelines and gets back a list of per-pipeline operation results.
 */
package com.lanrarix.connect.hub.jobcontroller.clients;

import com.lanrarix.connect.common.model.cdwh.CDWHAlertInfo;
import com.lanrarix.connect.common.model.cdwh.CDWHPipeline;
import com.lanrarix.connect.common.model.cdwh.CDWHPipelineOperationStatusInfo;
import com.lanrarix.connect.common.model.cdwh.CDWHStatsAndStatusInfo;
import com.lanrarix.connect.common.model.dto.LogCDWHMetadataList;
import com.lanrarix.connect.hub.onpremise.core.config.client.FeignConfiguration;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.core.io.Resource;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "${precisely.connect.cloudapplier.servicename}", url = "${precisely.connect.cloudapplier.url}", configuration = FeignConfiguration.class)
public interface CloudApplierClient {

    @PostMapping(value = "/api/v1/monitoring/pipeline/start")
    List<CDWHPipelineOperationStatusInfo> startPipelines(@RequestBody List<CDWHPipeline> pipelines);

    @PostMapping(value = "/api/v1/monitoring/pipeline/stop")
    List<CDWHPipelineOperationStatusInfo> stopPipelines(@RequestBody List<CDWHPipeline> pipelines);

    /**
     * This is sent as an HTTP DELETE that still carries the pipeline list as a JSON body, just
     * like start and stop.
     */
    @DeleteMapping(value = "/api/v1/monitoring/pipeline/clear")
    List<CDWHPipelineOperationStatusInfo> deleteQueue(@RequestBody List<CDWHPipeline> pipelines);

    /**
     * projectName fills the {projectName} path segment, so status, alerts and log metadata are all
     * keyed by project name rather than by ID.
     */
    @GetMapping(value = "/api/v1/monitoring/{projectName}/status")
    List<CDWHStatsAndStatusInfo> getStatus(@PathVariable(value = "projectName") String projectName);

    /**
     * index is sent as a required query parameter, and because an int cannot be null, every call
     * carries a value.
     */
    @GetMapping(value = "/api/v1/monitoring/{projectName}/alerts")
    List<CDWHAlertInfo> getAlerts(@PathVariable(value = "projectName") String projectName, @RequestParam(value = "index") int index);

    @GetMapping(value = "/api/v1/logs/{projectName}/metadata")
    List<LogCDWHMetadataList> getLogsMetadata(@PathVariable(value = "projectName") String projectName,
                                              @RequestParam int limit);
    
    /**
     * The raw response body is returned as a Spring Resource so callers can read the log file as a
     * stream, and fileName goes in the query string.
     */
    @GetMapping(value = "/api/v1/logs/fetch_file")
    Resource getLogsFiles(@RequestParam String fileName);

}
