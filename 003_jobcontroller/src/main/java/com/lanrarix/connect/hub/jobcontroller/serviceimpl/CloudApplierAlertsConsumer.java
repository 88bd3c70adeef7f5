package com.lanrarix.connect.hub.jobcontroller.serviceimpl;

import com.lanrarix.connect.common.model.cdwh.CDWHAlertInfo;
import com.lanrarix.connect.common.model.cdwh.CDWHPipeline;
import com.lanrarix.connect.common.model.monitoring.status.Alert;
import com.lanrarix.connect.hub.jobcontroller.clients.AgentClient;
import com.lanrarix.connect.hub.jobcontroller.clients.CloudApplierClient;
import com.lanrarix.connect.hub.jobcontroller.repository.ProjectFilesRepository;
import com.lanrarix.connect.hub.jobcontroller.runnables.CustomScheduledTask;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Polls Cloud Applier alerts for every deployed pipeline, maps them to portal Alert objects and
 * pushes those not seen in the previous poll.
 */
public class CloudApplierAlertsConsumer extends CustomScheduledTask {

    private final CloudApplierClient cloudApplierClient;
    private final AgentClient agentClient;
    private final ProjectFilesRepository projectFilesRepository;
    private final Logger log = LoggerFactory.getLogger(CloudApplierAlertsConsumer.class);
    public static final String CLOUD_APPLIER_CLIENT_ALERTS_CONSUMER_THREAD = "CloudApplierAlertsConsumerThread";
    /**
     * The same index, 0, is sent on every poll.
     */
    public static final int ALERT_INDEX = 0;
    /**
     * The mapped alerts of the last poll, per Cloud Applier project.
     */
    private final Map<String, List<Alert>> lastAlerts = new HashMap<>();

    public CloudApplierAlertsConsumer(final CloudApplierClient cloudApplierClient, final AgentClient agentClient,
                                      final ProjectFilesRepository projectFilesRepository) {
        this.cloudApplierClient = cloudApplierClient;
        this.agentClient = agentClient;
        this.projectFilesRepository = projectFilesRepository;
        setTaskName(CLOUD_APPLIER_CLIENT_ALERTS_CONSUMER_THREAD);
    }

    /**
     * Method to get the alerts from the Cloud Applier using the cloudApplierClient.
     * The alerts received are mapped to the Alert model before sending it to the portal.
     */
    @Override
    public void run() {
        Thread.currentThread().setName(getTaskName());
        List<String> projectIds = projectFilesRepository.getAllProjectIds();
        for (String projectId : projectIds) {
            List<CDWHPipeline> cdwhPipelines =  projectFilesRepository.getDeployedPipelinesByProjectId(projectId);
            // Projects with a null or empty pipeline list are skipped.
            if (cdwhPipelines != null && !cdwhPipelines.isEmpty()) {
                for (CDWHPipeline pipeline : cdwhPipelines) {
                    List<CDWHAlertInfo> alertsInfo;
                    try {
                        alertsInfo = cloudApplierClient.getAlerts(pipeline.getProject(), ALERT_INDEX);
                    } catch (Exception e) {
                        log.warn(MessageFormat.format("Error while retrieving alerts from the Cloud Applier for: {0}", projectId));
                        // The empty list still passes through getNewAlerts and resets this
                        // project's last alerts. Alerts seen before the error therefore count as
                        // new on the next successful poll.
                        alertsInfo = new ArrayList<>();
                    }
                    // A null result from the client skips this pipeline and leaves its last
                    // alerts unchanged.
                    if (alertsInfo != null) {
                        List<Alert> alerts = new ArrayList<>();
                        for (CDWHAlertInfo alertInfo : alertsInfo) {
                            Alert alert = new Alert();
                            alert.setProjectId(projectId);
                            // A null alert level throws here, and because nothing catches it the
                            // rest of this run is abandoned.
                            alert.setLevel(alertInfo.getAlertLevel().name());
                            alert.setMessage(alertInfo.getAlertMessage());
                            alerts.add(alert);
                        }
                        List<Alert> newAlerts = getNewAlerts(pipeline.getProject(), alerts);
                        // pushAlerts is called even when no alert is new.
                        pushAlerts(newAlerts);
                    }
                }
            }
        }

    }

    //Get the new alerts by matching them with the alerts sent previously. It would not be an exact match if any field has a
    //different value. If the alert is new it will be added to the list.
    private List<Alert> getNewAlerts(String cloudApplierProject, List<Alert> allAlerts) {
        List<Alert> previous = lastAlerts.getOrDefault(cloudApplierProject, new ArrayList<>());
        List<Alert> newAlerts = new ArrayList<>();
        for (Alert alert : allAlerts) {
            if (!previous.contains(alert)) {
                newAlerts.add(alert);
            }
        }
        lastAlerts.put(cloudApplierProject, allAlerts);
        return newAlerts;
    }

    /**
     * Method to push the alerts to the portal using the agentClient.
     * Waits one minute if an error is thrown.
     *
     * @param alerts The list of alerts to be pushed
     */
    public void pushAlerts(final List<Alert> alerts) {
        long startPostPayload = System.currentTimeMillis();
        try {
            // The last alerts are already updated at this point. A failed push takes its alerts out of
            // them again, so the next poll counts them as new and pushes them once more.
            agentClient.importAlertsPayload(alerts);
        } catch (Exception e) {
            lastAlerts.values().forEach(sent -> sent.removeAll(alerts));
            log.error("Error while pushing data to Connect Portal: ", e.getCause());
            log.error("The job-controller has exhausted the maximum retry limit to push the project status to connect-portal. It will now wait for 1 minute before polling the ShareProjectStatusGenerator again.");
            try {
                // The sleep blocks this scheduler thread, and the method then returns normally.
                TimeUnit.SECONDS.sleep(60); // Allow some time before polling again
            } catch (InterruptedException ex) {
                handleInterruptedThreadException(ex);
            }
        }
        long stopPostPayload = System.currentTimeMillis();
        log.trace("Pushing data took : {} ms", stopPostPayload - startPostPayload);
    }

    /**
     * Handles exceptions associated with interrupted threads
     */
    public void handleInterruptedThreadException(InterruptedException ex) {
        // Restores the interrupt flag so the owning executor can see it.
        log.info("thread was interrupted - exiting");
        Thread.currentThread().interrupt();
    }
}
