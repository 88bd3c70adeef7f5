package com.lanrarix.connect.hub.agent.client;

import com.lanrarix.connect.common.model.dto.SQDRequestDTO;
import com.lanrarix.connect.common.model.dto.SQDResponseDTO;
import com.lanrarix.connect.common.model.dto.SQDataCommitDTO;
import com.lanrarix.connect.common.model.dto.SQDataDeleteDTO;
import com.lanrarix.connect.common.model.dto.SQDataDeployDTO;
import com.lanrarix.connect.common.model.dto.SQDataLogLevelDTO;
import com.lanrarix.connect.common.model.dto.SQDataPipelineLogsDTO;
import com.lanrarix.connect.common.model.dto.SQDataScriptValidateDTO;
import com.lanrarix.connect.common.model.dto.SQDataStartDTO;
import com.lanrarix.connect.common.model.dto.SQDataStopDTO;
import com.lanrarix.connect.hub.onpremise.core.config.client.FeignConfiguration;

import java.net.URI;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Feign client for interacting with the sqdata-management API.
 * The target base URL is passed with each call.
 */
@FeignClient(name = SQDataClient.SQDATA_CLIENT_NAME, configuration = FeignConfiguration.class)
public interface SQDataClient {

    String SQDATA_CLIENT_NAME = "sqdata-management";
    String API_BASE = "/api/v1";

    /**
     * Returns inventory details.
     *
     * @param baseUrl sqdata-management service baseUrl.
     * @param body    Request model object holding necessary details.
     * @return {@link ResponseEntity} with a successful response or an error response.
     */
    @PostMapping(API_BASE + "/server/inventory")
    ResponseEntity<SQDResponseDTO> getInventory(URI baseUrl, @RequestBody SQDRequestDTO body);

    /**
     * Commits the pipeline to SQData Server.
     *
     * @param baseUrl sqdata-management service baseUrl.
     * @param body    Request model object {@link SQDataCommitDTO} holding necessary details.
     * @return {@link ResponseEntity} with a successful response or an error response.
     */
    @PostMapping(API_BASE + "/pipeline/commit")
    ResponseEntity<SQDResponseDTO> sqdPipelineCommit(URI baseUrl, @RequestBody SQDataCommitDTO body);


    /**
     * Deploys the pipeline to SQData Server.
     *
     * @param baseUrl sqdata-management service baseUrl.
     * @param body    Request model object {@link SQDataDeployDTO} holding necessary details.
     * @return {@link ResponseEntity} with a successful response or an error response.
     */
    @PutMapping(API_BASE + "/pipeline/deploy")
    ResponseEntity<SQDResponseDTO> sqdPipelineDeploy(URI baseUrl, @RequestBody SQDataDeployDTO body);

    /**
     * Starts the pipeline.
     *
     * @param baseUrl sqdata-management service baseUrl.
     * @param body    Request model object{@link SQDataStartDTO} holding necessary details.
     * @return {@link ResponseEntity} with a successful response or an error response.
     */
    @PostMapping(API_BASE + "/pipeline/start")
    ResponseEntity<SQDResponseDTO> sqdPipelineStart(URI baseUrl, @RequestBody SQDataStartDTO body);

    /**
     * Stops the pipeline.
     *
     * @param baseUrl sqdata-management service baseUrl.
     * @param body    Request model object{@link SQDataStopDTO} holding necessary details.
     * @return {@link ResponseEntity} with a successful response or an error response.
     */
    @PostMapping(API_BASE + "/pipeline/stop")
    ResponseEntity<SQDResponseDTO> sqdPipelineStop(URI baseUrl, @RequestBody SQDataStopDTO body);

    /**
     * Validates the script.
     *
     * @param baseUrl sqdata-management service baseUrl.
     * @param body    Request model object{@link SQDataScriptValidateDTO} holding necessary details.
     * @return {@link ResponseEntity} with a successful response or an error response.
     */
    @PutMapping(API_BASE + "/pipeline/validate")
    ResponseEntity<SQDResponseDTO> sqdScriptValidate(URI baseUrl, @RequestBody SQDataScriptValidateDTO body);

    /**
     * Sets log level for SQData Server.
     *
     * @param baseUrl sqdata-management service baseUrl.
     * @param body    Request model object{@link SQDataLogLevelDTO} holding necessary details.
     * @return {@link ResponseEntity} with a successful response or an error response.
     */
    @PostMapping(API_BASE + "/logs/setLogLevel")
    ResponseEntity<SQDResponseDTO> sqdSetLogLevel(URI baseUrl, @RequestBody SQDataLogLevelDTO body);

    /**
     * Returns the currently configured log levels for SQData Server.
     *
     * @param baseUrl sqdata-management service baseUrl.
     * @param body    Request model object{@link SQDataLogLevelDTO} holding necessary details.
     * @return {@link ResponseEntity} with a successful response or an error response.
     */
    @PostMapping(API_BASE + "/logs/getLogLevel")
    ResponseEntity<SQDResponseDTO> sqdGetLogLevel(URI baseUrl, @RequestBody SQDataLogLevelDTO body);

    /**
     * Deletes pipeline from SQData server.
     *
     * @param baseUrl sqdata-management service baseUrl.
     * @param body    Request model object holding necessary details.
     * @return {@link ResponseEntity} with a successful response or an error response.
     */
    @DeleteMapping(API_BASE + "/pipeline/delete")
    ResponseEntity<SQDResponseDTO> sqdPipelineDelete(URI baseUrl, @RequestBody SQDataDeleteDTO body);

    /**
     * Get pipeline logs.
     *
     * @param baseUrl sqdata-management service baseUrl.
     * @param body    Request model object {@link SQDataPipelineLogsDTO} holding necessary details.
     * @return {@link ResponseEntity} with a successful response or an error response.
     */
    @PostMapping(API_BASE + "/pipeline/logs")
    ResponseEntity<SQDResponseDTO> sqdGetPipelineLogs(URI baseUrl, @RequestBody SQDataPipelineLogsDTO body, @RequestParam String pipelineName,
                                                      @RequestParam(required = false, defaultValue = "true") boolean follow,
                                                      @RequestParam(required = false, defaultValue = "50") long limit,
                                                      @RequestParam(required = false, defaultValue = "1") Integer page,
                                                      @RequestParam(required = false, defaultValue = "1") Integer pageSize);

    /**
     * Returns Public Key.
     *
     * @param baseUrl sqdata-management service baseUrl.
     * @param body    Request model object holding necessary details.
     * @return {@link ResponseEntity} with a successful response or an error response.
     */
    @PostMapping(API_BASE + "/server/keys/public-key")
    ResponseEntity<SQDResponseDTO> getRuntimeServerPublicKey(URI baseUrl,@RequestBody SQDRequestDTO body);
}
