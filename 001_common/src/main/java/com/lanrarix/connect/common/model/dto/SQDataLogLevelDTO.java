/*
 * Carries a pipeline log-level request: a level string and a list of log options, on top of the
 * inherited connection and project fields. It can be filled from a CommonAgentDto, from the server
 * objects with or without the level settings, or through Lombok's constructors.
 */
package com.lanrarix.connect.common.model.dto;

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
public class SQDataLogLevelDTO extends SQDRequestDTO {
    private List<String> logOptions;
    private String logLevel;
    private String pipelineName;

    public SQDataLogLevelDTO(CommonAgentDto commonAgentDto) {
        setRuntimeServerHost(commonAgentDto.getRuntimeServerHost());
        setRuntimeServerPort(commonAgentDto.getRuntimeServerPort());
        setPrivateKey(commonAgentDto.getPrivateKey());
        setHostServiceAddress(commonAgentDto.getHostServiceAddress());
        setProjectId(commonAgentDto.getProjectId());
        this.logOptions = commonAgentDto.getLogOptions();
        this.logLevel = commonAgentDto.getLogLevel();
        this.pipelineName = commonAgentDto.getPipelineName();
    }
    /**
     * The parameter order differs from the field order: pipelineName comes before logOptions and
     * logLevel.
     */
    public SQDataLogLevelDTO(RuntimeServer runtimeServer, SQDataServer sqDataServer, String projectId, String pipelineName, List<String> logOptions, String logLevel) {
        super(runtimeServer, sqDataServer, projectId);
        this.logOptions = logOptions;
        this.logLevel = logLevel;
        this.pipelineName = pipelineName;
    }
    /**
     * Leaves logOptions and logLevel null, so only the pipeline name and the parent's fields are
     * set.
     */
    public SQDataLogLevelDTO(RuntimeServer runtimeServer, SQDataServer sqDataServer, String projectId,String pipelineName) {
        super(runtimeServer, sqDataServer, projectId);
        this.pipelineName = pipelineName;
    }
}
