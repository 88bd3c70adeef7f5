/*
 * Drives a replication project on its runtime servers: committing a converted model to each host,
 * deleting it, redeploying it on a background thread, and forwarding dataflow, capture,
 * change-selector, kernel and debug commands. Each public method wraps a private *Fn that returns
 * an EngineResponse. With a timeout the *Fn runs through EngineService.runAsync; without one it
 * runs on the caller's thread and its result goes through toHttpResponse. ProjectFilesRepository
 * links the steps: commit records committed servers, update requires one and then replaces the
 * deployed record, and most commands answer 404 without a deployed record. Controllers come from
 * one ConnectModelControllerRetriever configuration, which also receives the status messages.
 */
package com.lanrarix.connect.hub.jobcontroller.serviceimpl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.connect.common.adapter.CDCProject2ShareDataFlow;
import com.lanrarix.connect.common.adapter.ConnectionAdapter;
import com.lanrarix.connect.common.adapter.LogReaderConfigFileGenerator;
import com.lanrarix.connect.common.exceptions.CommitException;
import com.lanrarix.connect.common.model.command.DebugSetting;
import com.lanrarix.connect.common.model.dataconnection.ConnectionType;
import com.lanrarix.connect.common.model.dataconnection.DataConnection;
import com.lanrarix.connect.common.model.dto.ChangeSelectorInfo;
import com.lanrarix.connect.common.model.dto.ChangeSelectorLogEntry;
import com.lanrarix.connect.common.model.dto.ChangeSelectorLogEntryList;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.common.model.dto.RuntimeServerType;
import com.lanrarix.connect.common.model.dto.ServerCaptureInfo;
import com.lanrarix.connect.common.model.dto.ShareProjectDeployDto;
import com.lanrarix.connect.common.model.dto.StringResponse;
import com.lanrarix.connect.common.model.dto.TableCaptureInfo;
import com.lanrarix.connect.common.model.project.LogReaderConfigFileAdapter;
import com.lanrarix.connect.common.model.project.MetabaseParameters;
import com.lanrarix.connect.common.model.project.OmniProject;
import com.lanrarix.connect.common.model.project.Project;
import com.lanrarix.connect.common.model.project.ProjectCommit;
import com.lanrarix.connect.common.model.project.ProjectTool;
import com.lanrarix.connect.common.model.project.ProjectValidation;
import com.lanrarix.connect.common.model.project.ProjectValidationSeverityLevel;
import com.lanrarix.connect.common.model.server.JobExecutionServer;
import com.lanrarix.connect.common.utils.StringUtils;
import com.lanrarix.connect.hub.jobcontroller.exceptions.ProjectDeployOptionsException;
import com.lanrarix.connect.hub.jobcontroller.i18n.Messages;
import com.lanrarix.connect.hub.jobcontroller.model.EngineResponse;
import com.lanrarix.connect.hub.jobcontroller.repository.ProjectFilesRepository;
import com.lanrarix.connect.hub.jobcontroller.service.EngineService;
import com.lanrarix.connect.hub.jobcontroller.singleton.ConnectModelControllerRetriever;
import com.lanrarix.connect.hub.onpremise.core.model.ChangeSelectorAction;
import com.lanrarix.connect.hub.onpremise.core.model.DataflowAction;
import com.lanrarix.connect.hub.onpremise.core.model.RuntimeServerAction;
import com.lanrarix.connect.hub.onpremise.core.model.TableAction;
import com.lanrarix.connect.hub.onpremise.core.utils.CDCEngineCertificateUtil;
import com.lanrarix.connect.hub.onpremise.core.utils.CDCShareListenerHelper;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;
import com.melrotra.cdclistener.client.CDCListenerClient;
import com.melrotra.cdclistener.client.error.CDCListenerException;
import com.melrotra.cdclistener.client.monitoring.command.capture.CDCMonitoringCaptureCommand;
import com.melrotra.cdclistener.client.monitoring.command.dataflow.CDCMonitoringDataFlowCommand;
import com.melrotra.cdclistener.client.monitoring.command.debug.CDCMonitoringDebugCommand;
import com.melrotra.cdclistener.client.monitoring.command.logreader.CDCMonitoringLogReaderCommand;
import com.melrotra.cdclistener.client.monitoring.command.queue.CDCMonitoringQueueCommand;
import com.melrotra.cdclistener.client.monitoring.command.runtimeserver.CDCMonitoringRuntimeServerCommand;
import com.melrotra.cdclistener.client.monitoring.exceptions.CDCMonitoringCommandException;
import com.melrotra.cdclistener.client.monitoring.model.CDCDebugLevel;
import com.melrotra.cdclistener.client.monitoring.model.CDCLogEntry;
import com.melrotra.cdclistener.client.monitoring.util.CDCAlertConsumerType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import omnienterprise.client.generic.config.ProjectConfigValidation;
import omnienterprise.client.generic.config.ValidationMessage;
import omnienterprise.client.generic.controller.Controller;
import omnienterprise.client.generic.controller.HostController;
import omnienterprise.client.generic.controller.ModelLessController;
import omnienterprise.client.generic.controller.ProjectController;
import omnienterprise.client.generic.model.ModelFactory;
import omnienterprise.client.generic.status.HostStatus;
import omnienterprise.meta2.dataflow.generated.Dataflow;
import omnienterprise.meta2.delta.generated.Delta;
import omnienterprise.meta2.model.ModelException;
import omnienterprise.meta2.model.ModelUtil;
import omnienterprise.meta2.network.generated.Network;
import omnienterprise.metadata.error.ValidationException;
import omnienterprise.protocol.CommandError;
import omnienterprise.protocol.ServerError;
import omnienterprise.security.ScrambleException;
import omnienterprise.util.DataFlowXMLWriter;
import omnienterprise.util.DeltaXMLWriter;
import omnienterprise.util.NetworkXMLWriter;
import omnienterprise.util.StringUtil;
import omnienterprise.util.XMLWriterException;

import org.apache.commons.text.StringEscapeUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

@Slf4j
@Service("ShareProjectService")
public class ShareProjectService {

    /**
     * Default queue-drain timeout and also the lowest value validateProjectDeployOptions accepts;
     * a request with 3 is rejected and 4 is accepted.
     */
    private static final int DEFAULT_QUEUE_TIMEOUT_IN_MINUTES = 4;
    /**
     * Default and lower bound for the stop-request timeout, which updateProjectCmd passes under
     * two option keys.
     */
    private static final int DEFAULT_STOP_REQUEST_TIMEOUT_IN_MINUTES = 4;
    /**
     * Default and lower bound for the table-capture timeout; a value of 5 fails here even when the
     * other two timeouts pass their minimums.
     */
    private static final int DEFAULT_TABLE_CAPTURE_TIMEOUT_IN_MINUTES = 8;
    /**
     * Shared upper bound for all three deploy timeouts; the check is inclusive, so 999 passes and
     * 1000 is rejected.
     */
    private static final int MAX_TIMEOUT_IN_MINUTES = 999;

    /**
     * This one instance is returned by every successful command and delete, so a caller that
     * changed it would change every later success reply.
     */
    private static final StringResponse SUCCESS_RESPONSE = new StringResponse("success");

    /**
     * Built in the constructor rather than injected. It opens the CDC listener clients for commit,
     * config-file upload and delete, is passed into the project converter, and supplies the
     * certificate path used in validation.
     */
    private final ProjectClientServiceImpl projectClient;
    /**
     * Injected monitoring commands; each is called with a controller obtained from
     * getModelController for the project being acted on.
     */
    private final CDCMonitoringDataFlowCommand cdcMonitoringDataFlowCommand;
    private final CDCMonitoringCaptureCommand cdcMonitoringCaptureCommand;
    private final CDCMonitoringQueueCommand cdcMonitoringQueueCommand;
    private final CDCMonitoringRuntimeServerCommand cdcMonitoringRuntimeServerCommand;
    private final CDCMonitoringLogReaderCommand cdcMonitoringLogReaderCommand;
    private final EngineService engineService;
    /**
     * Per-project record of committed and deployed runtime servers: commit adds committed entries,
     * the update thread replaces the deployed entry, delete clears both, and the command methods
     * look up the deployed one.
     */
    private final ProjectFilesRepository projectServerRepo;
    private final Messages messages;

