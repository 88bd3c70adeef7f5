/*
 * Builds a monitoring snapshot of a replication project from live controller objects, and
 * separately sends the commands that refresh those controllers' statistics. On the reporting side,
 * getProjectStatus calls getDataFlowStatus for each request, which calls getRuntimeServerStatus
 * for each distribution host, which calls getDataConnectionStatus for each server, which calls
 * getLogReaderStatus for selected processes. Each level folds its children's statuses upward
 * through getWorstStatus. On the refresh side, issueAllModelStatistics drives issueStatistics,
 * issueRequestStatus and issueHostStatistics, and stops at the first command whose result asks for
 * a reconnect. The only field is a constant, so no mutable state is shared between calls.
 */
package com.lanrarix.connect.hub.onpremise.core.utils;

import com.lanrarix.connect.common.model.monitoring.status.BacklogRowsStatus;
import com.lanrarix.connect.common.model.monitoring.status.DataConnectionStatus;
import com.lanrarix.connect.common.model.monitoring.status.DataConnectionTypeEnum;
import com.lanrarix.connect.common.model.monitoring.status.DataFlowStatus;
import com.lanrarix.connect.common.model.monitoring.status.DataFlowTypeEnum;
import com.lanrarix.connect.common.model.monitoring.status.LogReaderStatus;
import com.lanrarix.connect.common.model.monitoring.status.ProjectChangeEnum;
import com.lanrarix.connect.common.model.monitoring.status.ProjectStatus;
import com.lanrarix.connect.common.model.monitoring.status.ProjectVersion;
import com.lanrarix.connect.common.model.monitoring.status.RuntimeServerStatus;
import com.lanrarix.connect.common.model.monitoring.status.StateEnum;
import com.lanrarix.connect.common.model.monitoring.status.Stats;
import com.lanrarix.connect.common.model.monitoring.status.StatsInfos;
import com.lanrarix.connect.common.model.monitoring.status.StatusEnum;
import com.lanrarix.connect.common.model.monitoring.status.TableCaptureStatusEnum;
import com.lanrarix.connect.common.model.monitoring.status.TableMappingDetails;
import com.lanrarix.connect.common.model.monitoring.status.TableMappingDetailsTable;
import com.lanrarix.connect.common.model.monitoring.status.TableMappingStatus;
import com.lanrarix.connect.common.model.monitoring.status.TableMappingStatusDataConnection;
import com.melrotra.cdclistener.client.monitoring.util.CDCHostControllerTester;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;

import omnienterprise.client.generic.controller.AbstractCommand;
import omnienterprise.client.generic.controller.Controller;
import omnienterprise.client.generic.controller.HostController;
import omnienterprise.client.generic.controller.RequestController;
import omnienterprise.client.generic.status.HostStatus;
import omnienterprise.client.generic.status.ProcessStatus;
import omnienterprise.client.generic.status.RequestHostStatus;
import omnienterprise.meta2.dataflow.generated.As400CS;
import omnienterprise.meta2.model.ModelUtil;
import omnienterprise.meta2.model.generated.DbmsProcess;
import omnienterprise.meta2.model.generated.Distribution;
import omnienterprise.meta2.model.generated.Host;
import omnienterprise.meta2.model.generated.Request;
import omnienterprise.meta2.model.generated.Server;
import omnienterprise.meta2.model.generated.Table;
import omnienterprise.meta2.model.generated.TableMapping;
import omnienterprise.protocol.CLiP.generated.QueueStatistics;
import omnienterprise.protocol.CLiP.generated.StatisticsResult;

@Slf4j
public class ShareProjectUtils {

    /**
     * Marker text searched for in the string form of command results; any result containing it
     * makes the issue methods report that a reconnect is needed.
     */
    private static final String NEED_RECONNECT = "First do a CONNECT";

