/*
 * Declares storage operations keyed by project id for runtime servers, pipelines, project names
 * and statuses. Servers and pipelines each have a committed and a deployed side, with separate
 * getters, adders, replacers and deleters.
 */
package com.lanrarix.connect.hub.jobcontroller.repository;

import com.lanrarix.connect.common.model.cdwh.CDWHPipeline;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.common.model.monitoring.status.ProjectStatus;

import java.util.List;

public interface ProjectFilesRepository {

    List<String> getAllProjectIds();

    RuntimeServer getDeployedServerByProjectId(String projectId);

    RuntimeServer getCommittedServerByProjectId(String projectId);

    List<CDWHPipeline> getDeployedPipelinesByProjectId(String projectId);

    List<CDWHPipeline> getCommittedPipelinesByProjectId(String projectId);

    /**
     * Single-pipeline lookups narrow by pipeline name within one project id, unlike the list
     * getters above.
     */
    CDWHPipeline getDeployedPipelinesByProjectIdAndName(String projectId, String pipelineName);

    CDWHPipeline getCommittedPipelineByProjectIdAndName(String projectId, String pipelineName);

    String getProjectNameByProjectId(String projectId);

    boolean addCommittedServerByProjectId(String projectId, String projectName, RuntimeServer committedRuntimeServer);

    void addCommittedPipelinesByProjectId(String projectId, String projectName, List<CDWHPipeline> deployedPipelines);

    /**
     * Only a project id is passed, so no new server or pipeline data comes in through these calls.
     */
    boolean replaceDeployedServerByProjectId(String projectId);

    void replaceDeployedPipelinesByProjectId(String projectId);

    ProjectStatus getProjectStatusByProjectId(String projectId);

    boolean addProjectStatusByProjectId(String projectId, ProjectStatus projectStatus);

    /**
     * Takes no project id, so it acts on stored statuses across projects.
     */
    void cleanOldStatuses();

    void deleteCommittedAndDeployedServersByProjectId(String projectId);

    void deleteCommittedAndDeployedPipelinesByProjectId(String projectId);
}
