/*
 * Runs Cloud Applier pipeline commands and records committed and deployed pipelines for a project.
 * Each public method either hands its private function to EngineService.runAsync with the given
 * timeout, or, with no timeout, calls the function directly and takes toHttpResponse of its
 * EngineResponse. In both cases the result is cast to the method's return type. The private
 * functions report each handled outcome as an EngineResponse carrying an HTTP status and either a
 * payload or an exception.
 */
package com.lanrarix.connect.hub.jobcontroller.serviceimpl;

import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.model.cdwh.CDWHPipeline;
import com.lanrarix.connect.common.model.cdwh.CDWHPipelineOperationStatusInfo;
import com.lanrarix.connect.common.model.dto.CDWHPipelineOperationStatusInfoList;
import com.lanrarix.connect.common.model.dto.StringResponse;
import com.lanrarix.connect.hub.jobcontroller.clients.CloudApplierClient;
import com.lanrarix.connect.hub.jobcontroller.i18n.Messages;
import com.lanrarix.connect.hub.jobcontroller.model.EngineResponse;
import com.lanrarix.connect.hub.jobcontroller.repository.ProjectFilesRepository;
import com.lanrarix.connect.hub.jobcontroller.service.EngineService;
import com.lanrarix.connect.hub.onpremise.core.model.DataflowAction;

import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Slf4j
@Service("CDWHProjectService")
public class CDWHProjectService {

    /**
     * One shared instance is the payload of every successful commit and deploy.
     */
    public static final StringResponse SUCCESS_RESPONSE = new StringResponse("success");

    private final CloudApplierClient cloudApplierClient;
    private final EngineService engineService;
    private final ProjectFilesRepository projectFilesRepository;
    private final Messages messages;


    @Autowired
    public CDWHProjectService(CloudApplierClient cloudApplierClient, EngineService engineService,
                              ProjectFilesRepository projectFilesRepository, Messages messages) {
        this.cloudApplierClient = cloudApplierClient;
        this.engineService = engineService;
        this.projectFilesRepository = projectFilesRepository;
        this.messages = messages;
    }

    /**
     * Process the dataflow request and provide the CDWHPipelineOperationStatusInfoList response.
     * If a timeout is given, the request is run asynchronously through the engine service.
     *
     * @return CDWHPipelineOperationStatusInfoList
     */
    public CDWHPipelineOperationStatusInfoList processDataflow(String projectId, String pipelineName, DataflowAction actionType, Optional<Integer> timeout) {
        // The function is passed as a Supplier, so it does not run here but only when
        // EngineService invokes it.
        if (timeout.isPresent()) {
            return  (CDWHPipelineOperationStatusInfoList) engineService.runAsync(()-> processDataflowRequestFn(projectId, pipelineName, actionType), timeout.get());
        }
        return (CDWHPipelineOperationStatusInfoList) processDataflowRequestFn(projectId, pipelineName, actionType).toHttpResponse();
    }