    /**
     * Produces one DataFlowStatus per request controller, a project change flag, and one
     * ProjectVersion per host label; every stats block in the snapshot carries the same
     * lastReported value.
     */
    public ProjectStatus getProjectStatus(Controller modelController, boolean controllerIsConnected) {

        // Used only to trace how long building the snapshot took, in milliseconds.
        long pT1 = System.currentTimeMillis();
        // Epoch seconds, not milliseconds; passed down as curDate to every setRetrieveStats,
        // setSendStats and setApplyStats call.
        long currentDateTime = Instant.now().getEpochSecond();
        ProjectStatus projectStatus = new ProjectStatus();
        projectStatus.setProjectId(modelController.getModel().getProjectId());
        projectStatus.setName(modelController.getModel().getName());

        // Becomes an empty string when the model has no email host.
        projectStatus.setCurrentEmailRuntimeServer(getEmailServer(modelController));
        projectStatus.setGenerationTimestamp(currentDateTime);
        Collection<RequestController> allRequestControllers = modelController.getAllRequestControllers();
        List<DataFlowStatus> dataFlowStatusList = new ArrayList<>();
        Map<String, ProjectVersion> runtimeServerVersionMap = new HashMap<>();
        boolean hasChanges = false;
        for (RequestController requestController : allRequestControllers) {
            DataFlowStatus dataFlowStatus = getDataFlowStatus(requestController, currentDateTime, modelController, controllerIsConnected);
            dataFlowStatusList.add(dataFlowStatus);
            for (RuntimeServerStatus runtimeServerStatus : dataFlowStatus.getRuntimeServers()) {
                // The flag is an OR over every runtime server of every flow; e.g. flow A with
                // hasChange false,false and flow B with true gives UPDATE_NEEDED.
                hasChanges = Boolean.logicalOr(hasChanges, runtimeServerStatus.isHasChange());
            }

        }
        projectStatus.setDataFlows(dataFlowStatusList);
        projectStatus.setChanges(hasChanges ? ProjectChangeEnum.UPDATE_NEEDED : ProjectChangeEnum.UP_TO_DATE);

        for (HostStatus hostStatus : modelController.getAllHostStatus().getHostStatus()) {
            // Only the first HostStatus seen for a label is kept, and later duplicates are
            // ignored; because the map is a HashMap, the versions list is not in host order.
            if(!runtimeServerVersionMap.containsKey(hostStatus.getHost().getLabel())){
                runtimeServerVersionMap.put(hostStatus.getHost().getLabel(), getProjectVersion(hostStatus));
            }

        }
        projectStatus.setVersions(new ArrayList<>(runtimeServerVersionMap.values()));

        final long pT2 = System.currentTimeMillis();
        log.trace("Processing data took : {} ms", (pT2 - pT1));
        return projectStatus;
    }

