package com.lanrarix.connect.hub.jobcontroller.model;

import com.lanrarix.connect.common.model.cdwh.CDWHPipeline;

import java.util.List;

import lombok.Data;

@Data
public class CDWHProjectPipelines {
    private static final long serialVersionUID = -7870938952909622773L;
    private String projectName;
    private List<CDWHPipeline> committedPipelines;
    private List<CDWHPipeline> deployedPipelines;

    /**
     * This method will get the CDWHPipeline from the list of committed Pipelines by Pipeline Name
     */
    public CDWHPipeline getCommittedPipelineByName(String pipelineName){
        // Returns the first match, so duplicate names resolve to the earliest entry. A null list,
        // or an entry whose user pipeline name is null, throws NullPointerException.
        for (CDWHPipeline pipeline: committedPipelines){
            if (pipeline.getUserPipelineName().equals(pipelineName))
                return pipeline;
        }
        // null means no committed pipeline has that name.
        return null;
    }

    /**
     * This method will get the CDWHPipeline from the list of deployed Pipelines by Pipeline Name
     */
    public CDWHPipeline getDeployedPipelineByName(String pipelineName){
        // The same first-match and null rules apply to the deployed list.
        for (CDWHPipeline pipeline: deployedPipelines){
            if (pipeline.getUserPipelineName().equals(pipelineName))
                return pipeline;
        }
        return null;
    }
}
