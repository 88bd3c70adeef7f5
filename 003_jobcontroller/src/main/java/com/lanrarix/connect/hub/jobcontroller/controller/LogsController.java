/*
 * Exposes REST endpoints to list log metadata, start packaging selected logs into a bundle, cancel
 * packaging and delete a bundle. Listing first resolves an optional project ID to a project name
 * through ProjectFilesRepository and then asks LogsService for the metadata. The other endpoints
 * pass their parameters straight to LogsService and relay its result.
 */
package com.lanrarix.connect.hub.jobcontroller.controller;

import com.lanrarix.connect.common.model.dto.ListLogsDto;
import com.lanrarix.connect.common.model.dto.LogMetadataList;
import com.lanrarix.connect.common.model.dto.LogMetadataResponse;
import com.lanrarix.connect.common.model.dto.StringResponse;
import com.lanrarix.connect.common.utils.StringUtils;
import com.lanrarix.connect.hub.jobcontroller.repository.ProjectFilesRepository;
import com.lanrarix.connect.hub.jobcontroller.serviceimpl.LogsService;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Validated
@RestController
@Slf4j
public class LogsController implements AbstractController {

    private LogsService logsService;
    private ProjectFilesRepository projectFilesRepository;

    @Autowired
    public LogsController(LogsService logsService, ProjectFilesRepository projectFilesRepository){
        this.logsService = logsService;
        this.projectFilesRepository = projectFilesRepository;
    }

    /**
     * To get logs metadata, for the given project if it is known, otherwise for all logs.
     * @param listLogsDto to filter the logs to be listed
     * @return logMetadataList containing logs metadata and the bundle location
     */

    @PostMapping("/logs/metadata")
    public ResponseEntity<LogMetadataResponse> getLogsList(@RequestBody ListLogsDto listLogsDto ) {

        // This stays null unless project-specific metadata is found, and a null value is what
        // triggers the unfiltered fallback below.
        LogMetadataList logsMetaData = null;

        LogMetadataResponse logMetadataResponse = new LogMetadataResponse();

        // With a project ID, the repository supplies the name that LogsService uses to look up
        // logs; a null or empty name skips the project query.
        if(!StringUtils.isNullOrEmpty(listLogsDto.getProjectId())){
            String projectName = projectFilesRepository.getProjectNameByProjectId(listLogsDto.getProjectId());
            if (!StringUtils.isNullOrEmpty(projectName)) {
                logsMetaData= logsService.getProjectLogsMetaData(projectName,  listLogsDto.getServers(), listLogsDto.getFileLimit());
            }
        }
        // This covers three cases: no project ID, an unknown project, or a project query that
        // returned null. Each of them lists all logs for the given servers and file limit.
        if (logsMetaData == null) {
            logsMetaData = logsService.getLogsMetaData( listLogsDto.getServers(),  listLogsDto.getFileLimit());
        }
        logMetadataResponse.setLogMetadataList(logsMetaData);

        // The bundle path is set on every response, whichever listing branch ran.
        logMetadataResponse.setBundleLocation(logsService.getBundlePath());
        return new ResponseEntity<>(logMetadataResponse, HttpStatus.OK);

    }

    /**
     * API to start bundling of all the log files specified in the request.
     */

    @PostMapping("/logs/package")
    public ResponseEntity<String> packageLogs(@RequestParam String projectId, @RequestParam String projectName,
                                              @RequestParam String agentId, @RequestParam String agentName,
                                              @RequestParam String bundleName, @RequestParam String description,
                                              @RequestParam String author, @RequestBody LogMetadataList logMetadataList) {

        // Request parameters are required by default, so a request missing any of them is rejected
        // with a 400 before this call.
        StringResponse stringResponse = logsService.packageLogs(projectId, projectName, agentId, agentName,
                bundleName, description, author, logMetadataList);

        return new ResponseEntity<>(stringResponse.getResponse(), HttpStatus.OK);
    }


    /**
     * This method calls service level cancel operation. This is used to cancel bundling of all files.
     *
     * @param taskName
     */
    @PostMapping("/logs/package/cancel")
    public ResponseEntity<String> cancelPackageLogs(@RequestParam String taskName){

        // The body is the service's message, and the status is fixed at 200 whenever the service
        // returns normally.
        StringResponse stringResponse = logsService.cancelPackageProcess(taskName);

        return new ResponseEntity<>(stringResponse.getResponse(),HttpStatus.OK);
    }

    /**
     * This method calls service level delete operation for a logs bundle.
     *
     * @param taskName
     * @param packageNameBase64
     */
    @DeleteMapping("/logs/package/delete")
    public ResponseEntity<String> deleteLogsBundle(@RequestParam String taskName, @RequestParam String packageNameBase64){

        // Unlike the other handlers, here the service builds the whole ResponseEntity, so it
        // chooses the status code as well as the body.
        ResponseEntity<String> response = logsService.deleteLogsBundle(taskName, packageNameBase64);
        return response;
    }
}
