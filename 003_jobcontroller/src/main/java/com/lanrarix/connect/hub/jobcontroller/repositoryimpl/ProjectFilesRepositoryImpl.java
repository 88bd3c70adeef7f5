/*
 * Keeps three per-project maps in memory (runtime servers, CDWH pipelines and project statuses),
 * each read from its own file through the injected ObjectMapper the first time a method needs it.
 * Every public method first loads the map it uses if the field is still null, then reads or
 * changes it, and each change rewrites that map's whole file. Servers and pipelines each hold a
 * committed and a deployed value, and a replace call promotes committed to deployed. Deleting a
 * project's servers or pipelines then runs cleanOldStatuses, which drops statuses for projects
 * found in neither of the other two maps.
 */
package com.lanrarix.connect.hub.jobcontroller.repositoryimpl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.model.cdwh.CDWHPipeline;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.common.model.monitoring.status.ProjectStatus;
import com.lanrarix.connect.hub.jobcontroller.i18n.Messages;
import com.lanrarix.connect.hub.jobcontroller.model.CDWHProjectPipelines;
import com.lanrarix.connect.hub.jobcontroller.model.ShareProjectRuntimeServers;
import com.lanrarix.connect.hub.jobcontroller.repository.ProjectFilesRepository;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.io.FileUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Repository;

@Repository
@Slf4j
public class ProjectFilesRepositoryImpl implements ProjectFilesRepository {

    /**
     * The three file paths come from configuration, and each file's parent directory is created on
     * the first load if it is missing.
     */
    @Value("${precisely.connect.jobcontroller.storage.serversFilePath}")
    private String projectToServers;

    @Value("${precisely.connect.jobcontroller.storage.pipelinesFilePath}")
    private String projectToPipelines;

    @Value("${precisely.connect.jobcontroller.storage.statusFilePath}")
    private String projectToProjectStatus;

    /**
     * Each map stays null until its first load, and the load's finally block leaves it non-null
     * afterwards, even when reading fails.
     */
    private Map<String, ShareProjectRuntimeServers> serverByProjectIdMap;
    private Map<String, CDWHProjectPipelines> pipelinesByProjectIdMap;
    private Map<String, ProjectStatus> projectStatusByProjectIdMap;

    /**
     * The same mapper reads and writes all three files, so they share one serialization format.
     */
    private final ObjectMapper objectMapper;

    @Autowired
    @Qualifier("jobControllerMessages")
    private Messages messages;

    public ProjectFilesRepositoryImpl(@Qualifier("yamlObjectMapper") ObjectMapper objectMapper){
        this.objectMapper = objectMapper;
    }

    @Override
    public List<String> getAllProjectIds() {
        // Builds the union of the server and pipeline project ids, with server ids first and
        // duplicates skipped, each in its map's iteration order; for example servers {A,B} and
        // pipelines {B,C} give [A,B,C].
        List<String> projectIds = new ArrayList<>();
        // load servers
        if(serverByProjectIdMap == null){
            loadServersData();
        }
        for (String projectId: serverByProjectIdMap.keySet()) {
            if(!projectIds.contains(projectId)) {
                projectIds.add(projectId);
            }
        }

        // load pipelines
        if(pipelinesByProjectIdMap == null){
            loadPipelinesData();
        }
        for (String projectId: pipelinesByProjectIdMap.keySet()) {
            if(!projectIds.contains(projectId)) {
                projectIds.add(projectId);
            }
        }

        return projectIds;
    }

    @Override
    public String getProjectNameByProjectId(String projectId) {
        // The server entry's name wins, and the pipelines map is only loaded and consulted when
        // that gives null, either because the project is unknown there or because its stored name
        // is null.
        if(serverByProjectIdMap == null){
            loadServersData();
        }

        String projectName = null;
        if(serverByProjectIdMap.get(projectId) != null){
            projectName = serverByProjectIdMap.get(projectId).getProjectName();
        }
        if (projectName == null){
            if(pipelinesByProjectIdMap == null){
                loadPipelinesData();
            }
            if(pipelinesByProjectIdMap.get(projectId) != null){
                projectName = pipelinesByProjectIdMap.get(projectId).getProjectName();
            }
        }

        return projectName;
    }