    /**
     * Not final, though set only in the constructor; the certificate helper is also handed to
     * every retriever lookup and to projectClient.
     */
    private CDCEngineCertificateUtil cdcEngineCertificateUtil;
    private CDCMonitoringDebugCommand cdcMonitoringDebugCommand;


    /**
     * Filled by Spring field injection after the constructor has run, so it is usable only from
     * methods; it is the first argument of the retriever lookups in getModelControllerRetriever
     * and UpdateThread.run.
     */
    @Value("${precisely.connect.jobcontroller.storage.location}")
    private String projectStorageLocation;

    @Autowired
    public ShareProjectService(EngineService engineService,
                               ProjectFilesRepository projectServerRepo,
                               Messages messages, CDCMonitoringDataFlowCommand cdcMonitoringDataFlowCommand,
                               CDCMonitoringCaptureCommand cdcMonitoringCaptureCommand,
                               CDCMonitoringQueueCommand cdcMonitoringQueueCommand,
                               CDCMonitoringRuntimeServerCommand cdcMonitoringRuntimeServerCommand,
                               CDCMonitoringLogReaderCommand cdcMonitoringLogReaderCommand,
                               CDCMonitoringDebugCommand cdcMonitoringDebugCommand,
                               CDCEngineCertificateUtil cdcEngineCertificateUtil) {
        this.engineService = engineService;
        this.projectServerRepo = projectServerRepo;
        this.messages = messages;
        // Its listener clients are held by this one client service for the whole bean, and
        // commitProjectFn disconnects all of them after each conversion.
        this.projectClient =  new ProjectClientServiceImpl(cdcEngineCertificateUtil);
        this.cdcMonitoringDataFlowCommand = cdcMonitoringDataFlowCommand;
        this.cdcMonitoringCaptureCommand = cdcMonitoringCaptureCommand;
        this.cdcMonitoringQueueCommand = cdcMonitoringQueueCommand;
        this.cdcMonitoringRuntimeServerCommand = cdcMonitoringRuntimeServerCommand;
        this.cdcMonitoringLogReaderCommand = cdcMonitoringLogReaderCommand;
        this.cdcMonitoringDebugCommand = cdcMonitoringDebugCommand;
        this.cdcEngineCertificateUtil = cdcEngineCertificateUtil;
    }

    /**
     * Read-only lookup, the same as the two-argument form with forUpdate false; updateProjectCmd
     * is the only caller here that passes true.
     */
    public Controller getModelController(String projectId)
            throws ModelException, ServerError, IOException, CommandError {
        return getModelController(projectId,false);
    }

    /**
     * Delegates straight to the retriever; the forUpdate flag is passed through unchanged and its
     * effect is decided there.
     */
    public Controller getModelController(String projectId, boolean forUpdate)
            throws ModelException, ServerError, IOException, CommandError {
        return this.getModelControllerRetriever().getModelController(projectId,forUpdate);
    }


    /**
     * Looked up on each call with the same four arguments rather than held in a field;
     * UpdateThread.run repeats the same lookup.
     */
    public ConnectModelControllerRetriever getModelControllerRetriever() {
        return ConnectModelControllerRetriever.getInstance(this.projectStorageLocation, CDCAlertConsumerType.HTTP_REST_CLIENT, this.projectServerRepo, cdcEngineCertificateUtil);
    }

    /**
     * With a timeout the commit runs through EngineService.runAsync with that value and the result
     * is cast to StringResponse; without one it runs on the caller's thread. A CommitException
     * thrown inside commitProjectFn is not caught here, so in the synchronous case it reaches the
     * caller directly.
     */
    public StringResponse commitProject(Project project, ProjectTool projectTool, Optional<Integer> timeout) {
        if (timeout.isPresent()) {
            return (StringResponse) engineService.runAsync(() -> commitProjectFn(project, projectTool), timeout.get());
        } else {
            return (StringResponse) commitProjectFn(project, projectTool).toHttpResponse();
        }
    }

    /**
     * Builds and validates the model and sends it only when validation allows. Steps: record
     * incomplete dataflows as a warning, convert the project with the shared client service, merge
     * the converter's messages, validate network and dataflow, then write and send XML and
     * log-reader config files. Listener, scramble, XML and I/O failures surface as CommitException
     * rather than as an EngineResponse.
     */
    private EngineResponse commitProjectFn(Project project, ProjectTool projectTool) {
        // Create ProjectConfigValidation Object
        ProjectConfigValidation projectConfigValidation = new ProjectConfigValidation();
        // A single message object carries the incomplete-dataflow warning and is added to the
        // validation only when that list is non-empty.
        ValidationMessage structureValidationMessage = new ValidationMessage();
        structureValidationMessage.setServerValidationItem();
        // Only WARNING message can be ignored
        if (!projectTool.getIncompleteDataflows().isEmpty()) {
            structureValidationMessage.setWarning();
            structureValidationMessage
                    .setMessage(messages.validateIncompleteDataflows(String.join(", ", projectTool.getIncompleteDataflows())));
            projectConfigValidation.addValidation(structureValidationMessage);
        }

        // The converter receives the project, the delta and the per-connection log readers; after
        // conversion it also exposes the host set used for sending and its own validation
        // messages.
        CDCProject2ShareDataFlow shareProject = new CDCProject2ShareDataFlow(project, projectTool.getProjectDelta(),
                projectTool.getLogReaderByDataConnectionList());
        OmniProject omniProject;
        try {
            // The incomplete dataflow names and the mapping delimiter steer conversion, and
            // projectClient gives the converter access to listener servers while it runs.
            omniProject = shareProject.convertProjectToOmniProject(projectTool.getIncompleteDataflows(),
                    projectTool.getMappingDelimiter(), this.projectClient);
            // Converter messages go into the same ProjectConfigValidation, so their warnings and
            // errors count toward the commit decision.
            if (!shareProject.getValidationMessages().isEmpty()) {
                for (ValidationMessage vMessage : shareProject.getValidationMessages()) {
                    projectConfigValidation.addValidation(vMessage);
                }
            }
        } catch (CDCListenerException | ScrambleException e) {
            // Listener and scramble failures are rewrapped as CommitException with the original
            // kept as the cause.
            throw new CommitException(e.getMessage(), e);
        } finally {
            // Runs even when conversion fails, disconnecting every listener client opened through
            // projectClient during conversion.
            this.projectClient.disconnectAllClients();
        }
        ProjectCommit projectCommit = new ProjectCommit();
        // The journal map is cast to HashMap, so a ProjectTool returning another Map type fails
        // here with ClassCastException before anything is sent.
        ProjectValidation validation = validateProject(omniProject, projectConfigValidation,
                (HashMap<String, String>) projectTool.getJournalMap());
        // Commit proceeds only with zero errors and zero fatals, and then needs either zero
        // warnings or the forced flag. Example: warning 2, error 0, fatal 0 commits only when
        // forced; error 1 blocks even a forced commit. The incomplete count is not consulted.
        if ((projectTool.isForced() || validation.getWarning() == 0)
                && (validation.getError() == 0 && validation.getFatal() == 0)) {
            generateAndSendXmlFiles(omniProject, shareProject.getHostSet(),
                    project, projectTool);
            // Config files are sent only after the model XML has been committed and recorded on
            // every host, so a config-file failure leaves the hosts holding the new model.
            if (!projectTool.getConfigFileList().isEmpty()) {
                generateAndSendConfigFiles(projectTool.getConfigFileList(), project);
            }
            // Only the flag is set on success; the validation details go into the response only
            // when the commit is refused.
            projectCommit.setCommitted(true);
        } else {
            projectCommit.setCommitted(false);
            projectCommit.setProjectValidation(validation);
        }
        // Both outcomes are reported as HTTP 200; a refused commit is told apart by committed
        // being false in the body.
        return generateCommitResponse(projectCommit);
    }