    /**
     * Overall status starts at NONE and is raised by the capture, runtime server, replication and
     * log reader statuses; since getWorstStatus keeps the higher ordinal, the folding order does
     * not change the final value.
     */
    public DataFlowStatus getDataFlowStatus(RequestController requestController, long currentDateTime, Controller modelController, boolean controllerIsConnected) {
        ModelUtil modelDetails = modelController.getModel();
        Request request = requestController.getRequest();
        StatusEnum captureStatus = getRequestCaptureStatus(requestController);
        DataFlowStatus dataFlowStatus = new DataFlowStatus();
        dataFlowStatus.setOverallStatus(StatusEnum.NONE);
        dataFlowStatus.setName(requestController.getRequestLabel());
        dataFlowStatus.setDataFlowType(getRequestType(requestController));
        dataFlowStatus.setCopyPhase(requestController.getStatus().getIsCopyPhase());
        dataFlowStatus.setCaptureStatus(captureStatus);
        dataFlowStatus.setOverallStatus(getWorstStatus(captureStatus, dataFlowStatus.getOverallStatus()));
        StatisticsResult reqStats = requestController.getRequestStatistics();
        Stats dfStats = new Stats();
        // Without request statistics the flow keeps a Stats object with retrieve, send and apply
        // left unset.
        if (reqStats != null) {
            dfStats = new Stats();
            dfStats.setRetrieve(setRetrieveStats(reqStats, currentDateTime));
            dfStats.setSend(setSendStats(reqStats, currentDateTime));
            dfStats.setApply(setApplyStats(reqStats, currentDateTime));
        }
        dataFlowStatus.setStats(dfStats);

        dataFlowStatus.setTableMappings(getDataFlowTableMapping(modelDetails, requestController));

        QueueStatistics queueStatistics = requestController.getQueueStatistics();
        BacklogRowsStatus backlogRows = new BacklogRowsStatus();

        // Without queue statistics the flow still gets a BacklogRowsStatus, just with no values
        // filled in.
        if (queueStatistics != null) {
            backlogRows.setPendingRows(queueStatistics.getPendingRows());
            backlogRows.setTimestamp(queueStatistics.getTimestamp());
            backlogRows.setPendingTransactions(queueStatistics.getPendingTransactions());
        }
        dataFlowStatus.setBacklogRows(backlogRows);
        List<RuntimeServerStatus> runtimeServerStatusList = new ArrayList<>();
        Distribution distribution = request.getDistribution();
        Iterator<Host> distHosts = modelDetails.getDistHosts(distribution);
        HostController hostController;
        // Runtime server and replication start at OK, so a distribution with no hosts reports OK
        // for both; log readers start at NONE so that the absence of any reader can be told apart
        // below.
        StatusEnum dataFlowRuntimeServersStatus = StatusEnum.OK;
        StatusEnum dataFlowReplicationsStatus = StatusEnum.OK;
        StatusEnum dataFlowLogReadersStatus = StatusEnum.NONE;
        while (distHosts.hasNext()) {
            Host host = distHosts.next();
            hostController = modelController.getHostController(host.getLabel());
            RuntimeServerStatus runtimeServerStatus = getRuntimeServerStatus(hostController, requestController, currentDateTime, modelDetails, distribution, controllerIsConnected);
            runtimeServerStatusList.add(runtimeServerStatus);
            dataFlowReplicationsStatus = getWorstStatus(runtimeServerStatus.getReplicationStatus(), dataFlowReplicationsStatus);
            dataFlowRuntimeServersStatus = getWorstStatus(runtimeServerStatus.getStatus(), dataFlowRuntimeServersStatus);
            dataFlowLogReadersStatus = getWorstStatus(runtimeServerStatus.getLogReaderStatus(), dataFlowLogReadersStatus);

        }
        dataFlowStatus.setRuntimeServers(runtimeServerStatusList);

        // Update data flow runtime server status
        dataFlowStatus.setRuntimeServerStatus(dataFlowRuntimeServersStatus);
        dataFlowStatus.setOverallStatus(getWorstStatus(dataFlowRuntimeServersStatus, dataFlowStatus.getOverallStatus()));

        // Update data flow replication status
        dataFlowStatus.setReplicationStatus(dataFlowReplicationsStatus);
        dataFlowStatus.setOverallStatus(getWorstStatus(dataFlowReplicationsStatus, dataFlowStatus.getOverallStatus()));

        // Update data flow log reader status
        if (dataFlowLogReadersStatus.equals(StatusEnum.NONE)) {
            dataFlowStatus.setLogReaderStatus(StatusEnum.NONE);
        } else if (dataFlowStatus.getRuntimeServerStatus().equals(StatusEnum.STOPPED)) {
            dataFlowStatus.setLogReaderStatus(StatusEnum.STOPPED);
        } else {
            dataFlowStatus.setLogReaderStatus(dataFlowLogReadersStatus);
        }
        dataFlowStatus.setOverallStatus(getWorstStatus(dataFlowStatus.getLogReaderStatus(), dataFlowStatus.getOverallStatus()));
        return dataFlowStatus;
    }

    /**
     * A newVersion of -1 makes the committed version equal the deployed one; e.g. current 7 and
     * new -1 gives committed 7, while current 7 and new 8 gives committed 8.
     */
    public ProjectVersion getProjectVersion(HostStatus hostStatus) {
        ProjectVersion projectVersion = new ProjectVersion();
        projectVersion.setServerName(hostStatus.getHostLabel());
        projectVersion.setDeployedVersion(hostStatus.getCurrentVersion());
        projectVersion.setCommittedVersion(hostStatus.getNewVersion()==-1?hostStatus.getCurrentVersion():hostStatus.getNewVersion());
        return projectVersion;
    }