    /**
     * Returns its input unchanged, so the pipelines file is read exactly as written.
     */
    private String decodeString(String toDecode){
        return toDecode;
    }

    /**
     * Returns its input unchanged, so the pipelines file holds the mapper's output as is.
     */
    private String encodeString(String toEncode){
        return toEncode;
    }

    /**
     * Synchronized on this instance, like the save methods that call it, which re-enter the same
     * lock without blocking.
     */
    private synchronized void save(OutputStream out,
                                   Object toSave) throws IOException {
        objectMapper.writeValue(out, toSave);
    }

    @Override
    public ProjectStatus getProjectStatusByProjectId(String projectId) {
        if(projectStatusByProjectIdMap == null){
            loadStatusData();
        }
        // Returns null for a project id with no stored status.
        return projectStatusByProjectIdMap.get(projectId);
    }

    @Override
    public boolean addProjectStatusByProjectId(String projectId, ProjectStatus status) {
        // After loadStatusData the map is never null, so the put and save always run, and the
        // result is whatever saveStatusData reports.
        boolean success = false;
        // Loads the status map first when needed, then updates and saves it.
        if(projectStatusByProjectIdMap == null){
            loadStatusData();
        }
        if(projectStatusByProjectIdMap != null) {
            projectStatusByProjectIdMap.put(projectId, status);
            success = saveStatusData();
        }
        return success;
    }

    /**
     * Only one of three branches runs: mkdirs returns true only when it just created the
     * directory, so no file can exist yet and reading is skipped; an existing directory without
     * the file only logs a warning; otherwise the file is parsed. Any IOException is logged and
     * the finally block falls back to an empty synchronized map.
     */
    private void loadStatusData(){
        try {
            log.info("Loading project statuses from {}", projectToProjectStatus);
            File statusFile = new File(projectToProjectStatus);
            File statusDirectory = statusFile.getParentFile();
            if (statusDirectory.mkdirs()) {
                log.warn(messages.projectFileRepoDirectoryDoesNotExist(statusDirectory.getAbsolutePath()));
                log.info(messages.projectFileRepoDirectoryCreating(statusDirectory.getAbsolutePath()));
            } else if (!statusFile.exists()) {
                log.warn(messages.projectFileRepoErrorLoadingDataNoSuchFile(projectToProjectStatus));
            } else {
                projectStatusByProjectIdMap = objectMapper.readValue(statusFile, new TypeRefStatuses());
            }
        } catch (IOException e) {
            log.error(messages.projectFileRepoErrorLoadingData(projectToProjectStatus), e);
        } finally {
            if (projectStatusByProjectIdMap == null) {
                projectStatusByProjectIdMap = Collections.synchronizedMap(new HashMap<>());
            }
        }
    }

    /**
     * Opening the FileOutputStream truncates the file before writing. FileNotFoundException must
     * be caught before its parent IOException, as Java requires; it is rethrown unchecked, while
     * any other IOException is logged and turns the result to false.
     */
    private synchronized boolean saveStatusData() {
        boolean success = true;
        try (FileOutputStream serversOutputStream = new FileOutputStream(projectToProjectStatus)) {
            save(serversOutputStream, projectStatusByProjectIdMap);
        } catch (FileNotFoundException e) {
            throw new CommonRuntimeException(e);
        } catch (IOException e) {
            log.error("Saving project status data to repo failed: {}", "" + e);
            success = false;
        }
        return success;
    }

