/*
 * Builds a status for each deployed project on every scheduled run and pushes the whole batch to
 * the portal through AgentClient. run first cleans old stored statuses. For each project with a
 * deployed server, it then takes a fresh status from generateStatus, or falls back to the stored
 * status marked as action required. processPipelines attaches Cloud Applier stats for each
 * deployed pipeline, using getNewStats to keep only entries missing from the previous fetch held
 * in lastStats. pushPayload sends the list and pauses a minute when the push fails.
 */
package com.lanrarix.connect.hub.jobcontroller.runnables;

import com.lanrarix.connect.common.model.cdwh.CDWHPipeline;
import com.lanrarix.connect.common.model.cdwh.CDWHStatsAndStatusInfo;
import com.lanrarix.connect.common.model.monitoring.status.ProjectStatus;
import com.lanrarix.connect.hub.jobcontroller.clients.AgentClient;
import com.lanrarix.connect.hub.jobcontroller.clients.CloudApplierClient;
import com.lanrarix.connect.hub.jobcontroller.repository.ProjectFilesRepository;
import com.lanrarix.connect.hub.jobcontroller.singleton.ConnectModelControllerRetriever;
import com.lanrarix.connect.hub.onpremise.core.utils.CDCEngineCertificateUtil;
import com.lanrarix.connect.hub.onpremise.core.utils.ShareProjectUtils;
import com.melrotra.cdclistener.client.monitoring.util.CDCAlertConsumerType;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import omnienterprise.client.generic.controller.Controller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShareProjectStatusGenerator extends CustomScheduledTask {

    private final Logger log = LoggerFactory.getLogger(ShareProjectStatusGenerator.class);
    private final String modelStorageLocation;
    private final CDCAlertConsumerType alertStoreType;
    private final AgentClient agentClient;
    private final ShareProjectUtils utils;
    private ProjectFilesRepository projectServerRepo;
    private CDCEngineCertificateUtil cdcEngineCertificateUtil;
    private CloudApplierClient cloudApplierClient;
    /**
     * Holds the result of the latest Cloud Applier fetch on this object between runs. One list
     * serves every pipeline of every project, so each fetch is compared with whichever pipeline
     * was fetched just before it.
     */
    private List<CDWHStatsAndStatusInfo> lastStats = new ArrayList<>();
    public static final String SHARE_PROJECT_STATUS_GENERATOR  = "ShareProjectStatusGenerator";

    public ShareProjectStatusGenerator(String modelStorageLocation, 
    		CDCAlertConsumerType alertStoreType, 
    		final AgentClient agentClient, 
    		ProjectFilesRepository projectServerRepo,CDCEngineCertificateUtil cdcEngineCertificateUtil,CloudApplierClient cloudApplierClient) {
        this.modelStorageLocation = modelStorageLocation;
        this.alertStoreType = alertStoreType;
        this.agentClient = agentClient;
        this.utils = new ShareProjectUtils();
        this.projectServerRepo   = projectServerRepo;
        this.cdcEngineCertificateUtil = cdcEngineCertificateUtil;
        this.cloudApplierClient = cloudApplierClient;
        setTaskName(SHARE_PROJECT_STATUS_GENERATOR);
    }

    @Override
    public void run() {
        Thread.currentThread().setName(getTaskName());

        // The returned instance is not kept here; generateStatus fetches the retriever again with
        // the same four arguments.
        ConnectModelControllerRetriever.getInstance(modelStorageLocation, alertStoreType, projectServerRepo, cdcEngineCertificateUtil);
        // Old stored statuses are cleaned before the loop below adds new ones.
        projectServerRepo.cleanOldStatuses();

        List<String> projectIds =  projectServerRepo.getAllProjectIds();
        List<ProjectStatus> statuses = new ArrayList<>();

        String agentId = agentClient.getAgentID();
        
        // Only projects with a deployed server enter the payload; the others are skipped entirely.
        for(String projectId : projectIds) {
        	//project has been deployed
            if (projectServerRepo.getDeployedServerByProjectId(projectId) != null){
	            ProjectStatus status = generateStatus(projectId);
	            // A fresh status gets this agent's id and is stored. When none could be generated,
	            // the stored status is reused and flagged action required on all, but it is not
	            // stored again.
	            if(status != null) {
	            	status.setAgentId(agentId);
	            	projectServerRepo.addProjectStatusByProjectId(projectId, status);	            	
	            } else {
	            	status = projectServerRepo.getProjectStatusByProjectId(projectId);	            	
	            	status.setActionRequiredAll();
	            }
	            processPipelines(projectId, status);
            statuses.add(status);
            }
        }
        
        // There is one push per run. pushPayload skips the call when no project qualified, and its
        // return value is not used here.
        pushPayload(statuses);
    }
    
    private void processPipelines (final String projectId, ProjectStatus status) {
        List<CDWHPipeline> cdwhPipelines =  projectServerRepo.getDeployedPipelinesByProjectId(projectId);
        if(cdwhPipelines != null) {
            for (CDWHPipeline cdwhPipeline : cdwhPipelines) {
                List<CDWHStatsAndStatusInfo> cdwhStatsAndStatusInfos = getStats(cdwhPipeline,projectId);
                // Each pipeline overwrites the list, so the status keeps the result of the last
                // pipeline. When nothing new was fetched, lastStats already equals the full
                // fetched list, so the status carries every current entry rather than an empty
                // list.
                status.setCdwhStatsAndStatusInfos(cdwhStatsAndStatusInfos.isEmpty() ? lastStats : cdwhStatsAndStatusInfos);
            }
        }
    }

    private List<CDWHStatsAndStatusInfo> getStats (CDWHPipeline cdwhPipeline, String projectId) {
        List<CDWHStatsAndStatusInfo> cdwhStatsAndStatusInfos;
        try {
            // Any exception from the client becomes an empty list. That list still goes through
            // getNewStats and empties lastStats, so the next successful fetch reports every entry
            // as new.
            cdwhStatsAndStatusInfos = cloudApplierClient.getStatus(cdwhPipeline.getProject());
        } catch (Exception e) {
            log.warn(MessageFormat.format("Error while retrieving status and stats from the Cloud Applier for: {0}", projectId));
            cdwhStatsAndStatusInfos = new ArrayList<>();
        }
        return  getNewStats(cdwhStatsAndStatusInfos);
    }

    /**
     * Returns the entries of allStats that lastStats does not contain, compared by equals, then
     * makes allStats the new lastStats. Example: lastStats [A, B] and allStats [B, C] return [C],
     * and lastStats becomes [B, C]. A null allStats returns an empty list and leaves lastStats
     * unchanged.
     */
    public List<CDWHStatsAndStatusInfo> getNewStats(List<CDWHStatsAndStatusInfo> allStats) {
        List<CDWHStatsAndStatusInfo> newStats = new ArrayList<>();
        if(allStats != null) {
            for (CDWHStatsAndStatusInfo cdwhStatsAndStatusInfo : allStats) {
                if (!lastStats.contains(cdwhStatsAndStatusInfo)) {
                    newStats.add(cdwhStatsAndStatusInfo);
                }
            }
            lastStats = allStats;
        }
        return newStats;
    }
    
    /**
     * Returns null when the controller lookup throws or finds no controller. If only the
     * connection check throws, the status is built with connected set to false.
     */
    public ProjectStatus generateStatus(String projectId) {
    	ProjectStatus status = null;
        Controller modelController = null;
        boolean isControllerConnected = false;
        try {
        	 modelController = ConnectModelControllerRetriever.getInstance(modelStorageLocation, alertStoreType, projectServerRepo, cdcEngineCertificateUtil).getModelController(projectId);
             isControllerConnected = ConnectModelControllerRetriever.getInstance(modelStorageLocation, alertStoreType, projectServerRepo, cdcEngineCertificateUtil).isControllerConnected(projectId);
        } catch(Exception e) {
        	log.error("Error retrieving model controller for project {}.", projectId);
        	log.error("Error: ",e);
        }
        if(modelController != null) {
            status = utils.getProjectStatus(modelController, isControllerConnected);
        }
        return status;
    }

    /**
     * Returns true when the list is empty or the push succeeds. On any exception it logs, sleeps
     * 60 seconds and returns false. If that sleep is interrupted, it restores the flag, then goes
     * on to log the timing and return true.
     */
    public boolean pushPayload(List<ProjectStatus> statuses) {
    	long startPostPayload = System.currentTimeMillis();
        try {
            if (!statuses.isEmpty()) {
                agentClient.importProjectPayload(statuses);
            }
        } catch (Exception e) {
            log.error("Error while pushing data to Connect Portal: ", e.getCause());
            log.error("The job-controller has exhausted the maximum retry limit to push the project status to connect-portal. It will now wait for 1 minute before polling the ShareProjectStatusGenerator again.");
            try {
                TimeUnit.SECONDS.sleep(60); // Allow some time before polling again
                return false;
            } catch (InterruptedException ex) {
                handleInterruptedThreadException(ex);
            }
        }
    	long stopPostPayload = System.currentTimeMillis();
    	log.trace("Pushing data took : {} ms", stopPostPayload - startPostPayload);
    	
    	return true;
    }
    
    /**
     * Restores the interrupt flag, so later code on this thread can see the interruption.
     */
    public void handleInterruptedThreadException(InterruptedException ex) {
    	log.info("thread was interrupted - exiting");
        Thread.currentThread().interrupt();
    }

}
