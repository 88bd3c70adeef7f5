package com.lanrarix.connect.hub.jobcontroller.controller;

import com.lanrarix.connect.common.model.dto.ChangeSelectorInfo;
import com.lanrarix.connect.common.model.dto.ChangeSelectorLogEntryList;
import com.lanrarix.connect.common.model.dto.ProjectDeleteDto;
import com.lanrarix.connect.common.model.dto.ServerCaptureInfo;
import com.lanrarix.connect.common.model.dto.ShareProjectCommitDto;
import com.lanrarix.connect.common.model.dto.ShareProjectDeployDto;
import com.lanrarix.connect.common.model.dto.StringResponse;
import com.lanrarix.connect.common.model.dto.TableCaptureInfo;
import com.lanrarix.connect.common.model.project.Project;
import com.lanrarix.connect.common.model.project.ProjectTool;
import com.lanrarix.connect.hub.jobcontroller.i18n.Messages;
import com.lanrarix.connect.hub.jobcontroller.serviceimpl.ShareProjectService;
import com.lanrarix.connect.hub.onpremise.core.model.ChangeSelectorAction;
import com.lanrarix.connect.hub.onpremise.core.model.DataflowAction;
import com.lanrarix.connect.hub.onpremise.core.model.RuntimeServerAction;
import com.lanrarix.connect.hub.onpremise.core.model.TableAction;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import javax.validation.constraints.Pattern;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

@Slf4j
@Validated
@RestController
public class ShareProjectController implements AbstractController {

    /**
     * The trailing colon gives the property an empty default, so startup does not fail when
     * spring.application.name is not set.
     */
    @Value("${spring.application.name:}")
    String applicationName;

    private ShareProjectService shareProjectService;
    private Messages messages;

    /**
     * Both collaborators arrive through the constructor, so every endpoint can assume they are
     * set.
     */
    @Autowired
    public ShareProjectController(ShareProjectService shareProjectService,
                                  Messages messages) {
        this.shareProjectService = shareProjectService;
        this.messages = messages;
    }

    /**
     * share a project - create project in target runtime servers, commit project to target location.
     *
     * @param projectContent content of the project to be added in base64 encoded format
     * @param action commit the project or only validate it
     * @param headers http headers received from upstream service
     * @return commit result
     * @throws IOException if the project content cannot be decoded
     */
    @PostMapping("/projects/add")
    public ResponseEntity<String> addProject(@RequestBody ShareProjectCommitDto projectContent,
                                             @RequestParam("action") @Pattern(regexp = "commit|validate") String action,
                                             @RequestHeader Map<String, String> headers) throws IOException {
        // Both strings are decoded before any check; a decoding failure surfaces as IOException,
        // while a null result from either becomes a 400 just below.
        Project project = projectContent.decodeAndExpandProjectString();
        ProjectTool projectTool = projectContent.decodeAndExpandProjectToolString();
        if (project == null || projectTool == null) {
            throw new ResponseStatusException(HttpStatus.BAD_REQUEST, messages.commitProjectInvalidPayload());
        }

        // A null list and an empty list are both rejected. This check must stay after the null
        // check above, because it reads project.getId() for the message.
        if (projectTool.getRuntimeServers() == null || projectTool.getRuntimeServers().isEmpty()) {
            throw new ResponseStatusException(HttpStatus.BAD_REQUEST, messages.projectBadRequestMissingRuntimeServer(project.getId()));
        }
        // Every branch below assigns result, so it is never null when getResponse() is called.
        StringResponse result = null;
        // to handle syntax and semantic validations
        if ("commit".equalsIgnoreCase(action)) {
            // Only a commit reaches the service, with a timeout taken from the incoming headers.
            result = shareProjectService.commitProject(project, projectTool, getTimeout(headers));
        } else {
            // Validate never calls the service. Its only checks are that both payload parts decode
            // and at least one runtime server is listed. It then replies with a fixed "success".
            result = new StringResponse("success");
        }
        return new ResponseEntity<>(result.getResponse(), HttpStatus.OK);
    }

    /**
     * delete a project from target runtime servers, delete project in target location.
     *
     * @param projectDeleteDto project to be deleted
     * @return commit result
     */
    @DeleteMapping(path = "/projects/delete")
    public ResponseEntity<String> deleteProject(@RequestBody ProjectDeleteDto projectDeleteDto) {
        // This endpoint reads no headers, so no per-request timeout is passed. The last argument
        // is always empty here.
        StringResponse stringResponse = shareProjectService.deleteModel(projectDeleteDto.getProjectId(), projectDeleteDto.getProjectName(),
                projectDeleteDto.getServers(), Optional.empty());
        return ResponseEntity.ok(stringResponse.getResponse());
    }