    /**
     * Uploads one log-reader config file per adapter. The replication user and password from the
     * metabase parameters are written onto the source DataConnection object itself before a client
     * is opened for that connection's access server. Only the DB2I and DB2 types send anything;
     * other types just open and close a client. The first failure throws CommitException and skips
     * the remaining adapters.
     */
    private void generateAndSendConfigFiles(List<LogReaderConfigFileAdapter> configFileList, Project project) {
        for (LogReaderConfigFileAdapter adpt : configFileList) {
            String user = adpt.getMetabase().getParameters().get(MetabaseParameters.REPLICATION_USER_ID.name());
            String pass = adpt.getMetabase().getParameters().get(MetabaseParameters.REPLICATION_USER_PASSWORD.name());
            DataConnection connection = adpt.getSource().getDataConnection();
            connection.setUsername(user);
            connection.setPassword(pass);
            CDCListenerClient client = this.projectClient.generateCDCListenerClient(connection.getAccessFromServer());
            try {
                ObjectMapper mapper = new ObjectMapper();
                // DB2I: the generator returns an object that Jackson serialises to JSON, sent
                // together with a listener connection built from the updated DataConnection.
                if (connection.getConnectionType().equals(ConnectionType.DB2I)) {
                    CDCDatabaseConnection conn = ConnectionAdapter.createCDCConnection(connection);
                    String jsonObject = mapper.writeValueAsString(LogReaderConfigFileGenerator
                            .generateDB2400ConfigFileObject(project.getName(), project.getVersion(),
                                    adpt.getLogReader(), adpt.getSource(), adpt.getMetabase()));
                    client.createAS400ConfigFile(conn, jsonObject);
                } else if (connection.getConnectionType().equals(ConnectionType.DB2)) {
                    String jsonObject = LogReaderConfigFileGenerator
                            .generateDB2LUWStringConfigFileObject(project.getName(),
                                    adpt.getLogReader(), adpt.getMetabase());
                    client.createLUWConfigFile(adpt.getLogReader().generateConfigFileName(project.getName()),
                            new ByteArrayInputStream(jsonObject.getBytes(Charset.defaultCharset())));
                }
            } catch (CDCListenerException | JsonProcessingException e) {
                throw new CommitException(e.getMessage(), e);
            } finally {
                // Disconnects even when generation or upload failed, without letting a disconnect
                // error replace the original exception.
                disconnectQuietly(client);
            }
        }
    }

    /**
     * Serialises the network, the dataflow and, for incremental commits, the delta once into
     * memory, then commits those bytes to every host in hostSet and records each host as a
     * committed server. Hosts are handled in order and a failure throws CommitException at once,
     * so earlier hosts stay committed and recorded while later ones are not attempted.
     */
    private void generateAndSendXmlFiles(OmniProject omniProject, List<JobExecutionServer> hostSet,
                                         Project project, ProjectTool projectTool) {
        Network network = omniProject.getNetwork();
        Dataflow dataflow = omniProject.getDataflow();
        Delta delta = omniProject.getDelta();

        ByteArrayOutputStream networkStream = new ByteArrayOutputStream();
        ByteArrayOutputStream dataflowStream = new ByteArrayOutputStream();
        ByteArrayOutputStream deltaStream = new ByteArrayOutputStream();

        try {
            NetworkXMLWriter.writeNetworkXML(network, networkStream);
            DataFlowXMLWriter.writeDataflowXML(dataflow, dataflowStream);
            // For a full commit the delta stream stays empty; it is still wrapped in an input
            // stream below but is not passed to commitFullModel.
            if(projectTool.getIsIncrementalCommit()) {
                DeltaXMLWriter.writeDeltaXML(delta,deltaStream);
            }
            // Closing a ByteArrayOutputStream has no effect, so toByteArray below still returns
            // the bytes written above.
            networkStream.close();
            dataflowStream.close();
            deltaStream.close();
        }
        catch (XMLWriterException | IOException e) {
            throw new CommitException(e.getMessage(), e);
        }

        for (JobExecutionServer server : hostSet) {
            CDCListenerClient client = this.projectClient.generateCDCListenerClient(server);
            // The OPEN-type runtime server built here is what gets recorded after this host
            // accepts the commit.
            RuntimeServer runtimeServer = CDCShareListenerHelper
                    .getRuntimeServer(server, RuntimeServerType.OPEN);
            // Fresh input streams are built for each host because a commit consumes its streams;
            // try-with-resources closes them even on failure.
            try (InputStream networkInStream = new ByteArrayInputStream(networkStream.toByteArray());
                 InputStream dataflowInStream = new ByteArrayInputStream(dataflowStream.toByteArray());
                 InputStream deltaInStream = new ByteArrayInputStream(deltaStream.toByteArray());
            ) {
                if (!projectTool.getIsIncrementalCommit()) {
                    client.commitFullModel(project.getName(), project.getVersion(),
                            project.getId(), networkInStream, dataflowInStream);
                } else {
                    // The delta's prior version is parsed as an int; a non-numeric value throws
                    // NumberFormatException, which is not among the exceptions wrapped below.
                    client.commitIncrementally(project.getName(),
                            project.getVersion(), Integer.parseInt(projectTool.getProjectDelta().getPriorVersion()),
                            project.getId(), networkInStream, dataflowInStream, deltaInStream);
                }
            } catch (CDCListenerException | IOException e) {
                throw new CommitException(e.getMessage(), e);
            } finally {
                disconnectQuietly(client);
            }
            // Recording happens only after the host accepted the model; a false return from the
            // repository aborts the loop with CommitException even though this host already holds
            // the commit.
            if (!this.projectServerRepo.addCommittedServerByProjectId(project.getId(), project.getName(), runtimeServer)) {
                throw new CommitException(messages.commitProjectServerDefinitionMissing());
            }
        }
    }

    /**
     * Same timeout pattern as commitProject; a CommitException from a failed remote delete
     * propagates instead of becoming an EngineResponse.
     */
    public StringResponse deleteModel(String projectId, String projectName, List<RuntimeServer> servers, Optional<Integer> timeout) {
        if (timeout.isPresent()) {
            return (StringResponse) engineService.runAsync(() -> deleteModelFn(projectId, projectName, servers), timeout.get());
        } else {
            return (StringResponse) deleteModelFn(projectId, projectName, servers).toHttpResponse();
        }
    }

    /**
     * Deletes the model from each OPEN-type server, then clears the project's committed and
     * deployed server records; the clear runs once per listed server, after that server's delete.
     * An empty list deletes nothing remotely, leaves the records in place and still returns OK. A
     * failed delete throws before the clear for that server.
     */
    private EngineResponse deleteModelFn(String projectId, String projectName, List<RuntimeServer> servers) {
        for (RuntimeServer server : servers) {
            if (server.getType() == RuntimeServerType.OPEN) {
                deleteProjectWithOpenRuntimeServer(projectName, server);
            }
            this.projectServerRepo.deleteCommittedAndDeployedServersByProjectId(projectId);
        }
        return new EngineResponse(HttpStatus.OK, SUCCESS_RESPONSE);
    }


    private void deleteProjectWithOpenRuntimeServer(String projectName, RuntimeServer server) {
        // A dedicated client is opened for this server and closed in the finally block whether or
        // not the delete succeeds.
        CDCListenerClient client = this.projectClient.generateCDCListenerClient(server);
        try {
            log.info("Deleting Connect CDC model " + projectName + " on server: " + server.getName());
            client.deleteModel(projectName);
        } catch (CDCListenerException e) {
            log.error("An error occurred during deletion of Connect CDC model " + projectName
                    + " on server: " + server.getName(), e);
            // Logged with the stack trace and rethrown as CommitException, which stops
            // deleteModelFn before it clears the repository records for this server.
            throw new CommitException(e.getMessage(), e);
        } finally {
            disconnectQuietly(client);
        }
    }

    /**
     * Used in finally blocks: a failed disconnect is only logged as a warning, so it cannot hide
     * an exception already propagating from the try block.
     */
    private void disconnectQuietly(CDCListenerClient cdcListenerClient) {
        try {
            cdcListenerClient.disconnect();
        } catch (CDCListenerException e) {
            log.warn("Failed to disconnect the client", e);
        }
    }


    /**
     * Serialises the ProjectCommit with Jackson and passes the JSON through
     * StringUtils.encodeContent before wrapping it; a serialisation failure becomes a 500 carrying
     * the exception rather than a thrown error.
     */
    private EngineResponse generateCommitResponse(ProjectCommit projectCommit) {
        try {
            return new EngineResponse(HttpStatus.OK,
                    new StringResponse(StringUtils.encodeContent(new ObjectMapper().writeValueAsString(projectCommit))));
        } catch (JsonProcessingException e) {
            return new EngineResponse(HttpStatus.INTERNAL_SERVER_ERROR, e);
        }
    }

