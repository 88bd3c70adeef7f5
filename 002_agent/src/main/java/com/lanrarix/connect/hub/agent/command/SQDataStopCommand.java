/*
 * Stops a named pipeline of a project on an SQData server by sending one REST request and
 * returning the reply. execute packs the runtime server, the SQData server and the two identifiers
 * into a stop DTO, derives the target address from that same DTO, and turns HTTP status failures
 * into the common runtime error.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.exceptions.CommandResponseError;
import com.lanrarix.connect.common.exceptions.CommonErrorUtil;
import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.common.model.dto.SQDResponseDTO;
import com.lanrarix.connect.common.model.dto.SQDataStopDTO;
import com.lanrarix.connect.common.model.project.SQDataServer;

import java.net.URI;

import lombok.EqualsAndHashCode;

import org.springframework.http.ResponseEntity;
import org.springframework.web.server.ResponseStatusException;

@EqualsAndHashCode(callSuper = true)
public class SQDataStopCommand extends SQDCommandBase {
    private String projectId;
    private String pipelineName;

    protected SQDataStopCommand(RuntimeServer runtimeServer, SQDataServer server, String projectId, String pipelineName) {
        super(runtimeServer, server);
        this.projectId = projectId;
        this.pipelineName = pipelineName;
    }

    @Override
    public CommandResponse execute() {
        try {
            // The DTO carries both the request payload and the host service address, which decides
            // where the call is sent.
            final SQDataStopDTO sqDataStopDTO = new SQDataStopDTO(this.runtimeServer, this.sqDataServer, this.projectId, this.pipelineName);
            ResponseEntity<SQDResponseDTO> resp = getSqDataClient().sqdPipelineStop(URI.create(sqDataStopDTO.getHostServiceAddress()), sqDataStopDTO);
            CommandResponse response = new CommandResponse();
            response.setResponse(resp.getBody());
            return response;
        } catch (ResponseStatusException e) {
            CommandResponseError responseError = CommonErrorUtil.createCommandResponseError(e);
            throw new CommonRuntimeException(responseError);
        }
    }

}
