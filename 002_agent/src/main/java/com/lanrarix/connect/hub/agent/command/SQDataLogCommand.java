/*
 * Retrieves pipeline logs from the SQData management service in pages, optionally with the daemon
 * logs. The constructor fixes every paging choice. execute builds a logs DTO from those choices
 * and the inherited server details, calls the shared client at the DTO's host service address, and
 * returns the reply body in a CommandResponse. A ResponseStatusException is turned into a
 * CommonRuntimeException.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.exceptions.CommandResponseError;
import com.lanrarix.connect.common.exceptions.CommonErrorUtil;
import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.common.model.dto.SQDResponseDTO;
import com.lanrarix.connect.common.model.dto.SQDataPipelineLogsDTO;
import com.lanrarix.connect.common.model.project.SQDataServer;

import java.net.URI;

import lombok.EqualsAndHashCode;

import org.springframework.http.ResponseEntity;
import org.springframework.web.server.ResponseStatusException;

@EqualsAndHashCode(callSuper = true)
public class SQDataLogCommand extends SQDCommandBase {

    private String pipelineName;
    private String projectId;
    private boolean includeDaemon;
    /**
     * One page size serves both log streams, while each stream has its own page number below.
     */
    private long pageSize;
    /**
     * The page numbers are boxed Integers and may be null; they are forwarded as given, with no
     * default applied here.
     */
    private Integer daemonLogPageNum;
    private Integer pipelineLogPageNum;

    protected SQDataLogCommand(RuntimeServer runtimeServer, SQDataServer server, String projectId, String pipelineName, boolean includeDaemon, long pageSize, Integer daemonPageNum, Integer pipelinePageNum) {
        super(runtimeServer, server);
        this.projectId = projectId;
        this.pipelineName = pipelineName;
        this.includeDaemon = includeDaemon;
        this.pageSize = pageSize;
        this.daemonLogPageNum = daemonPageNum;
        this.pipelineLogPageNum = pipelinePageNum;
    }

    @Override
    public CommandResponse execute() {
        try {
            //Execute pipeline logs command
            SQDataPipelineLogsDTO sqDataLogsDTO = new SQDataPipelineLogsDTO(this.runtimeServer, this.sqDataServer, this.projectId,
                    this.pipelineName, this.includeDaemon, this.pageSize, this.daemonLogPageNum, this.pipelineLogPageNum);
            // The project, daemon flag, page size and page numbers reach the client twice: once
            // inside the DTO and once as separate arguments. Keep both in step if either call
            // changes.
            ResponseEntity<SQDResponseDTO> resp = getSqDataClient().sqdGetPipelineLogs(URI.create(sqDataLogsDTO.getHostServiceAddress()), sqDataLogsDTO,
                    this.projectId, this.includeDaemon, this.pageSize, this.daemonLogPageNum, this.pipelineLogPageNum);
            CommandResponse response = new CommandResponse();
            response.setResponse(resp.getBody());
            return response;
        } catch (ResponseStatusException e){
            CommandResponseError responseError = CommonErrorUtil.createCommandResponseError (e);
            throw new CommonRuntimeException(responseError);
        }
    }

}