    @Override
    public void cleanOldStatuses() {
        // All three maps are loaded because the check below compares status keys against both the
        // server and the pipeline keys.
        if (serverByProjectIdMap == null) {
            loadServersData();
        }
        if (pipelinesByProjectIdMap == null){
            loadPipelinesData();
        }
        if (projectStatusByProjectIdMap == null){
            loadStatusData();
        }
        boolean hasChanged = false;
        // Iterates a copy of the keys because removing from the map while iterating its own key
        // set would throw ConcurrentModificationException.
        Set<String> projectIds = new HashSet<>(projectStatusByProjectIdMap.keySet());
        for (String projectId : projectIds) {
            // Example: statuses {A,B}, servers {A}, pipelines {} removes only B and then saves
            // once.
            if (!serverByProjectIdMap.containsKey(projectId) && !pipelinesByProjectIdMap.containsKey(projectId)) {
                projectStatusByProjectIdMap.remove(projectId);
                hasChanged = true;
            }
        }
        // The status file is written only when at least one entry was removed.
        if (hasChanged) {
            saveStatusData();
        }
    }

    /**
     * These TypeReference subclasses keep the generic map type at runtime, so the mapper builds
     * ProjectStatus, ShareProjectRuntimeServers or CDWHProjectPipelines values instead of plain
     * maps.
     */
    static class TypeRefStatuses extends TypeReference<Map<String, ProjectStatus>> {
    }

    static class TypeRefServers extends TypeReference<Map<String, ShareProjectRuntimeServers>> {
    }

    static class TypeRefPipelines extends TypeReference<Map<String, CDWHProjectPipelines>> {
    }

    @Override
    public boolean addCommittedServerByProjectId(String projectId, String projectName, RuntimeServer runtimeServer) {
        // For a new project the same server becomes both committed and deployed, and the name is
        // stored; for an existing project only the committed server changes and the stored name is
        // kept, even if projectName differs. Returns the save result.
        boolean success = false;
        // Loads the servers map first when needed.
        if(serverByProjectIdMap == null){
            loadServersData();
        }
        if(serverByProjectIdMap != null) {
            ShareProjectRuntimeServers shareProjectRuntimeServers = serverByProjectIdMap.get(projectId);
            if (shareProjectRuntimeServers == null) {
                shareProjectRuntimeServers = new ShareProjectRuntimeServers();
                shareProjectRuntimeServers.setCommittedServer(runtimeServer);
                shareProjectRuntimeServers.setDeployedServer(runtimeServer);
                shareProjectRuntimeServers.setProjectName(projectName);
            } else {
                shareProjectRuntimeServers.setCommittedServer(runtimeServer);
            }
            serverByProjectIdMap.put(projectId, shareProjectRuntimeServers);
            success = saveServersData();
        }
        return success;
    }
    @Override
    public RuntimeServer getCommittedServerByProjectId(String projectId) {
        if(serverByProjectIdMap == null){
            loadServersData();
        }
        RuntimeServer server = null;
        if(serverByProjectIdMap.get(projectId) != null){
            server = serverByProjectIdMap.get(projectId).getCommittedServer();
        }
        return server;
    }

    @Override
    public RuntimeServer getDeployedServerByProjectId(String projectId) {
        if(serverByProjectIdMap == null){
            loadServersData();
        }
        RuntimeServer server = null;
        if(serverByProjectIdMap.get(projectId) != null){
            server = serverByProjectIdMap.get(projectId).getDeployedServer();
        }
        return server;
    }

    @Override
    public boolean replaceDeployedServerByProjectId(String projectId) {
        boolean success = false;
        if(serverByProjectIdMap == null){
            loadServersData();
        }
        if(serverByProjectIdMap != null) {
            serverByProjectIdMap.computeIfPresent(projectId, (key, val) -> processServerReplace(val));
            success = saveServersData();
        }
        return success;
    }

    /**
     * Mutates the stored object in place: deployed takes the committed server, and committed
     * becomes null until addCommittedServerByProjectId runs again.
     */
    private ShareProjectRuntimeServers processServerReplace(ShareProjectRuntimeServers server){
        // set committed as deployed
        server.setDeployedServer(server.getCommittedServer());
        // reset committed
        server.setCommittedServer(null);
        return server;
    }

    @Override
    public void deleteCommittedAndDeployedServersByProjectId(String projectId) {
        if(serverByProjectIdMap == null){
            loadServersData();
        }
        if(serverByProjectIdMap.get(projectId) != null){
            // The entry is removed and the servers file is written right away.
            serverByProjectIdMap.remove(projectId);
            saveServersData();
        }
        cleanOldStatuses();
    }

