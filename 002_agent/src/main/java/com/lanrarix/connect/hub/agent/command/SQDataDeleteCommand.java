/*
 * Deletes a named pipeline through the SQData management service. When execute runs, it packs the
 * inherited runtime and SQData server details, the project and the pipeline into a delete DTO. It
 * sends that DTO through the shared client to the address the DTO reports and wraps the reply body
 * in a CommandResponse. Service errors come back as a CommonRuntimeException rather than as a
 * response.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.exceptions.CommandResponseError;
import com.lanrarix.connect.common.exceptions.CommonErrorUtil;
import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.common.model.dto.SQDResponseDTO;
import com.lanrarix.connect.common.model.dto.SQDataDeleteDTO;
import com.lanrarix.connect.common.model.project.SQDataServer;

import java.net.URI;

import lombok.EqualsAndHashCode;

import org.springframework.http.ResponseEntity;
import org.springframework.web.server.ResponseStatusException;

/**
 * Lombok's callSuper makes equality and the hash code include the base command state as well as
 * these two fields.
 */
@EqualsAndHashCode(callSuper = true)
public class SQDataDeleteCommand extends SQDCommandBase {

    private String pipelineName;
    private String projectId;

    protected SQDataDeleteCommand(RuntimeServer runtimeServer, SQDataServer server, String projectId, String pipelineName) {
        super(runtimeServer, server);
        this.projectId = projectId;
        this.pipelineName = pipelineName;
    }

    @Override
    public CommandResponse execute() {
        try {
            //Execute pipeline delete command
            SQDataDeleteDTO sqDataDeleteDTO = new SQDataDeleteDTO(this.runtimeServer, this.sqDataServer, this.projectId, this.pipelineName);
            // URI.create throws IllegalArgumentException for a malformed address, and the catch
            // below does not handle it.
            ResponseEntity<SQDResponseDTO> resp = getSqDataClient().sqdPipelineDelete(URI.create(sqDataDeleteDTO.getHostServiceAddress()), sqDataDeleteDTO);
            CommandResponse response = new CommandResponse();
            response.setResponse(resp.getBody());
            return response;
        } catch (ResponseStatusException e){
            CommandResponseError responseError = CommonErrorUtil.createCommandResponseError (e);
            throw new CommonRuntimeException(responseError);
        }
    }
}