    /**
     * Describes one host's part in one request; hasChange, state and status come from the host,
     * replication status from the request's per-host status.
     */
    public RuntimeServerStatus getRuntimeServerStatus(HostController hostController, RequestController requestController, long curDate, ModelUtil modelDetails, Distribution distribution,
                                                      boolean controllerIsConnected) {
        RuntimeServerStatus runtimeServerStatus = new RuntimeServerStatus();
        runtimeServerStatus.setHasChange(hasChanges(hostController.getStatus()));
        runtimeServerStatus.setName(hostController.getHostLabel());
        runtimeServerStatus.setState(getState(hostController));
        runtimeServerStatus.setStatus(getRuntimeServerStatus(hostController.getStatus()));
        runtimeServerStatus.setReplicationStatus(getRuntimeServerRequestReplicationStatus(requestController, hostController.getHost()));

        // Prefers statistics recorded for this host and falls back to the request-wide statistics.
        runtimeServerStatus.setStats(getCDCRuntimeServerOverallStats(hostController, requestController, curDate));

        List<DataConnectionStatus> dataConnectionStatusList = new ArrayList<>();
        Iterator<Server> servers = modelDetails.getServers(distribution, hostController.getHost());
        Server server;
        // Folded across the log readers of all data connections on this host; it stays NONE when
        // none is found.
        StatusEnum runtimeServerLogReadersStatus = StatusEnum.NONE;
        while (servers.hasNext()) {
            server = servers.next();
            DataConnectionStatus dataConnectionStatus = getDataConnectionStatus(server, modelDetails.isSource(server, distribution),
                    modelDetails.isTarget(server, distribution), hostController, distribution, controllerIsConnected);

            dataConnectionStatusList.add(dataConnectionStatus);

            if (!dataConnectionStatus.getLogReaders().isEmpty()) {
                for (LogReaderStatus logReaderStatus : dataConnectionStatus.getLogReaders()) {
                    runtimeServerLogReadersStatus = getWorstStatus(logReaderStatus.getStatus(), runtimeServerLogReadersStatus);
                }

            }


        }
        runtimeServerStatus.setDataConnections(dataConnectionStatusList);
        runtimeServerStatus.setLogReaderStatus(runtimeServerLogReadersStatus);
        return runtimeServerStatus;
    }

    /**
     * Reports a server's role and its log reader processes. For each process, when the host is
     * running and the controller is connected, a GetProcessStatusCommand runs first so the
     * ProcessStatus read next reflects the host; otherwise the status already held is read as is.
     */
    public DataConnectionStatus getDataConnectionStatus(Server server, boolean isSource, boolean isTarget, HostController hostController,
                                                        Distribution distribution, boolean controllerIsConnected) {
        DataConnectionStatus dataConnectionStatus = new DataConnectionStatus();
        dataConnectionStatus.setName(server.getLabel());
        dataConnectionStatus.setConnectionType(getDataConnectionType(server.getType()));
        dataConnectionStatus.setSource(isSource);
        dataConnectionStatus.setTarget(isTarget);
        List<LogReaderStatus> logReaderStatusList = new ArrayList<>();
        As400CS csProcess = distribution.getCSProcess();

        Map<String, DbmsProcess> processes = server.getProcesses();
        for (DbmsProcess process : processes.values()) {
            if (hostController.getStatus().getIsRunning() && controllerIsConnected) {
                getProcessStatusCommand(hostController, hostController.getProcessStatus(process)).exec();
            }
            // On DB2 UDB servers every process counts as a log reader; on other servers only the
            // process whose name matches the distribution's CS process does, and none does when
            // there is no CS process.
            if (server.isDB2UDB()) {
                logReaderStatusList.add(getLogReaderStatus(hostController.getProcessStatus(process)));
            } else if ((csProcess != null) && (process.getName().equals(csProcess.getName()))) {
                logReaderStatusList.add(getLogReaderStatus(hostController.getProcessStatus(process)));
            }
        }

        dataConnectionStatus.setLogReaders(logReaderStatusList);

        return dataConnectionStatus;
    }


    /**
     * Status is mapped from the process code through getChangeSelectorStatus; journal and sequence
     * are read from the "recv" and "seq" flags and cast to String.
     */
    public LogReaderStatus getLogReaderStatus(ProcessStatus processStatus) {
        LogReaderStatus logReaderStatus = new LogReaderStatus();
        logReaderStatus.setName(processStatus.getProcess().getName());
        StatusEnum changeSelectorStatus = getChangeSelectorStatus(processStatus.getCode());
        logReaderStatus.setStatus(changeSelectorStatus);
        if (processStatus.getFlags() != null) {
            logReaderStatus.setJournal((String) processStatus.getFlags().get("recv"));
            logReaderStatus.setSequence((String) processStatus.getFlags().get("seq"));
        } else {
            logReaderStatus.setJournal("UNKNOWN");
            logReaderStatus.setSequence("UNKNOWN");
        }

        return logReaderStatus;
    }

    /**
     * Copy plus a replication phase gives SYNCHRONIZE, copy alone gives COPY, and anything without
     * copy gives REPLICATE.
     */
    public DataFlowTypeEnum getRequestType(RequestController requestController) {
        if (requestController.getRequest().getHasCopy()) {
            if (requestController.getRequest().getRepPhase() != null) {
                return DataFlowTypeEnum.SYNCHRONIZE;
            }
            return DataFlowTypeEnum.COPY;
        }
        return DataFlowTypeEnum.REPLICATE;
    }