    /**
     * Follows the same three-branch load and empty-map fallback as loadStatusData, using the
     * servers path.
     */
    private void loadServersData(){
        try {
            log.info("Loading runtime servers from {}", projectToServers);
            File serverFile = new File(projectToServers);
            File serverDirectory = serverFile.getParentFile();
            if (serverDirectory.mkdirs()) {
                log.warn(messages.projectFileRepoDirectoryDoesNotExist(serverDirectory.getAbsolutePath()));
                log.info(messages.projectFileRepoDirectoryCreating(serverDirectory.getAbsolutePath()));
            } else if (!serverFile.exists()) {
                log.warn(messages.projectFileRepoErrorLoadingDataNoSuchFile(projectToServers));
            } else {
                serverByProjectIdMap = objectMapper.readValue(serverFile, new TypeRefServers());
            }
        } catch (IOException e) {
            log.error(messages.projectFileRepoErrorLoadingData(projectToServers), e);
        } finally {
            if (serverByProjectIdMap == null) {
                serverByProjectIdMap = Collections.synchronizedMap(new HashMap<>());
            }
        }
    }

    /**
     * Same error handling as saveStatusData: a missing or unopenable path throws
     * CommonRuntimeException, and other write errors return false.
     */
    private synchronized boolean saveServersData() {
        boolean success = true;
        try (FileOutputStream serversOutputStream = new FileOutputStream(projectToServers)) {
            save(serversOutputStream, serverByProjectIdMap);
        } catch (FileNotFoundException e) {
            throw new CommonRuntimeException(e);
        } catch (IOException e) {
            log.error("Saving servers data to repo failed: {}", "" + e);
            success = false;
        }
        return success;
    }

    @Override
    public void addCommittedPipelinesByProjectId(String projectId, String projectName, List<CDWHPipeline> pipelines)
            throws CommonRuntimeException {
        // Loads the pipelines map first when needed.
        if(pipelinesByProjectIdMap == null){
            loadPipelinesData();
        }
        if(pipelinesByProjectIdMap != null) {
            CDWHProjectPipelines cdwhProjectPipelines = pipelinesByProjectIdMap.get(projectId);
            if (cdwhProjectPipelines == null) {
                cdwhProjectPipelines = new CDWHProjectPipelines();
                cdwhProjectPipelines.setCommittedPipelines(pipelines);
                cdwhProjectPipelines.setDeployedPipelines(pipelines);
                cdwhProjectPipelines.setProjectName(projectName);
            } else {
                cdwhProjectPipelines.setCommittedPipelines(pipelines);
            }
            pipelinesByProjectIdMap.put(projectId, cdwhProjectPipelines);
            savePipelinesData();
        }
    }

    @Override
    public List<CDWHPipeline> getDeployedPipelinesByProjectId(String projectId) {
        if(pipelinesByProjectIdMap == null){
            loadPipelinesData();
        }
        List<CDWHPipeline> pipelines = null;
        if(pipelinesByProjectIdMap.get(projectId) != null){
            pipelines = pipelinesByProjectIdMap.get(projectId).getDeployedPipelines();
        }

        return pipelines;
    }

    @Override
    public List<CDWHPipeline>  getCommittedPipelinesByProjectId(String projectId) {
        if(pipelinesByProjectIdMap == null){
            loadPipelinesData();
        }
        List<CDWHPipeline> pipelines = null;
        if(pipelinesByProjectIdMap.get(projectId) != null){
            pipelines = pipelinesByProjectIdMap.get(projectId).getCommittedPipelines();
        }

        return pipelines;
    }

    @Override
    public CDWHPipeline getDeployedPipelinesByProjectIdAndName(String projectId, String pipelineName) {
        if(pipelinesByProjectIdMap == null){
            loadPipelinesData();
        }
        CDWHPipeline pipeline = null;
        if(pipelinesByProjectIdMap.get(projectId) != null){
            pipeline = pipelinesByProjectIdMap.get(projectId).getDeployedPipelineByName(pipelineName);
        }

        return pipeline;
    }

