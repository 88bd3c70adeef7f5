/*
 * Declares the job-controller calls for adding and deleting projects and fetching log metadata
 * under a separate Feign client. It targets the same URL placeholder as JobControllerClient but
 * has its own name placeholder. Spring Cloud OpenFeign keys per-client settings such as timeouts
 * by that name, so these calls can be given longer limits.
 */
package com.lanrarix.connect.hub.agent.client;

import com.lanrarix.connect.common.model.dto.ListLogsDto;
import com.lanrarix.connect.common.model.dto.LogMetadataResponse;
import com.lanrarix.connect.common.model.dto.ProjectDeleteDto;
import com.lanrarix.connect.common.model.dto.ShareProjectCommitDto;
import com.lanrarix.connect.hub.onpremise.core.config.client.FeignConfiguration;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Jobcontroller Feign client interface to handle job import, monitoring and CDC APIs with a longer timeout.
 */
@FeignClient(name = "${precisely.connect.jobcontroller.servicenamelong}", url = "${precisely.connect.jobcontroller.url}", configuration = FeignConfiguration.class)
public interface JobControllerLongTimeoutClient {

    /**
     * The project goes in the body and the action in the query, so one route serves every add
     * variant the service accepts.
     */
    @PostMapping(path = "/projects/add")
    ResponseEntity<String> addProject(@RequestBody ShareProjectCommitDto shareProjectCommitDto, @RequestParam(value = "action") String action);

    @PostMapping(path = "/logs/metadata")
    ResponseEntity<LogMetadataResponse> getLogsMetaData(@RequestBody ListLogsDto listLogsDto);

    /**
     * The request body, not the path, describes the project to delete.
     */
    @DeleteMapping(path = "/projects/delete")
    ResponseEntity<String> deleteProject(@RequestBody ProjectDeleteDto projectDeleteDto);

}