    /**
     * update (override existing) a project from target runtime servers & commit to target location.
     *
     * @param projectId projectId of the project being updated
     * @param deployOptions commit options
     * @param headers http headers received from upstream service
     * @return commit result
     */
    @PutMapping("/projects/{projectId}/update")
    public ResponseEntity<String> updateProject(@PathVariable("projectId") String projectId,
                                                @RequestBody ShareProjectDeployDto deployOptions,
                                                @RequestHeader Map<String, String> headers)
    {
        StringResponse result = shareProjectService.updateProject(projectId, deployOptions, getTimeout(headers));
        return new ResponseEntity<>(result.getResponse(), HttpStatus.OK);
    }

    /**
     * start/stop/delete dataflow (ingestion configuration) in target runtime server(s).
     *
     * @param projectId id of the project
     * @param dataflowName name of the dataflow
     * @param action action to be performed
     * @param resumeRequest resume request from checkpoint on start, default false
     * @param forceDelete delete ingestion even if checkpoint, default false
     * @param headers http headers received from upstream service
     * @return response result
     */
    @PutMapping("/projects/{projectId}/dataflows/{dataflowName}")
    public ResponseEntity<String> processDataFlow(@PathVariable("projectId") String projectId,
                                                  @PathVariable("dataflowName") String dataflowName,
                                                  @RequestParam("action") @Pattern(regexp = "start|stop|delete_queue|enable_capture|disable_capture") String action,
                                                  @RequestParam(value = "resumeRequest", required = false) Optional<String> resumeRequest,
                                                  @RequestParam(value = "forceDelete", required = false) Optional<String> forceDelete,
                                                  @RequestHeader Map<String, String> headers)
    {
        // Each flag is true only when the parameter is present and equals "true" in any case.
        // Absent, or any other value such as "yes", gives false. The upper-cased action, e.g.
        // "delete_queue" -> DELETE_QUEUE, must name a DataflowAction constant, or valueOf throws
        // IllegalArgumentException and the request ends as a 500.
        StringResponse result = shareProjectService.processDataflow(projectId, dataflowName,
                resumeRequest.isPresent() && "true".equalsIgnoreCase(resumeRequest.get()),
                forceDelete.isPresent() && "true".equalsIgnoreCase(forceDelete.get()),
                DataflowAction.valueOf(action.toUpperCase(Locale.ENGLISH)), getTimeout(headers));
        return new ResponseEntity<>(result.getResponse(), HttpStatus.OK);
    }

    /**
     * start/stop runtime server (including running dataflows - ingestions) in target location.
     *
     * @param projectId id of the project
     * @param serverName name of the runtime server
     * @param action action to be performed
     * @param headers http headers received from upstream service
     * @return response result
     */
    @PutMapping("/projects/{projectId}/runtime-servers/{serverName}")
    public ResponseEntity<String> processRuntimeServer(@PathVariable("projectId") String projectId,
                                                       @PathVariable("serverName") String serverName,
                                                       @RequestParam("action") @Pattern(regexp = "start|stop") String action,
                                                       @RequestHeader Map<String, String> headers)
    {
        // The action has already passed the start|stop pattern. Upper-casing yields START or STOP,
        // which must exist in RuntimeServerAction.
        StringResponse result = shareProjectService.processRuntimeServer(projectId, serverName, RuntimeServerAction.valueOf(action.toUpperCase()), getTimeout(headers));
        return new ResponseEntity<>(result.getResponse(), HttpStatus.OK);
    }

    /**
     * start/stop/delete (all logs in the backing database) of change-selector in target runtime server.
     *
     * @param projectId id of the project
     * @param serverName name of the runtime server
     * @param action action to be performed
     * @param csInfo change-selector information
     * @param headers http headers received from upstream service
     * @return response result
     */
    @PutMapping("/projects/{projectId}/change-selectors/{serverName}")
    public ResponseEntity<String> processChangeSelector(@PathVariable("projectId") String projectId,
                                                        @PathVariable("serverName") String serverName,
                                                        @RequestParam("action") @Pattern(regexp = "start|stop|crop_logs", flags = Pattern.Flag.CASE_INSENSITIVE) String action,
                                                        @RequestBody ChangeSelectorInfo csInfo,
                                                        @RequestHeader Map<String, String> headers)
    {
        // The pattern here is case-insensitive, so "Start" or "CROP_LOGS" are accepted.
        // Upper-casing with Locale.ENGLISH maps every accepted spelling to the same constant
        // whatever the server's default locale.
        StringResponse result = shareProjectService.processChangeSelector(projectId, serverName,
                ChangeSelectorAction.valueOf(action.toUpperCase(Locale.ENGLISH)), csInfo, getTimeout(headers));
        return new ResponseEntity<>(result.getResponse(), HttpStatus.OK);
    }