    /**
     * Process the dataflow request on the deployed pipeline of the project with the given name.
     *
     * @return EngineResponse
     */
    private EngineResponse processDataflowRequestFn(String projectId, String pipelineName, DataflowAction actionType) {
        List<CDWHPipeline> pipelines = projectFilesRepository.getDeployedPipelinesByProjectId(projectId);
        // A null list means the project has no deployed pipelines. An empty list passes this check
        // and then fails at the lookup by name below.
        if (pipelines == null) {
            return new EngineResponse(HttpStatus.NOT_FOUND, new NoSuchElementException(messages.commandErrorNoPipelinesForProjectId(projectId)));
        }

        // The second lookup picks the one pipeline the command targets. A miss also returns
        // NOT_FOUND, with a message naming both the pipeline and the project.
        CDWHPipeline pipeline = projectFilesRepository.getDeployedPipelinesByProjectIdAndName(projectId, pipelineName);
        if (pipeline == null){
            return new EngineResponse(HttpStatus.NOT_FOUND, new NoSuchElementException(messages.commandErrorNoPipelineForProjectIdWithName(pipelineName, projectId)));
        }
        List<CDWHPipelineOperationStatusInfo> response;
        try {
            log.info("Processing " + actionType +" command for Cloud Applier pipeline "+pipeline.getUserPipelineName());
            // Each command sends the client a single-element list holding only this pipeline. Any
            // action other than START, STOP or DELETE_QUEUE returns INTERNAL_SERVER_ERROR with a
            // StringResponse, before anything is sent.
            switch (actionType) {
                case START:
                    response = cloudApplierClient.startPipelines(Collections.singletonList(pipeline));
                    break;
                case STOP:
                    response = cloudApplierClient.stopPipelines(Collections.singletonList(pipeline));
                    break;
                case DELETE_QUEUE:
                    response = cloudApplierClient.deleteQueue(Collections.singletonList(pipeline));
                    break;
                default:
                    return new EngineResponse(HttpStatus.INTERNAL_SERVER_ERROR, new StringResponse(messages.commandErrorServer(actionType.toString())));
            }
        } catch (Exception e) {
            // A client failure is logged with the pipeline's user name and returned as
            // INTERNAL_SERVER_ERROR carrying the exception itself.
            log.error("An error occurred while processing "+actionType+" command for Cloud Applier pipeline "+pipeline.getUserPipelineName(),e);
            return new EngineResponse(HttpStatus.INTERNAL_SERVER_ERROR, e);
        }
        // On success, the client's list of per-pipeline status entries is wrapped as the payload.
        return new EngineResponse(HttpStatus.OK, new CDWHPipelineOperationStatusInfoList(response));
    }

    /**
     * Stores the given pipelines as committed for the project, following the same timeout rule as
     * processDataflow.
     */
    public StringResponse commitProjectPipelines(String projectId, String projectName, List<CDWHPipeline> pipelines, Optional<Integer> timeout){
        if (timeout.isPresent()) {
            return (StringResponse) engineService.runAsync(()-> commitProjectPipelinesFn(projectId, projectName, pipelines), timeout.get());
        }
        return (StringResponse) commitProjectPipelinesFn(projectId, projectName, pipelines).toHttpResponse();
    }

    /**
     * Only CommonRuntimeException becomes INTERNAL_SERVER_ERROR; any other exception from the
     * repository propagates out of this method.
     */
    private EngineResponse commitProjectPipelinesFn(String projectId, String projectName, List<CDWHPipeline> pipelines){
        try{
            projectFilesRepository.addCommittedPipelinesByProjectId(projectId,projectName,pipelines);
            return new EngineResponse(HttpStatus.OK, SUCCESS_RESPONSE);
        }catch (CommonRuntimeException  e){
            return new EngineResponse(HttpStatus.INTERNAL_SERVER_ERROR, e);
        }
    }

    /**
     * Deploy takes only the project id and passes no pipelines to the repository.
     */
    public StringResponse deployProjectPipelines(String projectId, Optional<Integer> timeout){
        if(timeout.isPresent()){
            return  (StringResponse) engineService.runAsync(()-> deployProjectPipelinesFn(projectId),timeout.get());
        }
        return (StringResponse) deployProjectPipelinesFn(projectId).toHttpResponse();
    }

    /**
     * As with commit, only CommonRuntimeException becomes INTERNAL_SERVER_ERROR, and on success
     * the shared SUCCESS_RESPONSE is the payload.
     */
    private EngineResponse deployProjectPipelinesFn(String projectId){
        try {
            projectFilesRepository.replaceDeployedPipelinesByProjectId(projectId);
            return new EngineResponse(HttpStatus.OK, SUCCESS_RESPONSE);
        }catch (CommonRuntimeException exception){
            return new EngineResponse(HttpStatus.INTERNAL_SERVER_ERROR, exception);
        }
    }

}
