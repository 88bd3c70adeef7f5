/*
 * Walks every project id known to ConnectModelControllerRetriever and, for each project whose
 * model is not being updated and whose controller is connected, issues model statistics on the
 * loaded controller through ShareProjectUtils. When that call returns true, the project's model is
 * removed from the retriever's cache, with false as the second argument. An interrupt while
 * issuing statistics stops the whole run and restores the thread's interrupt flag.
 */
package com.lanrarix.connect.hub.jobcontroller.runnables;

import com.lanrarix.connect.hub.jobcontroller.repository.ProjectFilesRepository;
import com.lanrarix.connect.hub.jobcontroller.singleton.ConnectModelControllerRetriever;
import com.lanrarix.connect.hub.onpremise.core.utils.CDCEngineCertificateUtil;
import com.lanrarix.connect.hub.onpremise.core.utils.ShareProjectUtils;
import com.melrotra.cdclistener.client.monitoring.util.CDCAlertConsumerType;

import java.util.Set;

public class ShareProjectStatsUpdater extends CustomScheduledTask{

    private String modelStorageLocation;
    private CDCAlertConsumerType alertStoreType;
    private ShareProjectUtils utils = new ShareProjectUtils();
    private ProjectFilesRepository projectServerRepo;
    private CDCEngineCertificateUtil cdcEngineCertificateUtil;
    public static final String SHARE_PROJECT_STATS_UPDATER = "ShareProjectStatsUpdater";

    public ShareProjectStatsUpdater(String modelStorageLocation, CDCAlertConsumerType alertStoreType, ProjectFilesRepository projectServerRepo, CDCEngineCertificateUtil cdcEngineCertificateUtil) {
        this.modelStorageLocation = modelStorageLocation;
        this.alertStoreType = alertStoreType;
        this.projectServerRepo = projectServerRepo;
        this.cdcEngineCertificateUtil = cdcEngineCertificateUtil;
        setTaskName(SHARE_PROJECT_STATS_UPDATER);
    }

    @Override
    public void run() {
        // The running thread is given the task name and keeps it after run returns.
        Thread.currentThread().setName(getTaskName());
        ConnectModelControllerRetriever connectModelControllerRetriever = ConnectModelControllerRetriever.getInstance(modelStorageLocation, alertStoreType, projectServerRepo, cdcEngineCertificateUtil);
        Set<String> projectIds = connectModelControllerRetriever.getProjectIds();
        for (String projectId : projectIds) {
            //Don't close the controller if model is updating
            if(!connectModelControllerRetriever.isModelUpdating(projectId)) {
                //Don't close the controller if it is in a disconnected state
                if(connectModelControllerRetriever.isControllerConnected(projectId)) {
                    //Issue stats on agents
                    try {
                        // A false return leaves the controller cached, so the next run checks the
                        // same project again.
                        if(utils.issueAllModelStatistics(connectModelControllerRetriever.getLoadedController(projectId))) {
                            //Remove the controller from the cache
                            ConnectModelControllerRetriever.getInstance().removeModelFromCache(projectId, false);
                        }
                    } catch (InterruptedException e) {
                        // Restoring the flag and returning skips the remaining projects, so code
                        // that runs this task can still see the interruption.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        }
    }
}