    /**
     * Validate Project to generate Project Validation result
     *
     * @param omniProject            : OmniProject Object
     * @param projectConfigValidation : ProjectConfigValidation
     * @return : ProjectValidation object
     */
    private ProjectValidation validateProject(OmniProject omniProject, ProjectConfigValidation projectConfigValidation,
                                              HashMap<String, String> journalMap) {
        Network network = omniProject.getNetwork();
        Dataflow dataflow = omniProject.getDataflow();

        // Only the network and dataflow populate the model; the delta plays no part in validation.
        ModelUtil model = new ModelUtil();
        ModelFactory.populateModel(model, network, dataflow);
        ProjectController projectController;
        try {
            // ProjectController starts from the validation already holding the incomplete-dataflow
            // and converter messages, and gets the certificate path from projectClient.
            projectController = new ProjectController(model, projectConfigValidation, this.projectClient.getCertificatePath());
        } catch (ValidationException e) {
            // The library's ValidationException is rewrapped in the project's own exception type,
            // named in full because the simple name is taken by the import.
            throw new com.lanrarix.connect.common.exceptions.ValidationException(e.getMessage(), e);
        }

        // DB configuration is checked against the journal map, and the counts of the returned
        // validation fill the ProjectValidation below.
        ProjectConfigValidation configValidation = projectController.validateDBConfiguration(journalMap);

        ProjectValidation projectValidation = new ProjectValidation();
        // Severity is set to VALID whatever the counts are; commitProjectFn decides from the
        // warning, error and fatal numbers instead.
        projectValidation.setSeverityLevel(ProjectValidationSeverityLevel.VALID);
        projectValidation.setWarning(configValidation.getWarning());
        projectValidation.setIncomplete(configValidation.getIncomplete());
        projectValidation.setError(configValidation.getError());
        projectValidation.setFatal(configValidation.getFatal());
        projectValidation.setTotal(configValidation.getTotal());
        // The message is the text form of the whole configuration validation, returned to the
        // caller when the commit is refused.
        projectValidation.setMessage(configValidation.toString());
        return projectValidation;
    }

    /**
     * Range checks run before anything is queued, so a ProjectDeployOptionsException reaches the
     * caller directly even when a timeout is given. Null options are replaced by the defaults,
     * which skip validation.
     */
    public StringResponse updateProject(String projectId, ShareProjectDeployDto deployOptions, Optional<Integer> timeout) {
        if (deployOptions == null) {
            deployOptions = getDefaultProjectDeployOptions();
        } else {
            validateProjectDeployOptions(deployOptions, projectId);
        }
        if (timeout.isPresent()) {
            // A separate local is needed because deployOptions is reassigned above, and a lambda
            // may only capture effectively final locals.
            ShareProjectDeployDto projDeployOptions = deployOptions;
            return (StringResponse) engineService.runAsync(() -> updateProjectFn(projectId, projDeployOptions), timeout.get());
        } else {
            return (StringResponse) updateProjectFn(projectId, deployOptions).toHttpResponse();
        }
    }

    /**
     * The defaults equal the validation minimums; forceDeploy and the dataflow names are left as
     * the DTO initialises them.
     */
    protected ShareProjectDeployDto getDefaultProjectDeployOptions() {
        ShareProjectDeployDto projectDeployOptions = new ShareProjectDeployDto();
        projectDeployOptions.setQueueTimeoutInMinutes(DEFAULT_QUEUE_TIMEOUT_IN_MINUTES);
        projectDeployOptions.setStopRequestTimeoutInMinutes(DEFAULT_STOP_REQUEST_TIMEOUT_IN_MINUTES);
        projectDeployOptions.setTableCaptureTimeoutInMinutes(DEFAULT_TABLE_CAPTURE_TIMEOUT_IN_MINUTES);
        return projectDeployOptions;
    }

    /**
     * Each timeout must lie in an inclusive range from its default up to MAX_TIMEOUT_IN_MINUTES,
     * checked in the order queue, stop request, table capture; the first failure throws and the
     * rest are not checked. Example: queue 10, stop request 2, table capture 5 throws the
     * stop-request message for 4 to 999.
     */
    protected void validateProjectDeployOptions(ShareProjectDeployDto projectDeployOptions, String projectId) {
        if (projectDeployOptions.getQueueTimeoutInMinutes() < DEFAULT_QUEUE_TIMEOUT_IN_MINUTES
                || projectDeployOptions.getQueueTimeoutInMinutes() > MAX_TIMEOUT_IN_MINUTES) {
            throw new ProjectDeployOptionsException(
                    messages.updateProjectQueueRangeException(projectId, DEFAULT_QUEUE_TIMEOUT_IN_MINUTES, MAX_TIMEOUT_IN_MINUTES));
        }
        if (projectDeployOptions.getStopRequestTimeoutInMinutes() < DEFAULT_STOP_REQUEST_TIMEOUT_IN_MINUTES
                || projectDeployOptions.getStopRequestTimeoutInMinutes() > MAX_TIMEOUT_IN_MINUTES) {
            throw new ProjectDeployOptionsException(
                    messages.updateProjectStopRequestRangeException(projectId, DEFAULT_STOP_REQUEST_TIMEOUT_IN_MINUTES, MAX_TIMEOUT_IN_MINUTES));
        }
        if (projectDeployOptions.getTableCaptureTimeoutInMinutes() < DEFAULT_TABLE_CAPTURE_TIMEOUT_IN_MINUTES
                || projectDeployOptions.getTableCaptureTimeoutInMinutes() > MAX_TIMEOUT_IN_MINUTES) {
            throw new ProjectDeployOptionsException(
                    messages.updateProjectTableCaptureRangeException(projectId, DEFAULT_TABLE_CAPTURE_TIMEOUT_IN_MINUTES, MAX_TIMEOUT_IN_MINUTES));
        }
    }

    /**
     * Needs a committed, not a deployed, server record; without one it returns 404 with the
     * project id HTML-escaped into the message. OK here means the update thread was started, not
     * that the model was redeployed.
     */
    private EngineResponse updateProjectFn(String projectId, ShareProjectDeployDto deployOptions) {
        RuntimeServer runtimeServer = this.projectServerRepo.getCommittedServerByProjectId(projectId);
        if (runtimeServer == null) {
            return new EngineResponse(HttpStatus.NOT_FOUND, new NoSuchElementException(messages.projectIdNotFound(StringEscapeUtils.escapeHtml4(projectId))));
        }
        try {
            updateProjectCmd(projectId, deployOptions);
        } catch (CDCMonitoringCommandException | ModelException | ServerError | IOException | CommandError e) {
            return new EngineResponse(HttpStatus.INTERNAL_SERVER_ERROR, e);
        }

        return new EngineResponse(HttpStatus.OK, SUCCESS_RESPONSE);
    }

    private void updateProjectCmd(String projectId, ShareProjectDeployDto deployOptions)
            throws ModelException, ServerError, IOException, CommandError, CDCMonitoringCommandException {
        // Fetched with forUpdate true; here it serves only the running-kernel check made before
        // the thread is started.
        Controller controller = getModelController(projectId, true);
        HashMap<String, Integer> modelOptions = new HashMap<>();
        // The option keys are passed to the model refresh exactly as written; the stop-request
        // timeout is supplied under both --replreq and --copyreq.
        modelOptions.put("--queuedrain", deployOptions.getQueueTimeoutInMinutes());
        modelOptions.put("--replreq",
                deployOptions.getStopRequestTimeoutInMinutes());
        modelOptions.put("--copyreq",
                deployOptions.getStopRequestTimeoutInMinutes());
        modelOptions.put("--tablercapture",
                deployOptions.getTableCaptureTimeoutInMinutes());
        // A deploy that is not forced is refused while any kernel is reported running. A forced
        // deploy goes ahead regardless.
        if (!deployOptions.isForceDeploy() &&  controller.getAllHostStatus().getAreKernelsRunning() != 0) {
            // Thrown as a monitoring exception so that updateProjectFn turns the refusal into a
            // 500 response.
            throw new CDCMonitoringCommandException(messages.updateProjectKernelRunningException(projectId));
        }
        // The Runnable comes from createUpdateThread; the thread name carries the project id so it
        // can be told apart in thread dumps and logs.
        UpdateThread updateThread = createUpdateThread(projectId, deployOptions, modelOptions);
        Thread thread = new Thread(updateThread, "UpdateModelThread_" + projectId);
        // start returns at once; the outcome of the update is reported only through the posted
        // command message and the log.
        thread.start();
    }

