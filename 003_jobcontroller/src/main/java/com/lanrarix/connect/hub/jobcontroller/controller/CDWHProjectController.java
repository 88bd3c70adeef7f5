/*
 * Exposes REST endpoints that run an action on a CDWH pipeline, commit a project's pipelines and
 * deploy a project. Each handler turns its request into a call on CDWHProjectService and passes
 * along the optional timeout read from the request headers through the AbstractController helper.
 * The service result is returned with status 200. An invalid commit payload becomes a 400 response
 * carrying a message from Messages.
 */
package com.lanrarix.connect.hub.jobcontroller.controller;

import com.lanrarix.connect.common.model.cdwh.CDWHPipelineList;
import com.lanrarix.connect.common.model.dto.CDWHCommandDto;
import com.lanrarix.connect.common.model.dto.CDWHPipelineOperationStatusInfoList;
import com.lanrarix.connect.common.model.dto.CDWHProjectCommitDto;
import com.lanrarix.connect.common.model.dto.StringResponse;
import com.lanrarix.connect.hub.jobcontroller.i18n.Messages;
import com.lanrarix.connect.hub.jobcontroller.serviceimpl.CDWHProjectService;
import com.lanrarix.connect.hub.onpremise.core.model.DataflowAction;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import javax.validation.constraints.Pattern;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

@Validated
@RestController
@Slf4j
public class CDWHProjectController implements AbstractController{

    /**
     * Falls back to an empty string when spring.application.name is not set.
     */
    @Value("${spring.application.name:}")
    String applicationName;

    private CDWHProjectService cdwhProjectService;

    private Messages messages;

    /**
     * Constructor
     *
     * @param cdwhProjectService
     * @param messages
     */
    @Autowired
    public CDWHProjectController(CDWHProjectService cdwhProjectService, Messages messages) {
        this.cdwhProjectService = cdwhProjectService;
        this.messages = messages;
    }

    /**
     * function to submit a dataflow action.
     *
     * @param params project id and pipeline name.
     * @param action start, stop or delete_queue.
     * @return CDWHPipelineOperationStatusInfoList.
     */
    @PutMapping("/projects/cdwh/dataflows")
    public ResponseEntity<CDWHPipelineOperationStatusInfoList> processDataFlow(@RequestBody CDWHCommandDto params,
                                                                               @RequestParam("action") @Pattern(regexp = "start|stop|delete_queue") String action,
                                                                               @RequestHeader Map<String, String> headers) {

        // Only start, stop or delete_queue pass validation and reach this line. They are
        // upper-cased with the English locale, so delete_queue, for example, becomes DELETE_QUEUE
        // for DataflowAction.valueOf whatever the server's default locale is.
        CDWHPipelineOperationStatusInfoList result = cdwhProjectService.processDataflow( params.getProjectId(), params.getPipelineName(), DataflowAction.valueOf(action.toUpperCase(Locale.ENGLISH)) , getTimeout(headers));

        return new ResponseEntity<>(result, HttpStatus.OK);
    }

    /**
     * function to commit a Project to Job Controller.
     *
     * @return Success/Failure message.
     */

    @PostMapping("/projects/cdwh/commit")
    public ResponseEntity<String> commitPipelines(@RequestBody CDWHProjectCommitDto pipelinesDto, @RequestHeader Map<String, String> headers) {
        try {
            // Decoding the project string can fail with IOException, which the catch below turns
            // into a 400.
            CDWHPipelineList pipelines = pipelinesDto.decodeAndExpandProjectString();
            // A null result or an empty pipeline list is rejected, so no commit is attempted for a
            // project that has no pipelines.
            if(pipelines != null && !pipelines.getPipelineList().isEmpty()) {
                StringResponse result =cdwhProjectService.commitProjectPipelines(pipelinesDto.getProjectId(), pipelinesDto.getProjectName(), pipelines.getPipelineList(), getTimeout(headers));
                return new ResponseEntity<>(result.getResponse(), HttpStatus.OK);
            } else {
                // This ResponseStatusException is not an IOException, so it passes through the
                // catch unchanged and Spring returns it as a 400 with the invalid-payload message.
                throw new ResponseStatusException(HttpStatus.BAD_REQUEST, messages.commitProjectInvalidPayload());
            }
        } catch (IOException e) {
            throw new ResponseStatusException(HttpStatus.BAD_REQUEST, messages.commitProjectInvalidPayload());
        }
    }

    /**
     * function to deploy a Project to Job Controller.
     *
     * @param projectId
     *
     * @return Success/Failure message.
     */

    @PutMapping("/projects/cdwh/deploy")
    public ResponseEntity<String> deployPipelines(@RequestParam("projectId") String projectId, @RequestHeader Map<String, String> headers) {
        // projectId comes only from the query string, and the text of the service's StringResponse
        // becomes the response body.
        StringResponse result =cdwhProjectService.deployProjectPipelines(projectId, getTimeout(headers));
        return new ResponseEntity<>(result.getResponse(), HttpStatus.OK);
    }
}