    /**
     * Retrieve stats carry transactions but no skipped rows, unlike send stats.
     */
    public StatsInfos setRetrieveStats(StatisticsResult reqStats, long curDate) {

        StatsInfos stats = new StatsInfos();

        stats.setBytes(reqStats.getRetrievedBytes());
        stats.setRows(reqStats.getRetrievedRows());
        stats.setTransactions(reqStats.getRetrievedTransactions());
        stats.setLastReported(curDate);

        return stats;
    }

    /**
     * Send stats carry skipped rows instead of a transaction count.
     */
    public StatsInfos setSendStats(StatisticsResult reqStats, long curDate) {
        StatsInfos stats = new StatsInfos();

        stats.setBytes(reqStats.getSentBytes());
        stats.setRows(reqStats.getSentRows());
        stats.setSkippedRows(reqStats.getSentRowsSkipped());
        stats.setLastReported(curDate);
        return stats;
    }

    /**
     * Apply stats mirror retrieve stats: bytes, rows and transactions.
     */
    public StatsInfos setApplyStats(StatisticsResult reqStats, long curDate) {
        StatsInfos stats = new StatsInfos();

        stats.setBytes(reqStats.getAppliedBytes());
        stats.setRows(reqStats.getAppliedRows());
        stats.setTransactions(reqStats.getAppliedTransactions());
        stats.setLastReported(curDate);
        return stats;
    }

    /**
     * Returns a Stats with all three parts unset when neither host nor request statistics exist.
     */
    public Stats getCDCRuntimeServerOverallStats(HostController hostController, RequestController requestController, long curDate) {
        Host host = hostController.getHost();
        StatisticsResult reqStats = requestController.getRequestStatistics(host);

        if (reqStats == null) {
            reqStats = requestController.getRequestStatistics();
        }

        Stats cdcStats = new Stats();

        if (reqStats != null) {
            cdcStats.setRetrieve(setRetrieveStats(reqStats, curDate));
            cdcStats.setSend(setSendStats(reqStats, curDate));
            cdcStats.setApply(setApplyStats(reqStats, curDate));
        }
        return cdcStats;
    }

    /**
     * Pairs every source server with every target server of the distribution; a pair is reported
     * only when mappings exist and at least one table detail came out of them.
     */
    public List<TableMappingStatus> getDataFlowTableMapping(ModelUtil modelDetails, RequestController requestController) {
        List<TableMappingStatus> mappings = new ArrayList<>();
        Distribution distribution = requestController.getRequest().getDistribution();
        TableMappingStatus mapping;
        Collection<Server> distSourceServers = modelDetails.getDistSourceServers(distribution);
        for (Iterator<Server> iter = distSourceServers.iterator(); iter.hasNext(); ) {
            Server serverImpl = iter.next();
            // A fresh target iterator is fetched for each source server, because an iterator is
            // used up after one pass.
            for (Iterator<Server> iterTgtServer = modelDetails.getDistTargetServers(distribution); iterTgtServer.hasNext(); ) {
                Server tgtServer = iterTgtServer.next();

                if (modelDetails.isMappingsExists(serverImpl, tgtServer, distribution)) {
                    mapping = new TableMappingStatus();
                    mapping.setSource(new TableMappingStatusDataConnection(serverImpl.getLabel(), getDataConnectionType(serverImpl.getType())));
                    mapping.setTarget(new TableMappingStatusDataConnection(tgtServer.getLabel(), getDataConnectionType(tgtServer.getType())));
                    List<TableMappingDetails> srcServerMappings = getAllTableMappingsToTargetServer(modelDetails, requestController, serverImpl, tgtServer);
                    if (!srcServerMappings.isEmpty()) {
                        mapping.setMappingDetails(srcServerMappings);
                        mappings.add(mapping);
                    }
                }
            }

        }
        return mappings;
    }

