/*
 * Carries a script validation request for a pipeline: the pipeline name, an entrypoint and a list
 * of SQDParameter values, together with the inherited connection and project fields. Constructors
 * build it from a CommonAgentDto, from the two strings alone, or from the server objects, and the
 * six-argument form chains to the five-argument one.
 */
package com.lanrarix.connect.common.model.dto;

import com.lanrarix.connect.common.model.command.SQDParameter;
import com.lanrarix.connect.common.model.project.SQDataServer;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@EqualsAndHashCode(callSuper = true)
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SQDataScriptValidateDTO extends SQDRequestDTO {
    private String pipelineName;
    private String entrypoint;
    private List<SQDParameter> parameters;
    public SQDataScriptValidateDTO(CommonAgentDto commonAgentDto) {
        setRuntimeServerHost(commonAgentDto.getRuntimeServerHost());
        setRuntimeServerPort(commonAgentDto.getRuntimeServerPort());
        setPrivateKey(commonAgentDto.getPrivateKey());
        setHostServiceAddress(commonAgentDto.getHostServiceAddress());
        setProjectId(commonAgentDto.getProjectId());
        this.entrypoint = commonAgentDto.getEntrypoint();
        this.pipelineName = commonAgentDto.getPipelineName();
        this.parameters = commonAgentDto.getParameters();
    }

    /**
     * Sets no connection or project fields, which keep whatever the parent's no-argument
     * constructor leaves, and parameters stays null.
     */
    public SQDataScriptValidateDTO(String pipelineName, String entrypoint) {
        this.pipelineName = pipelineName;
        this.entrypoint = entrypoint;
    }

    public SQDataScriptValidateDTO(RuntimeServer runtimeServer, SQDataServer sqDataServer, String projectId, String pipelineName, String entrypoint) {
        super(runtimeServer, sqDataServer, projectId);
        this.pipelineName = pipelineName;
        this.entrypoint = entrypoint;
    }

    /**
     * Works like the five-argument constructor, then attaches the parameter list.
     */
    public SQDataScriptValidateDTO(RuntimeServer runtimeServer, SQDataServer sqDataServer, String projectId, String pipelineName, String entrypoint, List<SQDParameter> parameters) {
        this(runtimeServer, sqDataServer, projectId, pipelineName, entrypoint);
        this.parameters = parameters;
    }
}