    /**
     * Returns an inner-class instance bound to this service, so the thread uses this service's
     * repository, messages, commands and storage location.
     */
    public UpdateThread createUpdateThread(String projectId, ShareProjectDeployDto deployOptions, Map<String, Integer> modelOptions) {
        return new UpdateThread(projectId, deployOptions, modelOptions);
    }

    /**
     * Same timeout pattern as the other entry points; actionType selects which monitoring command
     * runs.
     */
    public StringResponse processDataflow(String projectId, String dataflowName, boolean resume,
                                          boolean forceDelete, DataflowAction actionType, Optional<Integer> timeout) {
        if (timeout.isPresent()) {
            return (StringResponse) engineService.runAsync(() -> processDataflowRequestFn(projectId, dataflowName, resume, forceDelete, actionType), timeout.get());
        } else {
            return (StringResponse) processDataflowRequestFn(projectId, dataflowName, resume, forceDelete, actionType).toHttpResponse();
        }
    }

    /**
     * Requires a deployed server record, else 404. The status message starts as the error text for
     * this action and is replaced only after the command returns; the finally block posts it under
     * the deployed server's name whether the command succeeded or failed. Monitoring and
     * controller errors are logged and returned as 500.
     */
    private EngineResponse processDataflowRequestFn(String projectId, String dataflowName, boolean resume,
                                                    boolean forceDelete, DataflowAction actionType) {
        RuntimeServer runtimeServer = this.projectServerRepo.getDeployedServerByProjectId(projectId);
        if (runtimeServer == null) {
            return new EngineResponse(HttpStatus.NOT_FOUND, new NoSuchElementException(messages.projectIdNotFound(StringEscapeUtils.escapeHtml4(projectId))));
        }
        String message = messages.commandErrorDataflow(actionType.toString());
        try {
            Controller controller = getModelController(projectId);
            log.info("Processing " + actionType + " command for Connect CDC request " + dataflowName);
            switch (actionType) {
                case START:
                    this.cdcMonitoringDataFlowCommand.startCDCRequest(controller, dataflowName, resume);
                    message = messages.commandStartDataflow(dataflowName);
                    break;
                case STOP:
                    this.cdcMonitoringDataFlowCommand.stopCDCRequest(controller, dataflowName);
                    message = messages.commandStopDataflow(dataflowName);
                    break;
                case ENABLE_CAPTURE:
                    this.cdcMonitoringCaptureCommand.enableCDCCapture(controller, dataflowName);
                    message = messages.commandEnableCapture(dataflowName);
                    break;
                case DISABLE_CAPTURE:
                    this.cdcMonitoringCaptureCommand.disableCDCCapture(controller, dataflowName);
                    message = messages.commandDisableCapture(dataflowName);
                    break;
                case DELETE_QUEUE:
                    this.cdcMonitoringQueueCommand.clearQueue(controller, dataflowName, forceDelete);
                    // A forced queue clear is reported with a Force prefix in the posted message;
                    // an unforced one gets an empty prefix.
                    message = messages.commandDeleteQueue(forceDelete ? "Force " : "", dataflowName);
                    break;
            }
        } catch (CDCMonitoringCommandException | ModelException | ServerError | IOException | CommandError e) {
            log.error("An error occurred while processing "
                            + actionType + " command for Connect CDC request " + dataflowName,
                    e);
            return new EngineResponse(HttpStatus.INTERNAL_SERVER_ERROR, e);
        } finally {
            // Runs after the return value in the catch block has been built, so the error message
            // is still posted before the 500 leaves this method.
            this.getModelControllerRetriever().postCommandMessage(projectId, runtimeServer.getName(), message);
        }
        return new EngineResponse(HttpStatus.OK, SUCCESS_RESPONSE);
    }

    public StringResponse processRuntimeServer(String projectId, String serverName, RuntimeServerAction actionType, Optional<Integer> timeout) {
        if (timeout.isPresent()) {
            return (StringResponse) engineService.runAsync(() -> processRuntimeServerFn(projectId, serverName, actionType), timeout.get());
        } else {
            return (StringResponse) processRuntimeServerFn(projectId, serverName, actionType).toHttpResponse();
        }
    }

    /**
     * Same lookup and message handling as processDataflowRequestFn; the kernel is started or
     * stopped on serverName, while the message is posted under the deployed server's name. An
     * action other than START or STOP sends nothing, posts the error text and still returns OK.
     */
    private EngineResponse processRuntimeServerFn(String projectId, String serverName, RuntimeServerAction actionType) {
        RuntimeServer runtimeServer = this.projectServerRepo.getDeployedServerByProjectId(projectId);
        if (runtimeServer == null) {
            return new EngineResponse(HttpStatus.NOT_FOUND, new NoSuchElementException(messages.projectIdNotFound(StringEscapeUtils.escapeHtml4(projectId))));
        }
        String message = messages.commandErrorRuntimeServer(actionType.toString());
        try {
            Controller controller = getModelController(projectId);
            log.info("Processing " + actionType + " command for Connect CDC server " + serverName);
            if (actionType == RuntimeServerAction.START) {
                this.cdcMonitoringRuntimeServerCommand.startCDCKernel(controller, serverName);
                message = messages.commandStartKernel(serverName);
            } else if (actionType == RuntimeServerAction.STOP) {
                this.cdcMonitoringRuntimeServerCommand.stopCDCKernel(controller, serverName);
                message = messages.commandStopKernel(serverName);
            }
        } catch (CDCMonitoringCommandException | ModelException | ServerError | IOException | CommandError e) {
            log.error("An error occurred while processing "
                            + actionType + " command for Connect CDC server " + serverName,
                    e);
            return new EngineResponse(HttpStatus.INTERNAL_SERVER_ERROR, e);
        } finally {
            this.getModelControllerRetriever().postCommandMessage(projectId, runtimeServer.getName(), message);
        }
        return new EngineResponse(HttpStatus.OK, SUCCESS_RESPONSE);
    }

    public StringResponse processChangeSelector(String projectId, String serverName, ChangeSelectorAction actionType,
                                                ChangeSelectorInfo csInfo, Optional<Integer> timeout) {
        if (timeout.isPresent()) {
            return (StringResponse) engineService.runAsync(
                    () -> processChangeSelectorFn(projectId, serverName, actionType, csInfo),
                    timeout.get());
        } else {
            return (StringResponse) processChangeSelectorFn(projectId, serverName, actionType, csInfo).toHttpResponse();
        }
    }

    /**
     * csInfo supplies the change selector name and, for START, the warm-start flag, receiver and
     * sequence. csInfo, and for START its warm-start value, must be non-null, since both are
     * dereferenced and a NullPointerException is outside the caught types.
     */
    private EngineResponse processChangeSelectorFn(String projectId, String serverName, ChangeSelectorAction actionType,
                                                   ChangeSelectorInfo csInfo) {
        RuntimeServer runtimeServer = this.projectServerRepo.getDeployedServerByProjectId(projectId);
        if (runtimeServer == null) {
            return new EngineResponse(HttpStatus.NOT_FOUND, new NoSuchElementException(messages.projectIdNotFound(StringEscapeUtils.escapeHtml4(projectId))));
        }
        String message = messages.commandErrorChangeSelector(actionType.toString());
        try {
            Controller controller = getModelController(projectId);
            log.info("Processing " + actionType + " command for Connect CDC change selector " + csInfo.getCsName());
            switch (actionType) {
                case START:
                    this.cdcMonitoringLogReaderCommand.startChangeSelector(controller, serverName, csInfo.getCsName(),
                            csInfo.getCsWarmStart(), csInfo.getCsReceiver(), csInfo.getCsSequence());
                    message = messages.commandStartChangeSelector(csInfo.getCsName(), csInfo.getCsWarmStart().toString(),
                            csInfo.getCsReceiver(), csInfo.getCsSequence());
                    break;
                case STOP:
                    this.cdcMonitoringLogReaderCommand.stopChangeSelector(controller, serverName, csInfo.getCsName());
                    message = messages.commandStopChangeSelector(csInfo.getCsName());
                    break;
                case CROP_LOGS:
                    this.cdcMonitoringLogReaderCommand.cropChangeSelectorLogs(controller, serverName, csInfo.getCsName());
                    message = messages.commandCropChangeSelector(csInfo.getCsName());
                    break;
                case GET_LOGS:
                    // GET_LOGS is refused by throwing CommandError, which the catch turns into a
                    // 500 with the error message posted; logs are read through
                    // getChangeSelectorLogs instead.
                    throw new CommandError();
            }
        } catch (CDCMonitoringCommandException | ModelException | ServerError | IOException | CommandError e) {
            log.error("An error occurred while processing "
                            + actionType + " command for Connect CDC change selector " + csInfo.getCsName(),
                    e);
            return new EngineResponse(HttpStatus.INTERNAL_SERVER_ERROR, e);
        } finally {
            this.getModelControllerRetriever().postCommandMessage(projectId, runtimeServer.getName(), message);
        }
        return new EngineResponse(HttpStatus.OK, SUCCESS_RESPONSE);
    }

