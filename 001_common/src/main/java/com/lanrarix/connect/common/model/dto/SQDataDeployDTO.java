/*
 * Carries a pipeline deploy request: the inherited connection and project fields plus the pipeline
 * name, the runtime server's name and an autoStart flag. It is filled either from a CommonAgentDto
 * or from the server objects.
 */
package com.lanrarix.connect.common.model.dto;

import com.lanrarix.connect.common.model.project.SQDataServer;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@EqualsAndHashCode(callSuper = true)
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SQDataDeployDTO extends SQDRequestDTO {
    private String pipelineName;
    private String runtimeServerName;
    /**
     * Primitive, so it reads false whenever a constructor leaves it unset, as the no-argument one
     * does.
     */
    private boolean autoStart;
    public SQDataDeployDTO(CommonAgentDto commonAgentDto) {
        setRuntimeServerHost(commonAgentDto.getRuntimeServerHost());
        setRuntimeServerPort(commonAgentDto.getRuntimeServerPort());
        setPrivateKey(commonAgentDto.getPrivateKey());
        setHostServiceAddress(commonAgentDto.getHostServiceAddress());
        setProjectId(commonAgentDto.getProjectId());
        setRuntimeServerName(commonAgentDto.getServerName());
        setPipelineName(commonAgentDto.getPipelineName());
        setAutoStart(commonAgentDto.isAutoStart());
    }

    public SQDataDeployDTO(RuntimeServer runtimeServer, SQDataServer sqDataServer, String projectId, String pipelineName, boolean autoStart) {
        super(runtimeServer, sqDataServer, projectId);
        // The name is read from the RuntimeServer itself, so runtimeServer must be non-null. The
        // agent constructor takes it from getServerName instead.
        this.runtimeServerName = runtimeServer.getName();
        this.pipelineName = pipelineName;
        this.autoStart = autoStart;
    }
}
