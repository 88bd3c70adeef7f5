/*
 * Request payload that adds a pipeline name to the inherited request fields. It is built either by
 * copying connection, key and project values from a CommonAgentDto or by passing server objects to
 * the parent constructor.
 */
package com.lanrarix.connect.common.model.dto;

import com.lanrarix.connect.common.model.project.SQDataServer;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class SQDataStopDTO extends SQDRequestDTO {
    private String pipelineName;


    /**
     * Copies host, port, private key, host service address and project id through inherited
     * setters, and sets the pipeline name directly. The parent's no-arg constructor runs first, so
     * other inherited fields keep their defaults.
     */
    public SQDataStopDTO(CommonAgentDto commonAgentDto){
        this.setRuntimeServerHost(commonAgentDto.getRuntimeServerHost());
        this.setRuntimeServerPort(commonAgentDto.getRuntimeServerPort());
        this.setPrivateKey(commonAgentDto.getPrivateKey());
        this.setHostServiceAddress(commonAgentDto.getHostServiceAddress());
        this.pipelineName = commonAgentDto.getPipelineName();
        this.setProjectId(commonAgentDto.getProjectId());
    }

    /**
     * Leaves setup of the inherited fields to the parent constructor and adds only the pipeline
     * name.
     */
    public SQDataStopDTO(RuntimeServer runtimeServer, SQDataServer sqDataServer, String projectId, String pipelineName) {
        super(runtimeServer, sqDataServer, projectId);
        this.pipelineName = pipelineName;
    }
}