    public ChangeSelectorLogEntryList getChangeSelectorLogs(String projectId, String serverName, String csName,
                                                            int logEntries, Optional<Integer> timeout) {
        if (timeout.isPresent()) {
            return (ChangeSelectorLogEntryList) engineService.runAsync(
                    () -> getChangeSelectorLogsFn(projectId, serverName, csName, logEntries),
                    timeout.get());
        } else {
            return (ChangeSelectorLogEntryList) getChangeSelectorLogsFn(projectId, serverName, csName, logEntries).toHttpResponse();
        }
    }

    /**
     * Unlike the other commands, a failure here throws ResponseStatusException with status 500
     * instead of returning an EngineResponse; the finally block still posts the error message
     * first. logEntries is passed through unchanged as the requested entry count.
     */
    private EngineResponse getChangeSelectorLogsFn(String projectId, String serverName, String csName, int logEntries) {
        RuntimeServer runtimeServer = this.projectServerRepo.getDeployedServerByProjectId(projectId);
        if (runtimeServer == null) {
            return new EngineResponse(HttpStatus.NOT_FOUND, new NoSuchElementException(messages.projectIdNotFound(StringEscapeUtils.escapeHtml4(projectId))));
        }
        ChangeSelectorLogEntryList csLogEntryList = new ChangeSelectorLogEntryList();
        String message = messages.commandErrorChangeSelector(ChangeSelectorAction.GET_LOGS.toString());
        try {
            Controller controller = getModelController(projectId);
            log.info("Retrieving Connect CDC change selector logs for " + csName);
            List<CDCLogEntry> cdcLogEntryList = this.cdcMonitoringLogReaderCommand.getChangeSelectorLogs(controller,
                    serverName, csName, logEntries);
            message = messages.commandGetChangeSelectorLogs(csName);
            // The list is created only after the command returns, and each CDCLogEntry is copied
            // into a DTO with its severity turned into a string.
            csLogEntryList.setLogEntries(new ArrayList<>());
            for (CDCLogEntry cdcLogEntry : cdcLogEntryList) {
                ChangeSelectorLogEntry csLogEntry = new ChangeSelectorLogEntry();
                csLogEntry.setTimestamp(cdcLogEntry.getTimestamp());
                csLogEntry.setSeverity(cdcLogEntry.getSeverity().toString());
                csLogEntry.setDescription(cdcLogEntry.getDescription());
                csLogEntryList.getLogEntries().add(csLogEntry);
            }
        } catch (CDCMonitoringCommandException | ModelException | ServerError | IOException | CommandError e) {
            log.error("An error occurred while retrieving Connect CDC change selector logs for " + csName);
            throw new ResponseStatusException(HttpStatus.INTERNAL_SERVER_ERROR, e.getMessage());
        } finally {
            this.getModelControllerRetriever().postCommandMessage(projectId, runtimeServer.getName(), message);
        }
        return new EngineResponse(HttpStatus.OK, csLogEntryList);
    }

    /**
     * Same timeout pattern as the other entry points, with the timeout value logged before the
     * async call.
     */
    public StringResponse processTables(String projectId, String dataflowName,
                                          TableCaptureInfo tableCaptureInfo,
                                          TableAction actionType, Optional<Integer> timeout) {
        if (timeout.isPresent()) {
            log.info("PROCESSTABLES command using timeout of {} seconds", timeout.get());
            return (StringResponse) engineService.runAsync(() -> processTablesFn(projectId, dataflowName, tableCaptureInfo, actionType),
                    timeout.get());
        } else {
            return (StringResponse) processTablesFn(projectId, dataflowName, tableCaptureInfo, actionType).toHttpResponse();
        }
    }

    /**
     * Requires a deployed server record, else 404. Only ENABLE_CAPTURE and DISABLE_CAPTURE do
     * anything; any other action returns the preset OK. Monitoring failures are handled inside the
     * helper methods, so this catch covers controller lookup errors only.
     */
    private EngineResponse processTablesFn(String projectId, String dataflowName,
                                                      TableCaptureInfo tableCaptureInfo,
                                                      TableAction actionType) {
        EngineResponse responseCode = new EngineResponse(HttpStatus.OK, SUCCESS_RESPONSE);
        RuntimeServer runtimeServer = this.projectServerRepo.getDeployedServerByProjectId(projectId);
        if (runtimeServer == null) {
            return new EngineResponse(HttpStatus.NOT_FOUND, new NoSuchElementException(messages.projectIdNotFound(StringEscapeUtils.escapeHtml4(projectId))));
        }
        try {
            Controller controller = getModelController(projectId);
            if (actionType == TableAction.ENABLE_CAPTURE) {
                log.info("Processing enable Connect CDC table capture command for project ID {}, dataflow {}", projectId, dataflowName);
                responseCode = processEnableTableCapture(controller, dataflowName, tableCaptureInfo);
            } else if (actionType == TableAction.DISABLE_CAPTURE) {
                log.info("Processing disable Connect CDC table capture command for project ID {}, dataflow {}", projectId, dataflowName);
                responseCode = processDisableTableCapture(controller, dataflowName, tableCaptureInfo);
            }
        } catch (ModelException | ServerError | IOException | CommandError e) {
            log.error("An error occurred while processing Connect CDC table capture command for project ID {}, dataflow {}", projectId, dataflowName);
            responseCode = new EngineResponse(HttpStatus.INTERNAL_SERVER_ERROR, e);
        }
        return responseCode;
    }

    public StringResponse processDataConnections(String projectId, String dataflowName,
                                                 ServerCaptureInfo serverCaptureInfo,
                                                 TableAction actionType, Optional<Integer> timeout) {
        if (timeout.isPresent()) {
            log.info("PROCESSDATACONNECTIONS command using timeout of {} seconds", timeout.get());
            return (StringResponse) engineService.runAsync(() -> processDataConnectionsFn(projectId, dataflowName, serverCaptureInfo,
                    actionType), timeout.get());
        } else {
            return (StringResponse) processDataConnectionsFn(projectId, dataflowName, serverCaptureInfo, actionType).toHttpResponse();
        }
    }

    /**
     * Mirror of processTablesFn for capture on every table under the listed data connections, with
     * the same 404 and default-OK behaviour.
     */
    private EngineResponse processDataConnectionsFn(String projectId, String dataflowName,
                                                           ServerCaptureInfo serverCaptureInfo,
                                                           TableAction actionType) {
        EngineResponse responseCode = new EngineResponse(HttpStatus.OK, SUCCESS_RESPONSE);
        RuntimeServer runtimeServer = this.projectServerRepo.getDeployedServerByProjectId(projectId);
        if (runtimeServer == null) {
            return new EngineResponse(HttpStatus.NOT_FOUND, new NoSuchElementException(messages.projectIdNotFound(StringEscapeUtils.escapeHtml4(projectId))));
        }
        try {
            Controller controller = getModelController(projectId);
            if (actionType == TableAction.ENABLE_CAPTURE) {
                log.info("Processing enable Connect CDC server capture command for project ID {}, dataflow {}",
                        projectId, dataflowName);
                responseCode = processEnableServerCapture(controller, dataflowName, serverCaptureInfo);
            } else if (actionType == TableAction.DISABLE_CAPTURE) {
                log.info("Processing disable Connect CDC server capture command for project ID {}, dataflow {}",
                        projectId, dataflowName);
                responseCode = processDisableServerCapture(controller, dataflowName, serverCaptureInfo);
            }
        } catch (ModelException | ServerError | IOException | CommandError e) {
            log.error("An error occurred while processing Connect CDC server capture command for project ID {}, dataflow {}",
                    projectId, dataflowName);
            responseCode = new EngineResponse(HttpStatus.INTERNAL_SERVER_ERROR, e);
        }
        return responseCode;
    }

