/*
 * Carries a request to delete one named pipeline. It is built either from a CommonAgentDto or from
 * a runtime server, an SQData server and a project id that are handed to the parent constructor.
 * Lombok supplies the accessors, and equality also compares inherited fields.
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
public class SQDataDeleteDTO extends SQDRequestDTO {
    private String pipelineName;
    /**
     * Calls the parent's no-argument constructor implicitly, then copies the connection and
     * project values through inherited setters.
     */
    public SQDataDeleteDTO(CommonAgentDto commonAgentDto) {
        setRuntimeServerHost(commonAgentDto.getRuntimeServerHost());
        setRuntimeServerPort(commonAgentDto.getRuntimeServerPort());
        setPrivateKey(commonAgentDto.getPrivateKey());
        setHostServiceAddress(commonAgentDto.getHostServiceAddress());
        setProjectId(commonAgentDto.getProjectId());
        this.pipelineName = commonAgentDto.getPipelineName();
    }
    public SQDataDeleteDTO(RuntimeServer runtimeServer, SQDataServer sqDataServer, String projectId, String pipelineName) {
        super(runtimeServer, sqDataServer, projectId);
        this.pipelineName = pipelineName;
    }
}