    /**
     * Each mapping from each source table of this server to the target server becomes one entry,
     * so a table mapped twice yields two entries.
     */
    public List<TableMappingDetails> getAllTableMappingsToTargetServer(ModelUtil modelDetails, RequestController requestController, Server serverImpl, Server tgtServer) {
        List<TableMappingDetails> srcServerMappings = new ArrayList<>();
        Distribution distribution = requestController.getRequest().getDistribution();
        Iterator<Table> iterSrcTable = modelDetails.getSourceTables(distribution, serverImpl);
        for (Iterator<Table> iter = iterSrcTable; iter.hasNext(); ) {
            Table srcTable = iter.next();
            Set<TableMapping> tableMappings = modelDetails.getMappings(srcTable, tgtServer, distribution);
            for (TableMapping tableMapping : tableMappings) {
                // The loop variable is replaced by the mapping's own source table, which is what
                // gets reported and looked up for capture status.
                srcTable = tableMapping.getSource();
                Table tgtTable = tableMapping.getTarget();
                boolean capture = false;
                // Capture is read from the request's table status only when the request captures;
                // otherwise the table is reported as DISABLED.
                if (requestController.getRequest().getHasCapture()) {
                    capture = requestController.getStatus().getTableStatus(srcTable).getCapture();
                }
                TableMappingDetails dfSrcServerMapping = new TableMappingDetails();
                dfSrcServerMapping.setSource(new TableMappingDetailsTable(srcTable.getCatalog(), srcTable.getSchema(), srcTable.getTable()));
                dfSrcServerMapping.setCaptureStatus(capture ? TableCaptureStatusEnum.ENABLED : TableCaptureStatusEnum.DISABLED);
                dfSrcServerMapping.setTarget(new TableMappingDetailsTable(tgtTable.getCatalog(), tgtTable.getSchema(), tgtTable.getTable()));
                srcServerMappings.add(dfSrcServerMapping);
            }

        }
        return srcServerMappings;
    }

    public String getEmailServer(Controller modelController) {
        return modelController.getAllHostStatus().getEmailHost()==null ? "" :modelController.getAllHostStatus().getEmailHost().getHostLabel();
    }

    /**
     * Codes 0, 1 and 2 give DISABLED, ATTENTION and OK; any other value, such as 3 or -1, gives
     * ACTION_REQUIRED.
     */
    public StatusEnum getRequestCaptureStatus(RequestController requestController) {
        StatusEnum status;
        switch (requestController.getStatus().getIsCaptureEnabled()) {
            case 0:
                status = StatusEnum.DISABLED;
                break;
            case 1:
                status = StatusEnum.ATTENTION;
                break;
            case 2:
                status = StatusEnum.OK;
                break;
            default:
                status = StatusEnum.ACTION_REQUIRED;
                break;
        }
        return status;
    }

    /**
     * Codes -2 to 1 give ACTION_REQUIRED and 3 to 6 give OK; code 2 and every other value fall to
     * STOPPED, e.g. 7 gives STOPPED.
     */
    public StatusEnum getRuntimeServerStatus(HostStatus hostStatus) {
        StatusEnum status;
        switch (hostStatus.getCode()) {
            case -2:
            case -1:
            case 0:
            case 1:
                status = StatusEnum.ACTION_REQUIRED;
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                status = StatusEnum.OK;
                break;
            default:
                status = StatusEnum.STOPPED;
                break;
        }
        return status;
    }

    /**
     * Errors take precedence, so a request with errors reads ACTION_REQUIRED even after its copy
     * completes; COMPLETED applies only to type code 0 with the copy done; an active request is OK
     * and anything else STOPPED.
     */
    public StatusEnum getRuntimeServerRequestReplicationStatus(RequestController requestController, Host host) {
        StatusEnum status;
        if (requestController.getStatus(host).getHasErrors()) {
            status = StatusEnum.ACTION_REQUIRED;
        } else if ((requestController.getRequest().getTypeCode() == 0) && (requestController.getStatus(host).getIsCopyCompleted())) {
            status = StatusEnum.COMPLETED;
        } else if (requestController.getStatus(host).getIsActive()) {
            status = StatusEnum.OK;
        } else {
            status = StatusEnum.STOPPED;
        }

        return status;
    }

    /**
     * Codes -1 and -2 give ACTION_REQUIRED, 2, 5 and 6 give OK, 4 STOPPED, 1 STARTING, 3 STOPPING;
     * 0 and unlisted codes give UNKNOWN.
     */
    public StatusEnum getChangeSelectorStatus(int changeSelectorCode) {
        StatusEnum status;
        switch (changeSelectorCode) {
            case -1:
            case -2:
                status = StatusEnum.ACTION_REQUIRED;
                break;
            case 2:
            case 5:
            case 6:
                status = StatusEnum.OK;
                break;
            case 4:
                status = StatusEnum.STOPPED;
                break;
            case 1:
                status = StatusEnum.STARTING;
                break;
            case 3:
                status = StatusEnum.STOPPING;
                break;
            default:
                status = StatusEnum.UNKNOWN;
                break;
        }
        return status;
    }