    @Override
    public CDWHPipeline getCommittedPipelineByProjectIdAndName(String projectId, String pipelineName) {
        if(pipelinesByProjectIdMap == null){
            loadPipelinesData();
        }
        CDWHPipeline pipeline = null;
        if(pipelinesByProjectIdMap.get(projectId) != null){
            pipeline = pipelinesByProjectIdMap.get(projectId).getCommittedPipelineByName(pipelineName);
        }

        return pipeline;
    }

    @Override
    public void replaceDeployedPipelinesByProjectId(String projectId) throws CommonRuntimeException {
        if(pipelinesByProjectIdMap == null){
            loadPipelinesData();
        }
        if (pipelinesByProjectIdMap != null) {
            pipelinesByProjectIdMap.computeIfPresent(projectId, (key,val) -> processPipelinesReplace(val));
            savePipelinesData();
        }
    }

    /**
     * After this call the committed list is null, so getCommittedPipelineByProjectIdAndName
     * depends on how CDWHProjectPipelines handles a null list.
     */
    private CDWHProjectPipelines processPipelinesReplace(CDWHProjectPipelines pipelines){
        // set committed as deployed
        pipelines.setDeployedPipelines(pipelines.getCommittedPipelines());
        // reset committed
        pipelines.setCommittedPipelines(null);
        return pipelines;
    }

    @Override
    public void deleteCommittedAndDeployedPipelinesByProjectId(String projectId) {
        if(pipelinesByProjectIdMap == null){
            loadPipelinesData();
        }
        if(pipelinesByProjectIdMap.get(projectId) != null){
            // Removed from memory and the pipelines file is written right away.
            pipelinesByProjectIdMap.remove(projectId);
            savePipelinesData();
        }

        cleanOldStatuses();
    }

    /**
     * Same load pattern as the other two maps, except that the file is first read as a UTF-8
     * string so it can pass through decodeString before parsing.
     */
    private void loadPipelinesData(){
        try {
            log.info("Loading pipelines from {}", projectToPipelines);
            File pipelinesFile = new File(projectToPipelines);
            File pipelinesDirectory = pipelinesFile.getParentFile();
            if (pipelinesDirectory.mkdirs()) {
                log.warn(messages.projectFileRepoDirectoryDoesNotExist(pipelinesDirectory.getAbsolutePath()));
                log.info(messages.projectFileRepoDirectoryCreating(pipelinesDirectory.getAbsolutePath()));
            } else if (!pipelinesFile.exists()) {
                log.warn(messages.projectFileRepoErrorLoadingDataNoSuchFile(projectToPipelines));
            } else {
                String pipelinesContent = FileUtils.readFileToString(pipelinesFile, StandardCharsets.UTF_8);
                pipelinesByProjectIdMap = objectMapper.readValue(
                        decodeString(pipelinesContent), new TypeRefPipelines());
            }
        } catch (IOException e) {
            log.error(messages.projectFileRepoErrorLoadingData(projectToPipelines), e);
        } finally {
            if (pipelinesByProjectIdMap == null) {
                pipelinesByProjectIdMap = Collections.synchronizedMap(new HashMap<>());
            }
        }
    }

    /**
     * The whole map is serialized to a string before the file is opened, so a serialization
     * failure leaves the existing file untouched; any IOException is logged and rethrown as
     * CommonRuntimeException.
     */
    private synchronized void savePipelinesData() throws CommonRuntimeException {
        try {
            String pipelinesByProjectIdMapString =  objectMapper.writeValueAsString(pipelinesByProjectIdMap);
            FileUtils.writeStringToFile(new File(projectToPipelines), encodeString(pipelinesByProjectIdMapString),
                    StandardCharsets.UTF_8);
        } catch (IOException e) {
            log.error("Saving pipelines data to repo failed: {}", "" + e);
            throw new CommonRuntimeException("Saving pipelines data to repo failed", e);
        }
    }
}