    /**
     * A non-empty table map wins over the list: with a one-entry map and a three-name list only
     * the map is sent. When both are null or empty it returns 500 with IllegalArgumentException
     * and posts no message. Otherwise the message is posted with an empty server name under the
     * project id from the controller's model, and a monitoring failure becomes a 500.
     */
    private EngineResponse processEnableTableCapture(Controller controller, String dataflowName,
                                                       TableCaptureInfo tableCaptureInfo) {
        EngineResponse responseCode = new EngineResponse(HttpStatus.OK, SUCCESS_RESPONSE);
        String message = messages.commandErrorTable(TableAction.ENABLE_CAPTURE.toString());
        if ((tableCaptureInfo.getTableMap() != null && !tableCaptureInfo.getTableMap().isEmpty()) ||
                (tableCaptureInfo.getTableList() != null && !tableCaptureInfo.getTableList().isEmpty())) {
            try {
                String serverName = tableCaptureInfo.getServerName();
                if (tableCaptureInfo.getTableMap() != null && !tableCaptureInfo.getTableMap().isEmpty()) {
                    Map<String, Map<String, List<String>>> tableMap = tableCaptureInfo.getTableMap();
                    log.info("Enabling capture for tables: {}", tableMap);
                    this.cdcMonitoringCaptureCommand.enableCDCTableCapture(controller, dataflowName,
                            serverName, tableMap);
                } else {
                    List<String> tableList = tableCaptureInfo.getTableList();
                    log.info("Enabling capture for tables: {}", tableList);
                    this.cdcMonitoringCaptureCommand.enableCDCTableCapture(controller, dataflowName,
                            serverName, tableList);
                }
                message = messages.commandEnableTableCapture(dataflowName);
            } catch (CDCMonitoringCommandException e) {
                responseCode = new EngineResponse(HttpStatus.INTERNAL_SERVER_ERROR, e);
            } finally {
                this.getModelControllerRetriever().postCommandMessage(controller.getModel().getProjectId(), "", message);
            }
        } else {
            responseCode = new EngineResponse(HttpStatus.INTERNAL_SERVER_ERROR,
                    new IllegalArgumentException("Both table list and table map are empty or null"));
        }
        return responseCode;
    }

    /**
     * The data connection list is passed on as given, with no null or empty check; the message is
     * posted in the finally block whether or not the command succeeded.
     */
    private EngineResponse processEnableServerCapture(Controller controller, String dataflowName,
                                                            ServerCaptureInfo serverCaptureInfo) {
        EngineResponse responseCode = new EngineResponse(HttpStatus.OK, SUCCESS_RESPONSE);
        String message = messages.commandErrorServer(TableAction.ENABLE_CAPTURE.toString());
        try {
            List<String> dataConnectionList = serverCaptureInfo.getDataConnectionList();
            log.info("Enabling capture for all tables in dataflow {}, under the following data connection(s): {}",
                    dataflowName, dataConnectionList);
            this.cdcMonitoringCaptureCommand.enableCDCDataConnectionTablesCapture(controller, dataflowName,  dataConnectionList);
            message = messages.commandEnableServerCapture(dataflowName);
        } catch (CDCMonitoringCommandException e) {
            responseCode = new EngineResponse(HttpStatus.INTERNAL_SERVER_ERROR, e);
        } finally {
            this.getModelControllerRetriever().postCommandMessage(controller.getModel().getProjectId(), "", message);
        }
        return responseCode;
    }

    /**
     * Mirror of processEnableTableCapture using the disable commands: map first, then list, and a
     * 500 without a posted message when both are empty.
     */
    private EngineResponse processDisableTableCapture(Controller controller, String dataflowName,
                                                        TableCaptureInfo tableCaptureInfo) {
        EngineResponse responseCode = new EngineResponse(HttpStatus.OK, SUCCESS_RESPONSE);
        String message = messages.commandErrorTable(TableAction.DISABLE_CAPTURE.toString());
        if ((tableCaptureInfo.getTableMap() != null && !tableCaptureInfo.getTableMap().isEmpty()) ||
                (tableCaptureInfo.getTableList() != null && !tableCaptureInfo.getTableList().isEmpty())) {
            try {
                String serverName = tableCaptureInfo.getServerName();
                if (tableCaptureInfo.getTableMap() != null && !tableCaptureInfo.getTableMap().isEmpty()) {
                    Map<String, Map<String, List<String>>> tableMap = tableCaptureInfo.getTableMap();
                    log.info("Disabling capture for tables: {}", tableMap);
                    this.cdcMonitoringCaptureCommand.disableCDCTableCapture(controller, dataflowName,
                            serverName, tableMap);
                } else {
                    List<String> tableList = tableCaptureInfo.getTableList();
                    log.info("Disabling capture for tables: {}", tableList);
                    this.cdcMonitoringCaptureCommand.disableCDCTableCapture(controller, dataflowName,
                            serverName, tableList);
                }
                message = messages.commandDisableTableCapture(dataflowName);
            } catch (CDCMonitoringCommandException e) {
                responseCode = new EngineResponse(HttpStatus.INTERNAL_SERVER_ERROR, e);
            } finally {
                this.getModelControllerRetriever().postCommandMessage(controller.getModel().getProjectId(), "", message);
            }
        } else {
            responseCode = new EngineResponse(HttpStatus.INTERNAL_SERVER_ERROR,
                    new IllegalArgumentException("Both table list and table map are empty or null"));
        }
        return responseCode;
    }

    /**
     * Mirror of processEnableServerCapture using the disable command and the disable messages.
     */
    private EngineResponse processDisableServerCapture(Controller controller, String dataflowName,
                                                             ServerCaptureInfo serverCaptureInfo) {
        EngineResponse responseCode = new EngineResponse(HttpStatus.OK, SUCCESS_RESPONSE);
        String message = messages.commandErrorServer(TableAction.DISABLE_CAPTURE.toString());
        try {
            List<String> dataConnectionList = serverCaptureInfo.getDataConnectionList();
            log.info("Disabling capture for all tables in dataflow {}, , under the following data connection(s): {}",
                    dataflowName, dataConnectionList);
            this.cdcMonitoringCaptureCommand.disableCDCDataConnectionTablesCapture(controller, dataflowName,  dataConnectionList);
            message = messages.commandDisableServerCapture(dataflowName);
        } catch (CDCMonitoringCommandException e) {
            responseCode = new EngineResponse(HttpStatus.INTERNAL_SERVER_ERROR, e);
        } finally {
            this.getModelControllerRetriever().postCommandMessage(controller.getModel().getProjectId(), "", message);
        }
        return responseCode;
    }

    /**
     * host may be null or empty, in which case the debug level is applied through the controller
     * without naming a host.
     */
    public StringResponse processDebugSettings(String projectId, String setting, Optional<Integer> timeout, String host) {
        if (timeout.isPresent()) {
            return (StringResponse) engineService.runAsync(() -> processDebugSettingsFn(projectId, setting, host), timeout.get());
        } else {
            return (StringResponse) processDebugSettingsFn(projectId, setting, host).toHttpResponse();
        }
    }