    /**
     * Matching is exact and case sensitive, so "Oracle" gives UNKNOWN; the input must not be null,
     * because a switch on a null String throws NullPointerException.
     */
    public DataConnectionTypeEnum getDataConnectionType(String inputType) {
        DataConnectionTypeEnum outputType;

        switch (inputType) {
            case "db2400":
                outputType = DataConnectionTypeEnum.DB2I;
                break;
            case "db2zdmx":
                outputType = DataConnectionTypeEnum.DB2ZOS;
                break;
            case "msss":
                outputType = DataConnectionTypeEnum.SQLSERVER;
                break;
            case "oracle":
                outputType = DataConnectionTypeEnum.ORACLE;
                break;
            case "db2udb":
                outputType = DataConnectionTypeEnum.DB2;
                break;
            case "kafka":
                outputType = DataConnectionTypeEnum.KAFKA;
                break;
            default:
                outputType = DataConnectionTypeEnum.UNKNOWN;
        }
        return outputType;
    }


    /**
     * The comparison is strict, so equal versions or a newVersion of -1 against a non-negative
     * current version count as no change.
     */
    public boolean hasChanges(HostStatus hostStatus) {
        return hostStatus.getNewVersion() > hostStatus.getCurrentVersion();
    }

    /**
     * Code 4 gives STARTING, 3 UPDATING and 6 STOPPING; these codes also map to OK in
     * getRuntimeServerStatus, so a server can show OK and STOPPING at the same time.
     */
    public StateEnum getState(HostController hostController) {
        switch (hostController.getStatus().getCode()) {
            case 4:
                return StateEnum.STARTING;
            case 3:
                return StateEnum.UPDATING;
            case 6:
                return StateEnum.STOPPING;
            default:
                return StateEnum.NONE;
        }

    }


    /**
     * The status with the higher enum ordinal wins and ties keep oldStatus, so what counts as
     * worse depends entirely on the declaration order of StatusEnum.
     */
    public StatusEnum getWorstStatus(StatusEnum newStatus, StatusEnum oldStatus) {
        return newStatus.ordinal() > oldStatus.ordinal() ? newStatus : oldStatus;
    }


    /**
     * Stops at the first request that needs a reconnect; the break keeps a true result from being
     * overwritten by later requests, and the result is false when no request needs one.
     */
    public boolean issueAllModelStatistics(Controller modelController) throws InterruptedException {

        Collection<RequestController> allRequestControllers = modelController.getAllRequestControllers();
        boolean needReconnect = false;
        for (RequestController reqController : allRequestControllers) {
            needReconnect = issueStatistics(modelController, reqController);
            if (needReconnect) {
                break;
            }
        }
        return needReconnect;
    }




    /**
     * Visits the distribution's hosts until one needs a reconnect. A disconnected host gets only a
     * listener command, while a connected one gets the request status commands and then, if those
     * did not ask for a reconnect, the statistics commands. A request controller with no request
     * returns false.
     */
    public boolean issueStatistics(Controller modelController, RequestController requestController) throws InterruptedException {
        ModelUtil objModel = modelController.getModel();
        Request objRequest = requestController.getRequest();
        HostController hstController;
        boolean needReconnect = false;
        if (objRequest != null) {
            Iterator<Host> iterHosts = objModel.getDistHosts(objRequest.getDistribution());
            for (Iterator<Host> iter = iterHosts; iter.hasNext() && !needReconnect; ) {
                Host objHost = iter.next();
                hstController = modelController.getHostController(objHost.getLabel());
                if (!isHostControllerConnected(hstController)) {
                    HostController.ListenerCommand ac = getListenerCommand(hstController);
                    needReconnect = executeCommand(hstController, ac);
                } else {
                    needReconnect = issueRequestStatus(requestController, hstController);
                    if (!needReconnect) {
                        needReconnect = issueHostStatistics(modelController, requestController, hstController);
                    }
                }
            }
        }
        return needReconnect;
    }

    /**
     * Host codes 0, -1 and 2 mean not connected, and every other code counts as connected.
     */
    public boolean isHostControllerConnected(HostController hstController) {
        boolean isConnected = true;
        if (hstController.getStatus().getCode() == 0 || hstController.getStatus().getCode() == -1 || hstController.getStatus().getCode() == 2) {
            isConnected = false;
        }
        return isConnected;
    }

