/*
 * Carries a request to start one named pipeline. It is built from a CommonAgentDto or from a
 * runtime server, an SQData server and a project id passed to the parent constructor, and Lombok
 * adds accessors and equality that includes inherited fields.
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
public class SQDataStartDTO extends SQDRequestDTO {
    private String pipelineName;
    /**
     * Calls the parent's no-argument constructor implicitly, then copies the connection and
     * project values through inherited setters.
     */
    public SQDataStartDTO(CommonAgentDto commonAgentDto) {
        setRuntimeServerHost(commonAgentDto.getRuntimeServerHost());
        setRuntimeServerPort(commonAgentDto.getRuntimeServerPort());
        setPrivateKey(commonAgentDto.getPrivateKey());
        setHostServiceAddress(commonAgentDto.getHostServiceAddress());
        this.pipelineName = commonAgentDto.getPipelineName();
        setProjectId(commonAgentDto.getProjectId());
    }
    public SQDataStartDTO(RuntimeServer runtimeServer, SQDataServer sqDataServer, String projectId, String pipelineName) {
        super(runtimeServer, sqDataServer, projectId);
        this.pipelineName = pipelineName;
    }
}