    /**
     * Maps a DebugSetting value to enable and disable calls. The ENABLE_ONLY settings first
     * disable BOTH and then enable one level, so the other level ends up off; for example
     * ENABLE_ONLY_RUNTIME_ENGINE_SQL_DEBUG leaves only SQL debug on. SQL debug is turned off with
     * the NOSQLDEBUG level. An unknown or null setting gives 404. No deployed-server check is made
     * and no status message is posted.
     */
    public EngineResponse processDebugSettingsFn(String projectId, String setting, String host) {

        EngineResponse response = new EngineResponse(HttpStatus.OK, SUCCESS_RESPONSE);
        try {
            Controller controller = getModelController(projectId);

            if (DebugSetting.ENABLE_RUNTIME_ENGINE_DEBUG.getValue().equals(setting)) {
                log.info("enabling debug setting for project: {}", projectId);
                enableCDCDebug(controller, CDCDebugLevel.DEBUG, host);
            } else if (DebugSetting.ENABLE_ONLY_RUNTIME_ENGINE_DEBUG.getValue().equals(setting)) {
                log.info("enabling only debug setting for project: {}", projectId);
                disableCDCDebug(controller, CDCDebugLevel.BOTH, host);
                enableCDCDebug(controller, CDCDebugLevel.DEBUG, host);
            } else if (DebugSetting.ENABLE_RUNTIME_ENGINE_SQL_DEBUG.getValue().equals(setting)) {
                log.info("enabling sql debug setting for project: {}", projectId);
                enableCDCDebug(controller, CDCDebugLevel.SQLDEBUG, host);
            } else if (DebugSetting.ENABLE_ONLY_RUNTIME_ENGINE_SQL_DEBUG.getValue().equals(setting)) {
                log.info("enabling only sql debug setting for project: {}", projectId);
                disableCDCDebug(controller, CDCDebugLevel.BOTH, host);
                enableCDCDebug(controller, CDCDebugLevel.SQLDEBUG, host);
            } else if (DebugSetting.ENABLE_RUNTIME_ENGINE_BOTH.getValue().equals(setting)) {
                log.info("enabling both debug and sql debug setting for project: {}", projectId);
                enableCDCDebug(controller, CDCDebugLevel.BOTH, host);
            } else if (DebugSetting.DISABLE_RUNTIME_ENGINE_DEBUG.getValue().equals(setting)){
                log.info("disabling debug setting for project: {}", projectId);
                disableCDCDebug(controller, CDCDebugLevel.DEBUG, host);
            } else if (DebugSetting.DISABLE_RUNTIME_ENGINE_SQL_DEBUG.getValue().equals(setting)) {
                log.info("disabling sql debug setting for project: {}", projectId);
                disableCDCDebug(controller, CDCDebugLevel.NOSQLDEBUG, host);
            } else if (DebugSetting.DISABLE_RUNTIME_ENGINE_BOTH.getValue().equals(setting)) {
                log.info("disabling both debug and sql debug setting for project: {}", projectId);
                disableCDCDebug(controller, CDCDebugLevel.BOTH, host);
            } else {
                return new EngineResponse(HttpStatus.NOT_FOUND, new NoSuchElementException(messages.invalidDebugSetting(setting)));
            }
        } catch (CDCMonitoringCommandException | ModelException | ServerError | IOException | CommandError e) {
            response = new EngineResponse(HttpStatus.INTERNAL_SERVER_ERROR, e);
        }

        return response;
    }

    /**
     * A null or empty host sends the level through the controller-wide overload; otherwise only
     * that host is targeted.
     */
    private void enableCDCDebug(Controller controller, CDCDebugLevel level, String host) throws CDCMonitoringCommandException {

        if (StringUtil.isNullOrEmpty(host)) {
            cdcMonitoringDebugCommand.enableCDCDebug(controller, level);
        } else {
            cdcMonitoringDebugCommand.enableCDCDebug(controller, level, host);
        }
    }
    /**
     * Same host rule as enableCDCDebug, applied to the disable overloads.
     */
    private void disableCDCDebug(Controller controller, CDCDebugLevel level, String host) throws CDCMonitoringCommandException {
        if (StringUtil.isNullOrEmpty(host)) {
            cdcMonitoringDebugCommand.disableCDCDebug(controller, level);
        } else {
            cdcMonitoringDebugCommand.disableCDCDebug(controller, level, host);
        }
    }


    /**
     * Runnable run on the UpdateModelThread_ thread for one project; as a non-static inner class
     * it reads the outer service's fields and methods directly.
     */
    class UpdateThread implements Runnable {

        private final String projectId;
        private final ShareProjectDeployDto deployOptions;
        private final HashMap<String, Integer> modelOptions;

        /**
         * The options are copied into a new HashMap, so later changes to the caller's map do not
         * reach the running thread, and refreshModel receives the HashMap type it declares.
         */
        public UpdateThread(String projectId, ShareProjectDeployDto deployOptions, Map<String, Integer> modelOptions) {
            this.projectId = projectId;
            this.deployOptions = deployOptions;
            this.modelOptions = new HashMap<>(modelOptions);
        }

        @Override
        public void run() {
            ConnectModelControllerRetriever modelControllerRetriever = ConnectModelControllerRetriever
                    .getInstance(projectStorageLocation, CDCAlertConsumerType.HTTP_REST_CLIENT, projectServerRepo, cdcEngineCertificateUtil);
            modelControllerRetriever.addUpdatingModel(projectId);
            // Runs after addUpdatingModel, so the model is already flagged as updating when its
            // controller is shut down.
            modelControllerRetriever.shutdownController(projectId, true);
            String message = messages.commandErrorUpdate();
            try {
                // Refreshed with true before fetching the controller used for the update, and with
                // false afterwards on both outcomes of the version check.
                modelControllerRetriever.refreshModelController(projectId, true);
                Controller modelController = getModelController(projectId);
                refreshModel(deployOptions.isForceDeploy(), modelController, modelOptions);

                if (hasModelUpdatedFailed(modelController)) {
                    modelControllerRetriever.refreshModelController(projectId, false);
                } else {
                    projectServerRepo.replaceDeployedServerByProjectId(projectId);
                    modelControllerRetriever.refreshModelController(projectId, false);
                    startDataFlowAfterDeploy(projectId, deployOptions);
                    message = messages.commandUpdate(modelController.getModel().getModelName());
                }

            } catch(ModelException | IOException | ServerError | CommandError e){
                // Only the exception's cause is logged, which is null for an exception created
                // without one.
                log.error(String.format("Unable to update model %s", projectId), e.getCause());
            } catch (InterruptedException e) {
                log.error(String.format("Unable to update model %s", projectId), e.getCause());
                modelControllerRetriever.removeUpdatingModel(projectId);
                // Restores the interrupt flag that catching InterruptedException cleared.
                Thread.currentThread().interrupt();
            } finally {
                modelControllerRetriever.removeUpdatingModel(projectId);
                modelControllerRetriever.postCommandMessage(projectId, "", message);
            }
        }

        /**
         * The method to refresh the model controller model
         *
         * @param shouldProceedWithValidationError Flag to force the refresh
         * @param controller SDK controller
         * @param modelOptions Model option parameters
         * @throws InterruptedException If any
         */
        private void refreshModel(boolean shouldProceedWithValidationError, Controller controller, HashMap<String, Integer> modelOptions) throws InterruptedException {
            // The forced variant is used when forceDeploy was requested; both variants take the
            // model, the controller's alert adapter and the option map.
            if (shouldProceedWithValidationError) {
                ModelLessController.forceRefreshModel(controller.getModel(), controller.getAlertAdapter(), modelOptions);
            } else {
                ModelLessController.refreshModel(controller.getModel(), controller.getAlertAdapter(), modelOptions);
            }
        }


        /**
         * Issues a model-version query to each host, then returns true if any host status reports
         * a new version greater than its current one. Example: host A new 5 current 5 and host B
         * new 6 current 5 gives true, and run treats the update as failed. No hosts gives false. A
         * host label without a host controller throws NullPointerException, which run does not
         * catch, though its finally block still runs.
         */
        private boolean hasModelUpdatedFailed(Controller modelController) {
            boolean hasChanges = false;
            for (HostStatus hostStatus : modelController.getAllHostStatus().getHostStatus()) {
                HostController hostController = modelController.getHostController(hostStatus.getHostLabel());
                Objects.requireNonNull(hostController);
                new HostController.GetModelVersionCommand(hostController, modelController.getModel().getModelName()).exec();
                hasChanges = Boolean.logicalOr(hasChanges, (hostStatus.getNewVersion() > hostStatus.getCurrentVersion()));
            }
            return hasChanges;
        }

        /**
         * Does nothing when the options or their dataflow name list are null. Each named dataflow
         * is started with resume true using a freshly fetched controller; a failure is logged and
         * the loop goes on, and one message is posted per dataflow.
         */
        private void startDataFlowAfterDeploy(String projectId, ShareProjectDeployDto deployOptions) {
            if (deployOptions != null && deployOptions.getDataFlowNames() != null) {
                for (String dataFlowName : deployOptions.getDataFlowNames()) {
                    String message = messages.commandErrorStartRequestAfterUpdate(dataFlowName);
                    try {
                        cdcMonitoringDataFlowCommand.startCDCRequest(getModelController(projectId), dataFlowName, true);
                        message = messages.commandStartRequestAfterUpdate(dataFlowName);
                    } catch (CDCMonitoringCommandException | ModelException | ServerError | IOException | CommandError e) {
                        log.error(String.format("Unable to start dataflow %s after model update %s", dataFlowName, projectId), e.getCause());
                    } finally {
                        getModelControllerRetriever().postCommandMessage(projectId, "", message);
                    }
                }
            }
        }
    }
}
