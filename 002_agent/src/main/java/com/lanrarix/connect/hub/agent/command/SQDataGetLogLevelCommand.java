/*
 * Fetches the current log level of a pipeline from the SQData management service. The command
 * holds a project and a pipeline name. When execute runs, it builds a log-level DTO from them and
 * the inherited server details and returns the service's reply body wrapped in a CommandResponse.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.exceptions.CommandResponseError;
import com.lanrarix.connect.common.exceptions.CommonErrorUtil;
import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.common.model.dto.SQDResponseDTO;
import com.lanrarix.connect.common.model.dto.SQDataLogLevelDTO;
import com.lanrarix.connect.common.model.project.SQDataServer;

import java.net.URI;

import lombok.EqualsAndHashCode;

import org.springframework.http.ResponseEntity;
import org.springframework.web.server.ResponseStatusException;

@EqualsAndHashCode(callSuper = true)
public class SQDataGetLogLevelCommand extends SQDCommandBase {

    private String pipelineName;
    private String projectId;

    /**
     * Protected, so instances come from within this package; SQDataLogsProcessSpec creates one for
     * the GET_LOG_LEVEL action.
     */
    protected SQDataGetLogLevelCommand(RuntimeServer runtimeServer, SQDataServer server, String projectId, String pipelineName) {
        super(runtimeServer, server);
        this.projectId = projectId;
        this.pipelineName = pipelineName;
    }

    @Override
    public CommandResponse execute() {
        try {
            //Execute log level command
            SQDataLogLevelDTO logLevelDTO = new SQDataLogLevelDTO(this.runtimeServer, this.sqDataServer, this.projectId, this.pipelineName);
            ResponseEntity<SQDResponseDTO> resp = getSqDataClient().sqdGetLogLevel(URI.create(logLevelDTO.getHostServiceAddress()), logLevelDTO);
            CommandResponse response = new CommandResponse();
            // The body is stored as received, so a reply without a body leaves null in the
            // response.
            response.setResponse(resp.getBody());
            return response;
        } catch (ResponseStatusException e){
            // Status errors from the call become a CommandResponseError carried by an unchecked
            // CommonRuntimeException.
            CommandResponseError responseError = CommonErrorUtil.createCommandResponseError (e);
            throw new CommonRuntimeException(responseError);
        }
    }

}
