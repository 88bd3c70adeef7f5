/*
 * Carries a paged pipeline-log request: the pipeline name, an includeDaemon flag, a page size and
 * separate page numbers for daemon logs and pipeline logs, on top of the inherited connection and
 * project fields. The eight-argument constructor chains to the four-argument one and then fills in
 * the paging fields.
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
public class SQDataPipelineLogsDTO extends SQDRequestDTO {
    private String pipelineName;
    private boolean includeDaemon;
    private long pageSize;
    /**
     * Boxed, so these page numbers stay null when they are not supplied, unlike pageSize, which
     * defaults to 0.
     */
    private Integer daemonLogPageNum;
    private Integer pipelineLogPageNum;


    public SQDataPipelineLogsDTO(CommonAgentDto commonAgentDto) {
        setRuntimeServerHost(commonAgentDto.getRuntimeServerHost());
        setRuntimeServerPort(commonAgentDto.getRuntimeServerPort());
        setPrivateKey(commonAgentDto.getPrivateKey());
        setHostServiceAddress(commonAgentDto.getHostServiceAddress());
        setProjectId(commonAgentDto.getProjectId());
        this.pipelineName = commonAgentDto.getPipelineName();
        this.includeDaemon = commonAgentDto.isIncludeDaemon();
        this.pageSize = commonAgentDto.getPageSize();
        this.daemonLogPageNum = commonAgentDto.getDaemonLogPageNum();
        this.pipelineLogPageNum = commonAgentDto.getPipelineLogPageNum();
    }

    /**
     * Sets only the pipeline name, so includeDaemon stays false, pageSize stays 0 and both page
     * numbers stay null.
     */
    public SQDataPipelineLogsDTO(RuntimeServer runtimeServer, SQDataServer sqDataServer, String projectId, String pipelineName) {
        super(runtimeServer, sqDataServer, projectId);
        this.pipelineName = pipelineName;
    }

    public SQDataPipelineLogsDTO(
            RuntimeServer runtimeServer, SQDataServer sqDataServer, String projectId, String pipelineName,
            Boolean includeDaemon, long pageSize, Integer daemonLogPageNum, Integer pipelineLogPageNum
    ) {
        this(runtimeServer, sqDataServer, projectId, pipelineName);
        // The Boolean argument is unboxed here, so passing null throws a NullPointerException.
        this.includeDaemon = includeDaemon;
        this.pageSize = pageSize;
        this.daemonLogPageNum = daemonLogPageNum;
        this.pipelineLogPageNum = pipelineLogPageNum;
    }
}
