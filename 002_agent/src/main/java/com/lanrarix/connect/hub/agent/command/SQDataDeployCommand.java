/*
 * Deploys a pipeline through the SQData management service, optionally starting it. execute copies
 * the inherited runtime and SQData server details, plus project, pipeline and autoStart, into a
 * deploy DTO. It posts that DTO through the shared client to the DTO's host service address and
 * returns the reply body inside a CommandResponse.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.exceptions.CommandResponseError;
import com.lanrarix.connect.common.exceptions.CommonErrorUtil;
import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.common.model.dto.SQDResponseDTO;
import com.lanrarix.connect.common.model.dto.SQDataDeployDTO;
import com.lanrarix.connect.common.model.project.SQDataServer;

import java.net.URI;

import lombok.EqualsAndHashCode;

import org.springframework.http.ResponseEntity;
import org.springframework.web.server.ResponseStatusException;

@EqualsAndHashCode(callSuper = true)
public class SQDataDeployCommand extends SQDCommandBase {

    private String pipelineName;
    private String projectId;
    /**
     * Passed unchanged into the deploy DTO; this class does nothing else with it.
     */
    private boolean autoStart;

    protected SQDataDeployCommand(RuntimeServer runtimeServer, SQDataServer server, String projectId, String pipelineName, boolean autoStart) {
        super(runtimeServer, server);
        this.projectId = projectId;
        this.pipelineName = pipelineName;
        this.autoStart = autoStart;
    }

    @Override
    public CommandResponse execute() {
        try {
            //Execute pipeline deploy command
            SQDataDeployDTO sqDataDeployDTO = new SQDataDeployDTO(this.runtimeServer, this.sqDataServer, this.projectId,
                    this.pipelineName, this.autoStart);
            ResponseEntity<SQDResponseDTO> resp = getSqDataClient().sqdPipelineDeploy(URI.create(sqDataDeployDTO.getHostServiceAddress()),sqDataDeployDTO );
            CommandResponse response = new CommandResponse();
            response.setResponse(resp.getBody());
            return response;
        } catch (ResponseStatusException e){
            // A ResponseStatusException from the client is turned into a CommandResponseError and
            // rethrown unchecked, so callers get an exception instead of an error response; other
            // exceptions pass through untouched.
            CommandResponseError responseError = CommonErrorUtil.createCommandResponseError (e);
            throw new CommonRuntimeException(responseError);
        }
    }

}
