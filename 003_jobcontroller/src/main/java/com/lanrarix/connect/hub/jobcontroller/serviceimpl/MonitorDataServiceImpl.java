/*
 * Sets up background monitoring at startup unless the agent monitor is disabled by property. init
 * registers a factory so that HTTP_REST_CLIENT alert consumers are built as ShareAlertConsumer
 * instances bound to the agent client. It then sets the scheduler pool size and schedules three
 * recurring jobs, each with its own configured interval used as a fixed delay: project status
 * generation, project stats updating and cloud applier alert consumption. Shutdown, on bean
 * destruction or through interrupt, stops the shared scheduled tasks service and with it all three
 * jobs.
 */
package com.lanrarix.connect.hub.jobcontroller.serviceimpl;

import com.lanrarix.connect.hub.jobcontroller.clients.AgentClient;
import com.lanrarix.connect.hub.jobcontroller.clients.CloudApplierClient;
import com.lanrarix.connect.hub.jobcontroller.repository.ProjectFilesRepository;
import com.lanrarix.connect.hub.jobcontroller.runnables.ShareProjectStatsUpdater;
import com.lanrarix.connect.hub.jobcontroller.runnables.ShareProjectStatusGenerator;
import com.lanrarix.connect.hub.jobcontroller.service.MonitorDataService;
import com.lanrarix.connect.hub.jobcontroller.service.ScheduledTasksService;
import com.lanrarix.connect.hub.onpremise.core.utils.CDCEngineCertificateUtil;
import com.melrotra.cdclistener.client.monitoring.util.CDCAlertConsumerFactory;
import com.melrotra.cdclistener.client.monitoring.util.CDCAlertConsumerType;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * The bean exists only when the disabled property equals false or is absent; setting it to true
 * skips all of the scheduling below.
 */
@Slf4j
@ConditionalOnProperty(
        prefix = "precisely.internal.connect.agent.monitor",
        name = "disabled",
        havingValue = "false",
        matchIfMissing = true
)
@Component
public class MonitorDataServiceImpl implements MonitorDataService {

  @Value("${precisely.connect.jobcontroller.monitordata.intervalStats}")
  private int intervalStats;

  @Value("${precisely.connect.jobcontroller.monitordata.intervalStatus}")
  private int intervalStatus;

  @Value("${precisely.connect.jobcontroller.monitordata.intervalCloudApplier}")
  private int intervalCloudApplier;

  @Value("${precisely.connect.jobcontroller.storage.location}")
  private String projectStorageLocation;

  @Value("${precisely.connect.jobcontroller.scheduler.poolSize}")
  private int poolSize;

  private  AgentClient agentClient;

  private ProjectFilesRepository projectServerRepo;

  private CDCEngineCertificateUtil cdcEngineCertificateUtil;

  private ScheduledTasksService scheduledTasksService;

  private CloudApplierClient cloudApplierClient;

  @Autowired
  public MonitorDataServiceImpl(AgentClient agentClient, ProjectFilesRepository projectServerRepo, CDCEngineCertificateUtil cdcEngineCertificateUtil, ScheduledTasksService scheduledTasksService, CloudApplierClient cloudApplierClient) {
    this.agentClient = agentClient;
    this.projectServerRepo = projectServerRepo;
    this.cdcEngineCertificateUtil = cdcEngineCertificateUtil;
    this.scheduledTasksService = scheduledTasksService;
    this.cloudApplierClient = cloudApplierClient;
  }

  @PostConstruct
  public void init(){
    // Each consumer created for this type receives the project id and model name from the
    // factory's parameter object, plus the shared agent client.
    CDCAlertConsumerFactory.getInstance().addFactoryType(CDCAlertConsumerType.HTTP_REST_CLIENT,
            p -> new ShareAlertConsumer(p.projectId, p.modelName, agentClient));

    // Set before any job is scheduled, so the three jobs can run in parallel up to this pool size.
    scheduledTasksService.setPoolSize(poolSize);

    ShareProjectStatusGenerator shareProjectStatusGenerator = new ShareProjectStatusGenerator(projectStorageLocation, CDCAlertConsumerType.HTTP_REST_CLIENT, agentClient, projectServerRepo, cdcEngineCertificateUtil,cloudApplierClient);
    // Integer.toUnsignedLong turns a negative configured interval into a large positive one
    // instead of passing a negative delay; for example, -1 becomes 4294967295.
    scheduledTasksService.scheduleTaskWithFixedDelay(shareProjectStatusGenerator, Integer.toUnsignedLong(intervalStatus));

    ShareProjectStatsUpdater shareProjectStatsUpdater = new ShareProjectStatsUpdater(projectStorageLocation, CDCAlertConsumerType.HTTP_REST_CLIENT, projectServerRepo, cdcEngineCertificateUtil);
    scheduledTasksService.scheduleTaskWithFixedDelay(shareProjectStatsUpdater, Integer.toUnsignedLong(intervalStats));

    CloudApplierAlertsConsumer cloudApplierAlertsConsumer = new CloudApplierAlertsConsumer(cloudApplierClient,agentClient,projectServerRepo);
    // With a fixed delay, the next run starts the given interval after the previous run ends, so a
    // slow run postpones the next one instead of overlapping it.
    scheduledTasksService.scheduleTaskWithFixedDelay(cloudApplierAlertsConsumer, Integer.toUnsignedLong(intervalCloudApplier));

  }

  @PreDestroy
  public void shutdown(){
    interrupt();
  }


  @Override
  public void interrupt()
  {
    // Shuts down the scheduled tasks service that runs all jobs scheduled in init; the alert
    // consumer factory registration is left in place.
    scheduledTasksService.shutdown();
  }
}