    /**
     * get change-selector logs from target runtime server.
     *
     * @param projectId id of the project
     * @param serverName name of runtime server as defined in the project
     * @param csName name of the change-selector
     * @param logEntries number of recent log entries to be fetched
     * @param headers http headers received from upstream service
     * @return response result
     */
    @GetMapping("/projects/{projectId}/change-selectors/{serverName}")
    public ResponseEntity<ChangeSelectorLogEntryList> getChangeSelectorLogs(@PathVariable("projectId") String projectId,
                                                                    @PathVariable("serverName") String serverName,
                                                                    @RequestParam(value = "csName", required = true) String csName,
                                                                    @RequestParam(value = "logEntries", required = false) Optional<Integer> logEntries,
                                                                    @RequestHeader Map<String, String> headers)
    {
        // When logEntries is omitted, 0 is passed on to the service.
        ChangeSelectorLogEntryList cdcLogEntryList = shareProjectService.getChangeSelectorLogs(projectId, serverName, csName, logEntries.orElse(0), getTimeout(headers));
        return new ResponseEntity<>(cdcLogEntryList, HttpStatus.OK);
    }

    /**
     * enable/disable capture of tables in target runtime server.
     *
     * @param projectId id of the project
     * @param dataflowName name of the dataflow
     * @param action action to be performed
     * @param tableCaptureInfo record capture request with table
     * @param headers http headers received from upstream service
     * @return response result
     */
    @PutMapping("/projects/{projectId}/dataflows/{dataflowName}/tables")
    public ResponseEntity<String> processTables(@PathVariable("projectId") String projectId,
                                                @PathVariable("dataflowName") String dataflowName,
                                                @RequestParam("action") @Pattern(regexp = "enable_capture|disable_capture") String action,
                                                @RequestBody TableCaptureInfo tableCaptureInfo,
                                                @RequestHeader Map<String, String> headers)
    {
        // The action, e.g. "enable_capture" -> ENABLE_CAPTURE, must match a TableAction constant.
        StringResponse result = shareProjectService.processTables(projectId, dataflowName, tableCaptureInfo, TableAction.valueOf(action.toUpperCase(Locale.ENGLISH)), getTimeout(headers));
        return new ResponseEntity<>(result.getResponse(), HttpStatus.OK);
    }

    /**
     * enable/disable capture of data connections in target runtime server.
     *
     * @param projectId id of the project
     * @param dataflowName name of the dataflow
     * @param action action to be performed
     * @param serverCaptureInfo record capture request with data connections
     * @param headers http headers received from upstream service
     * @return response result
     */
    @PutMapping("/projects/{projectId}/dataflows/{dataflowName}/dataconnections")
    public ResponseEntity<String> processDataConnections(@PathVariable("projectId") String projectId,
                                                         @PathVariable("dataflowName") String dataflowName,
                                                         @RequestParam("action") @Pattern(regexp = "enable_capture|disable_capture") String action,
                                                         @RequestBody ServerCaptureInfo serverCaptureInfo,
                                                         @RequestHeader Map<String, String> headers)
    {
        // Data connections reuse TableAction, so enable_capture and disable_capture must stay
        // valid constants there for both endpoints.
        StringResponse result = shareProjectService.processDataConnections(projectId, dataflowName, serverCaptureInfo, TableAction.valueOf(action.toUpperCase(Locale.ENGLISH)), getTimeout(headers));
        return new ResponseEntity<>(result.getResponse(), HttpStatus.OK);
    }

    /**
     * enable/disable debug log for connection service and/or sql generation service.
     *
     * @param projectId id of the project
     * @param setting debug setting to apply
     * @param host optional host to apply the setting to
     * @param headers http headers received from upstream service
     * @return response result
     */
    @PutMapping("/projects/{projectId}/debug")
    public ResponseEntity<StringResponse> processDebugSettings(@PathVariable("projectId") String projectId,
                                                                @RequestParam("setting") @Pattern(regexp = "enable_debug|enable_sql_debug|enable_only_debug|enable_only_sql_debug|enable_both|disable_debug|disable_sql_debug|disable_both") String setting,
                                                                @RequestParam(value = "host", required = false) String host,
                                                                @RequestHeader Map<String, String> headers) {
        // The setting is forwarded as the raw validated string, not as an enum, and host is null
        // when omitted. Unlike the other endpoints, the whole StringResponse is returned as the
        // body, not just its text.
        StringResponse response = shareProjectService.processDebugSettings(projectId, setting, getTimeout(headers), host);
        return ResponseEntity.ok(response);
    }

}