    /**
     * The anonymous command's doListenerExec does nothing and returns null.
     */
    public HostController.ListenerCommand getListenerCommand(HostController hstController) {
        return new HostController.ListenerCommand(hstController) {
            protected Object doListenerExec() {
                return null;
            }
        };
    }

    /**
     * Blocks until the command completes; a reconnect is reported only when it finished and the
     * host code afterwards is 0 or -1, and any other final status gives false.
     */
    public boolean executeCommand(HostController hstController, HostController.ListenerCommand ac) throws InterruptedException {
        boolean needReconnect = false;
        ac.exec();
        try {
            ac.waitCompleted();
            if (ac.getStatus().equals(AbstractCommand.FINISHED)) {
                if (hstController.getStatus().getCode() == 0 || hstController.getStatus().getCode() == -1) {
                    needReconnect = true;
                }
            }
        } catch (InterruptedException e) {
            log.error("Unable to check connection to host " + hstController.getHostLabel() + ".", e.getCause());
            throw e;
        }
        return needReconnect;
    }

    /**
     * Sends commands only to a host that is running and not stopped or stopping, and returns false
     * otherwise.
     */
    public boolean issueRequestStatus(RequestController requestController, HostController hstController) {
        if (hstController.getStatus().getIsRunning() && !CDCHostControllerTester.isStoppedOrStopping(hstController)) {
            RequestHostStatus rhs = requestController.getStatus().getHostStatus(hstController.getHost());
            HostController.KernelCommand statusCommand = getRequestStatusCommand(hstController, rhs);
            // The request status command's result is not inspected; only the capture status result
            // below can ask for a reconnect.
            statusCommand.exec();
            if (requestController.getRequest().getHasCapture()) {
                HostController.GetCaptureStatusCommand getCaptureStatusCommand = new HostController.GetCaptureStatusCommand(hstController, rhs);
                getCaptureStatusCommand.exec();
                if (getCaptureStatusCommand.getResult().toString().contains(NEED_RECONNECT)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Wraps construction so callers get a GetRequestStatusCommand bound to this host and request
     * host status.
     */
    public HostController.GetRequestStatusCommand getRequestStatusCommand(HostController hstController, RequestHostStatus rhs) {
        return new HostController.GetRequestStatusCommand(hstController, rhs);
    }

    /**
     * Wraps construction so getDataConnectionStatus gets a GetProcessStatusCommand bound to this
     * host and process.
     */
    public HostController.GetProcessStatusCommand getProcessStatusCommand(HostController hstController, ProcessStatus processStatus) {
        return new HostController.GetProcessStatusCommand(hstController, processStatus);
    }


    /**
     * Fetches request statistics into the request's aggregator, then queue statistics for each
     * source server on this host into the queue aggregator, and returns true at the first result
     * carrying the reconnect marker.
     */
    public boolean issueHostStatistics(Controller modelController, RequestController requestController, HostController hstController) {
        ModelUtil objModel = modelController.getModel();
        Request objRequest = requestController.getRequest();
        if (objRequest != null) {
            if (isHostRunning(hstController)) {
                HostController.KernelCommand ac = new HostController.GetRequestStatisticsCommand(hstController, requestController.getRequestStatAggregator());
                ac.exec();
                if (ac.getResult().toString().contains(NEED_RECONNECT)) {
                    return true;
                }
                // Requests of type code 0 stop after the request statistics and get no queue
                // statistics.
                if (objRequest.getTypeCode() == 0) {
                    return false;
                }
                Iterator<Server> iterServers = objModel.getSourceServers(objRequest.getDistribution(), hstController.getHost());
                for (Iterator<Server> iterServ = iterServers; iterServ.hasNext(); ) {
                    Server objServer = iterServ.next();
                    HostController.KernelCommand queueStatCommand = new HostController.GetQueueStatisticsCommand(hstController, requestController.getQueueStatAggregator(), objServer.getLabel());
                    queueStatCommand.exec();
                    if (queueStatCommand.getResult().toString().contains(NEED_RECONNECT)) {
                        return true;
                    }
                }
                return false;
            }

        }
        return false;
    }


    /**
     * Same test that issueRequestStatus applies inline before sending its commands.
     */
    public boolean isHostRunning(HostController hostController) {
        return hostController.getStatus().getIsRunning() && !CDCHostControllerTester.isStoppedOrStopping(hostController);
    }
}
