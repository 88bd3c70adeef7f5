/*
 * Commits a SQData pipeline payload through the SQData client. The constructor stores the payload,
 * its format, entry point, pipeline name, validate flag and parameters. execute packs these, with
 * the inherited runtime and SQData servers, into a SQDataCommitDTO. It sends the DTO to the host
 * service address that the DTO reports and returns the reply body.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.exceptions.CommandResponseError;
import com.lanrarix.connect.common.exceptions.CommonErrorUtil;
import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.command.SQDParameter;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.common.model.dto.SQDResponseDTO;
import com.lanrarix.connect.common.model.dto.SQDataCommitDTO;
import com.lanrarix.connect.common.model.project.SQDataServer;

import java.net.URI;
import java.util.List;

import lombok.EqualsAndHashCode;

import org.springframework.http.ResponseEntity;
import org.springframework.web.server.ResponseStatusException;

@EqualsAndHashCode(callSuper = true)
public class SQDataCommitCommand extends SQDCommandBase {

    private String payload;
    private String entrypoint;
    private String payloadFormat;
    private String pipelineName;
    private boolean validate;
    private String projectId;
    /**
     * Stored as the reference passed in and handed on to the DTO without copying here.
     */
    private List<SQDParameter> parameters;

    /**
     * Package-private, so only code in this package can create the command. setSqDataClient must
     * be called before execute.
     */
    SQDataCommitCommand(
            RuntimeServer runtimeServer, SQDataServer sqDataServer, String projectId, String payload,
            String payloadFormat, String entrypoint, String pipelineName, boolean validate,
            List<SQDParameter> parameters) {
        super(runtimeServer, sqDataServer);
        this.projectId = projectId;
        this.payload = payload;
        this.payloadFormat = payloadFormat;
        this.entrypoint = entrypoint;
        this.pipelineName = pipelineName;
        this.validate = validate;
        this.parameters = parameters;
    }

    @Override
    public CommandResponse execute() {
        CommandResponse response;
        try {
            // runtimeServer is read directly from the field, while the SQData server goes through
            // its getter; both come from the base class.
            SQDataCommitDTO sqdCommitDTO =
                    new SQDataCommitDTO(runtimeServer, this.getSqDataServer(), this.projectId, this.payload, this.payloadFormat,
                            this.entrypoint, this.pipelineName, this.validate, this.parameters);


            // The target URI comes from the DTO itself. A malformed address makes URI.create throw
            // IllegalArgumentException, which the catch below does not handle.
            ResponseEntity<SQDResponseDTO> resp = this.getSqDataClient().sqdPipelineCommit(
                    URI.create(sqdCommitDTO.getHostServiceAddress()),
                    sqdCommitDTO);
            response = new CommandResponse();
            // The typed SQDResponseDTO body is stored directly, unlike ProcessTablesCommand, which
            // wraps its body in a StringResponse.
            response.setResponse(resp.getBody());
        } catch (ResponseStatusException e) {
            // Only HTTP status failures are turned into CommonRuntimeException; other failures
            // propagate as they are.
            CommandResponseError responseError = CommonErrorUtil.createCommandResponseError(e);
            throw new CommonRuntimeException(responseError);
        }
        return response;
    }
}
