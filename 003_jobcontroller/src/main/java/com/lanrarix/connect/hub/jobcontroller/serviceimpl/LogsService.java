/*
 * Collects metadata on log files from CDC listener servers, the agent's log directory and the
 * local job controller log directory, and packages chosen logs into bundles on a background task.
 * The two metadata methods merge per-server results from getShareLogs with local results from
 * getHubLogs into one LogMetadataList, which a caller later passes back to packageLogs.
 * packageLogs marks every listed file QUEUED, registers the bundle with the agent to get its id,
 * then hands the work to LogsTaskService under a time-based task name. Cancelling and deleting use
 * that task name to remove the queued task, and deleting also removes the bundle zip from the
 * bundle directory.
 */
package com.lanrarix.connect.hub.jobcontroller.serviceimpl;

import com.lanrarix.connect.common.adapter.ConnectionAdapter;
import com.lanrarix.connect.common.model.dto.DatabaseConnectionInfo;
import com.lanrarix.connect.common.model.dto.FileType;
import com.lanrarix.connect.common.model.dto.LogCDWHMetadataList;
import com.lanrarix.connect.common.model.dto.LogHubMetadataList;
import com.lanrarix.connect.common.model.dto.LogMetadata;
import com.lanrarix.connect.common.model.dto.LogMetadataDetails;
import com.lanrarix.connect.common.model.dto.LogMetadataList;
import com.lanrarix.connect.common.model.dto.LogServerMetadataList;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.common.model.dto.RuntimeServerWithAs400LogsInfo;
import com.lanrarix.connect.common.model.dto.StringResponse;
import com.lanrarix.connect.common.model.monitoring.logs.LogsBundleStateEnum;
import com.lanrarix.connect.common.model.monitoring.logs.LogsBundleStatus;
import com.lanrarix.connect.common.model.project.AS400SourceLogMetadataInfo;
import com.lanrarix.connect.common.utils.StringUtils;
import com.lanrarix.connect.hub.jobcontroller.clients.AgentClient;
import com.lanrarix.connect.hub.jobcontroller.clients.CloudApplierClient;
import com.lanrarix.connect.hub.jobcontroller.i18n.Messages;
import com.lanrarix.connect.hub.jobcontroller.runnables.LogPackagingTask;
import com.lanrarix.connect.hub.jobcontroller.service.LogsTaskService;
import com.lanrarix.connect.hub.onpremise.core.utils.CDCEngineCertificateUtil;
import com.lanrarix.connect.hub.onpremise.core.utils.CDCEngineConfigCertsProperties;
import com.lanrarix.connect.hub.onpremise.core.utils.CDCShareListenerHelper;
import com.melrotra.cdclistener.client.CDCListenerClient;
import com.melrotra.cdclistener.client.error.CDCListenerException;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import omnienterprise.metadata.model.As400ConnectionInfo;
import omnienterprise.metadata.model.As400MetadataParameters;
import omnienterprise.metadata.model.As400MetadataParametersList;
import omnienterprise.metadata.model.As400ServerInfo;
import omnienterprise.metadata.model.CDCFileType;
import omnienterprise.metadata.model.FileMetadataInfo;
import omnienterprise.metadata.model.FileMetadataResults;
import omnienterprise.metadata.model.FileMetadataResultsList;
import omnienterprise.metadata.model.LocalFileMetadataParameters;
import omnienterprise.metadata.model.LocalFileMetadataParametersList;

import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.text.StringEscapeUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Slf4j
@Service("LogsService")
@EnableConfigurationProperties(CDCEngineConfigCertsProperties.class)
public class LogsService {

    /**
     * Directory that holds bundle zip files. It is handed to each LogPackagingTask and used to
     * build the path to delete in deleteLogsBundle.
     */
    @Value("${precisely.connect.jobcontroller.storage.bundles}")
    private String bundlePath;

    /**
     * Job controller log directory. A relative value resolves against the process working
     * directory in getLogMetadatas.
     */
    @Value("${precisely.connect.jobcontroller.storage.logs}")
    private String logsPath;

    private AgentClient agentClient;

    private CloudApplierClient cloudApplierClient;

    private CDCShareListenerHelper shareListenerHelper;

    private LogsTaskService logsTaskService;

    private final Messages messages;

    @Autowired
    public LogsService(Messages messages, AgentClient agentClient, CloudApplierClient cloudApplierClient, CDCEngineCertificateUtil cdcEngineCertificateUtil, LogsTaskService logsTaskService) {
        this.agentClient = agentClient;
        this.cloudApplierClient = cloudApplierClient;
        this.messages = messages;
        // The helper is built once from the certificate utility. It creates a listener client per
        // server in getShareLogs and is shared with every packaging task.
        this.shareListenerHelper = new CDCShareListenerHelper(cdcEngineCertificateUtil);
        this.logsTaskService = logsTaskService;
    }

    /**
     * String.matches tests the whole name against the pattern. So "agent(\\S*).log" accepts
     * "agent.log" and "agent-1.log" but rejects "myagent.log".
     */
    private static class CDCFilenameFilter implements FilenameFilter {
        private final String mPattern;

        CDCFilenameFilter(String pattern) { mPattern = pattern; }

        public boolean accept(File dir, String sName) {
            return sName.matches(mPattern);
        }
    }

    /**
     * With a project name, each server is asked for listener, kernel and XML logs, plus AS400
     * change selector logs when the server carries AS400 info.
     */
    public LogMetadataList getProjectLogsMetaData(final String projectName, final List<RuntimeServerWithAs400LogsInfo> servers, final int fileLimit) {
        return new LogMetadataList(getShareLogs(projectName, servers, fileLimit), getHubLogs(fileLimit), getCDWHLogs(projectName));
    }

    /**
     * No project name is passed, so each server is asked only for listener logs, and the CDWH slot
     * is null.
     */
    public LogMetadataList getLogsMetaData(final List<RuntimeServerWithAs400LogsInfo> servers, final int fileLimit) {
        return new LogMetadataList(getShareLogs(null, servers, fileLimit), getHubLogs(fileLimit), null);
    }


    /**
     * Returns a single LogHubMetadataList holding two entries, the agent logs first and then the
     * job controller logs.
     */
    private List<LogHubMetadataList> getHubLogs(int fileLimit) {
        List<LogMetadata> logMetadataList = new ArrayList<>();
        logMetadataList.add(getLogMetadatas(fileLimit, FileType.AGENT));
        logMetadataList.add(getLogMetadatas(fileLimit, FileType.JOB_CONTROLLER));
        LogHubMetadataList hubMetadatas = new LogHubMetadataList();
        hubMetadatas.setMetadataList(logMetadataList);
        List<LogHubMetadataList> logHubMetadataList = new ArrayList<>();
        logHubMetadataList.add(hubMetadatas);
        return logHubMetadataList;
    }

    /**
     * If the agent reports no log path, an empty LogMetadata with no type, directory or details is
     * returned. Files come back newest first from listFiles, so the loop keeps the newest
     * fileLimit files. For example, a limit of 3 with 5 files keeps 3, and totalSize counts only
     * those 3. A limit of 0 or below never equals i after its first increment, so every file is
     * kept.
     */
    private LogMetadata getLogMetadatas(int fileLimit, FileType fileType) {
        File[] logs = {};
        String logDir = "";
        LogMetadata logMetadata = new LogMetadata();
        //Agent logs
        if (fileType == FileType.AGENT) {
            logDir = agentClient.getLogsPath();
            if (logDir == null)
                return logMetadata;
            logs = listFiles(logDir, "agent(\\S*).log");
            //Job Controller logs
        } else if (fileType == FileType.JOB_CONTROLLER){
            logDir =  new File(logsPath).getAbsolutePath();
            logs = listFiles(logDir, "jobcontroller(\\S*).log");
        }
        long totalSize = 0L;
        int i = 0;
        logMetadata.setFileType(fileType);
        logMetadata.setDirectory(logDir);
        List<LogMetadataDetails> metadataDetailsList = new ArrayList<>();
        for (File log : logs) {
            LogMetadataDetails metadataDetails = new LogMetadataDetails();
            metadataDetails.setFileName(log.getName());
            metadataDetails.setFileSize(log.length());
            totalSize += log.length();
            metadataDetailsList.add(metadataDetails);
            ++i;
            if (i == fileLimit)
                break;
        }
        logMetadata.setMetadataDetailsList(metadataDetailsList);
        logMetadata.setTotalSize(totalSize);
        return logMetadata;
    }

    /**
     * Never returns null. A missing directory, a non-directory or an exception gives an empty
     * array with a warning, and a null from File.listFiles is replaced too. A null or empty
     * pattern lists every entry, subdirectories included. Results are sorted by last-modified
     * time, newest first.
     */
    private File[] listFiles(String dir, String matchPattern) {
        File fileObj = null;
        File[] files = {};
        try {
            fileObj = new File(dir);
            if (fileObj.exists() && fileObj.isDirectory()){
                if (StringUtils.isNullOrEmpty(matchPattern))
                    files = fileObj.listFiles();
                else
                    files = fileObj.listFiles(new CDCFilenameFilter(matchPattern));
            } else {
                String msg = String.format("%s does not exist, or is not a directory", dir);
                log.warn(msg);
            }
        }
        catch (Exception e) {
            String msg = String.format("Cannot get list of files in directory %s. %s", dir, e.getMessage());
            log.warn(msg, e);
        }

        if(null != files)
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        else
            files = new File[0];

        return files;
    }

    /**
     * Each server gets its own listener client and may add zero, one or two entries. The
     * local-file entry is capped by fileLimit, and the AS400 entry is added with no cap. Change
     * selector logs are requested only when a project name is given and the server's AS400 list is
     * non-empty.
     */
    private List<LogServerMetadataList> getShareLogs(final String projectName, final List<RuntimeServerWithAs400LogsInfo> servers, int fileLimit) {

        List<LogServerMetadataList> logServerMetadataList = new ArrayList<>();

        for (RuntimeServerWithAs400LogsInfo serverCustom : servers) {
            List<AS400SourceLogMetadataInfo> as400ServerParams = serverCustom.getAs400SourceLogMetadataInfo();
            RuntimeServer server = serverCustom.extractRuntimeServer();
            boolean getChangeSelectorLogs = !StringUtils.isNullOrEmpty(projectName) && as400ServerParams != null && !as400ServerParams.isEmpty();
            CDCListenerClient client = shareListenerHelper.getCDCListenerClient(server);
            LocalFileMetadataParametersList localFileMetadataParametersList = new LocalFileMetadataParametersList();
            List<LocalFileMetadataParameters> fileMetadataParameters = new ArrayList<>();
            As400MetadataParametersList as400FileMetadataParametersList = new As400MetadataParametersList();
            List<As400MetadataParameters> as400MetadataParameters = new ArrayList<>();

            // If projectName is not provided, get generic logs from the listener only
            if (StringUtils.isNullOrEmpty(projectName)) {
                // Listener logs are requested in both branches, so a server queried without a
                // project still reports something.
                fileMetadataParameters.add(getListenerLogMetadataParameters(server.getName(), server.getPort()));
            } else {
                fileMetadataParameters.add(getListenerLogMetadataParameters(server.getName(), server.getPort()));
                fileMetadataParameters.add(getKernelLogMetadataParameters(projectName, server.getName()));
                // A null XML type is passed as-is to the listener parameters.
                fileMetadataParameters.add(getXMLFileMetadataParameters(projectName, null));
                if (getChangeSelectorLogs) {
                    // All of the server's AS400 entries go into one As400MetadataParameters, so
                    // the listener receives a single request for them.
                    as400MetadataParameters.add(getAs400MetadataParams (as400ServerParams));
                    as400FileMetadataParametersList.setAs400MetadataParametersList(as400MetadataParameters);
                }
            }

            localFileMetadataParametersList.setFileMetadataParamList(fileMetadataParameters);
            FileMetadataResultsList fileMetadataResultsList = null;
            FileMetadataResultsList as400MetadataResultsList = null;
            try {
                // If the second call throws, the first result is kept and still reported. A throw
                // on the first call leaves both results null.
                fileMetadataResultsList = client.getLogMetadata(localFileMetadataParametersList);
                if (getChangeSelectorLogs) {
                    as400MetadataResultsList = client.getLogMetadata(as400FileMetadataParametersList);
                }
            } catch (CDCListenerException e) {
                logWarnings(server, false);
            }
            // Also covers a call that returns null without throwing, or AS400 results missing
            // while they were expected.
            if (null == fileMetadataResultsList || (getChangeSelectorLogs && null == as400MetadataResultsList)) {
                logWarnings(server, false);
            }

            if(fileMetadataResultsList != null) {
                LogServerMetadataList logServerMetadata = processFileMetadataResults(server, fileMetadataResultsList, fileLimit);
                logServerMetadataList.add(logServerMetadata);
            }
            if(as400MetadataResultsList != null) {
                // A limit of -1 fails the fileLimit > 0 test in processFileMetadataResults, so
                // every AS400 file is listed.
                logServerMetadataList.add(processFileMetadataResults(server, as400MetadataResultsList, -1));
            }
        }
        return logServerMetadataList;
    }

    /**
     * Turns the listener's results for one server into a LogServerMetadataList. A null result list
     * yields an empty metadata list, and null entries or null file lists are skipped, each with a
     * missing-metadata warning. The listener's file type is mapped by enum name, so
     * FileType.valueOf throws IllegalArgumentException for a name FileType lacks. The total size
     * is copied from the listener as reported, not summed over the files kept under the limit.
     */
    private LogServerMetadataList processFileMetadataResults(RuntimeServer server, FileMetadataResultsList fileMetadataResultsList, int fileLimit) {
        LogServerMetadataList logServerMetadata = new LogServerMetadataList();
        logServerMetadata.setServer(server);
        List<LogMetadata> logMetadataList = new ArrayList<>();
        List<FileMetadataResults> metadataResultsList = fileMetadataResultsList.getFileMetadataResultsList();
        if (metadataResultsList == null) {
            logWarnings(server, true);
            logServerMetadata.setMetadataList(logMetadataList);
            return logServerMetadata;
        }
        for (FileMetadataResults metadata: metadataResultsList) {
            if (metadata == null) {
                logWarnings(server, true);
                continue;
            }
            LogMetadata logMetadata = new LogMetadata();
            As400ServerInfo serverInfo = metadata.getServerInfo();
            if (serverInfo != null) {
                DatabaseConnectionInfo connInfo = ConnectionAdapter.createDatabaseConnectionInfo(serverInfo.getConnectionInfo());
                logMetadata.setConnectionInfo(connInfo);
            }
            logMetadata.setFileType(FileType.valueOf(metadata.getFileType().name()));
            logMetadata.setDirectory(metadata.getDirectory());
            logMetadata.setTotalSize(metadata.getTotalSize());
            List<LogMetadataDetails> metadataDetails = new ArrayList<>();
            List<FileMetadataInfo> metadataInfoList = metadata.getFileMetadataInfoList();
            if (metadataInfoList != null) {
                int filesCount = 0;
                for (FileMetadataInfo fileMetadataInfo : metadataInfoList) {
                    if (fileMetadataInfo == null) {
                        logWarnings(server, true);
                        continue;
                    }
                    LogMetadataDetails logMetadataDetails = new LogMetadataDetails();
                    logMetadataDetails.setFileName(fileMetadataInfo.getFileName());
                    logMetadataDetails.setFileSize(fileMetadataInfo.getFileSize());
                    metadataDetails.add(logMetadataDetails);
                    filesCount ++;
                    // With fileLimit 10 the loop stops after the tenth non-null file. A limit of 0
                    // or below keeps all files.
                    if (fileLimit > 0 && filesCount >= fileLimit)
                        break;
                }
            } else {
                logWarnings(server, true);
            }
            logMetadata.setMetadataDetailsList(metadataDetails);
            logMetadataList.add(logMetadata);
        }
        logServerMetadata.setMetadataList(logMetadataList);
        return logServerMetadata;
    }

    /**
     * true marks malformed or partial results and false marks a failed or empty listener call. A
     * null server name is printed as "null". Messages are built only when warn logging is enabled.
     */
    private void logWarnings(RuntimeServer server, boolean missingMetadata) {
        if (log.isWarnEnabled()) {
            if (missingMetadata) {
                log.warn(
                    messages.commandListLogFilesMetadataMissingMetadata(server.getName() == null ? "null" : server.getName()));
            } else {
                log.warn(messages
                    .commandListLogFilesMetadataFail(server.getName() == null ? "null" : server.getName()));
            }
        }
    }

    /**
     * The host and port identify the listener, and the request asks for up to 10 log files.
     */
    private LocalFileMetadataParameters getListenerLogMetadataParameters(String listenerHost, int listenerPort) {

        LocalFileMetadataParameters params = new LocalFileMetadataParameters();
        params.setLogType(CDCFileType.LISTENER);
        params.setListenerHostName(listenerHost);
        params.setListenerPort(listenerPort);
        params.setNumLogs(10);

        return params;
    }

    /**
     * Kernel logs are requested per project and host, up to 10 files. No port is set here.
     */
    private LocalFileMetadataParameters getKernelLogMetadataParameters(String projectName, String listenerHost) {
        LocalFileMetadataParameters params = new LocalFileMetadataParameters();
        params.setLogType(CDCFileType.KERNEL);
        params.setListenerHostName(listenerHost);
        params.setProjectName(projectName);
        params.setNumLogs(10);

        return params;
    }

    /**
     * No log count is set for XML files, unlike the listener and kernel requests.
     */
    private LocalFileMetadataParameters getXMLFileMetadataParameters(String projectName, String xmlType) {
        LocalFileMetadataParameters params = new LocalFileMetadataParameters();
        params.setLogType(CDCFileType.XML);
        params.setProjectName(projectName);
        params.setXmlType(xmlType);

        return params;
    }


    /**
     * Each AS400 entry becomes one As400ServerInfo carrying its log types, metabase library, log
     * reader ids and a connection converted by ConnectionAdapter. A null input list gives an empty
     * server list.
     */
    private As400MetadataParameters getAs400MetadataParams (List<AS400SourceLogMetadataInfo> as400ParamList) {
        As400MetadataParameters params = new As400MetadataParameters();

        List<As400ServerInfo> serverInfoList = new ArrayList<>();
        if (as400ParamList != null) {
            for (AS400SourceLogMetadataInfo param : as400ParamList) {
                As400ServerInfo serverInfo = new As400ServerInfo();
                serverInfo.setLogTypes(param.getFileTypeList());
                serverInfo.setMetabaseLibrary(param.getMetabaseLibrary());
                serverInfo.setCsNums(param.getLogReaderIds());
                As400ConnectionInfo  cdcConn = ConnectionAdapter.createAs400Connection(param.getDataConnection());
                serverInfo.setConnectionInfo(cdcConn);
                serverInfoList.add(serverInfo);
            }

        }

        params.setServerInfoList(serverInfoList);
        return params;
    }

    private List<LogCDWHMetadataList> getCDWHLogs (String projectName) {
        return null;
    }

    /**
     * The status object, the metadata list and the task all refer to the same LogMetadataList. The
     * QUEUED marks set here are therefore what the agent registers and what the task starts from.
     */
    public StringResponse packageLogs(String projectId, String projectName, String agentId, String agentName, String bundleName, String description, String author, LogMetadataList logMetadataList) {

        String taskName = "Task_" + System.currentTimeMillis(); // Unique task name
        // A null outer list is skipped. Inside a present list, presetQueuedStatus expects every
        // metadata entry and its details list to be non-null.
        LogsBundleStatus logsBundleStatus = new LogsBundleStatus();

        //preset statuses
        if (logMetadataList.getServerMetadataList() != null)
            for (LogServerMetadataList list : logMetadataList.getServerMetadataList())
                presetQueuedStatus(list.getMetadataList());
        if (logMetadataList.getHubMetadataList() != null)
            for (LogHubMetadataList list : logMetadataList.getHubMetadataList())
                presetQueuedStatus(list.getMetadataList());
        if (logMetadataList.getCdwhMetadataList() != null)
            for (LogCDWHMetadataList list : logMetadataList.getCdwhMetadataList())
                presetQueuedStatus(list.getMetadataList());

        // Create logs status
        logsBundleStatus.setStatus(LogsBundleStateEnum.QUEUED);
        logsBundleStatus.setProcessName(taskName);
        logsBundleStatus.setBundleName(bundleName);
        logsBundleStatus.setDescription(description);
        logsBundleStatus.setAuthor(author);
        logsBundleStatus.setProjectId(projectId);
        logsBundleStatus.setProjectName(projectName);
        logsBundleStatus.setAgentId(agentId);
        logsBundleStatus.setAgentName(agentName);
        logsBundleStatus.setLocation("");
        logsBundleStatus.setLogMetadataList(logMetadataList);

        //call Agent to register the bundle status
        String bundleId = agentClient.createPackaging(logsBundleStatus);
        // The id comes from the agent's registration and is set before the task is submitted, so
        // the task's status already carries it.
        logsBundleStatus.setId(bundleId);

        // Submit package request as a task
        logsTaskService.submitTask(taskName, new LogPackagingTask(taskName, logsBundleStatus,
                logMetadataList, agentClient, cloudApplierClient, shareListenerHelper, bundlePath), false);

        // The bundle name is HTML-escaped before it is echoed back to the client.
        return new StringResponse(StringEscapeUtils.escapeHtml4(bundleName));
    }

    /**
     * Changes the details in place and creates no new objects.
     */
    private void presetQueuedStatus (List<LogMetadata> metadataList) {
        for (LogMetadata metadata : metadataList) {
            for (LogMetadataDetails metadataDetails : metadata.getMetadataDetailsList()) {
                metadataDetails.setStatus(LogsBundleStateEnum.QUEUED);
            }
        }
    }

    /**
     * The task name is HTML-escaped before it is echoed back.
     */
    public StringResponse cancelPackageProcess(String taskName) {
        logsTaskService.removeTask(taskName);
        return new StringResponse(StringEscapeUtils.escapeHtml4(taskName));
    }

    /**
     * The name is first decoded by StringUtils.decodeContent. Only its last path element is kept
     * and ".zip" is added, so "a/b/report" maps to report.zip inside the bundle directory. A
     * missing file counts as success with 200. A directory or an unwritable file gives 400, and a
     * failed delete returns the IOException message with 400.
     */
    public ResponseEntity<String> deleteLogsBundle(String taskName, String packageNameBase64) {
        // Remove queued task
        logsTaskService.removeTask(taskName);

        // Handle zipped bundle
        String packageName = StringUtils.decodeContent(packageNameBase64);
        String fileName = sanitizePathTraversal(packageName);
        File bundle = new File(bundlePath + System.getProperty("file.separator") + fileName + ".zip");
        String msg;
        HttpStatus status;
        if (!Files.exists(bundle.toPath())) {
            msg = messages.commandDeleteBundleFileNotExist(StringEscapeUtils.escapeHtml4(fileName));
            status = HttpStatus.OK;
        } else if (!Files.isRegularFile(bundle.toPath())) {
            msg = messages.commandDeleteBundlePathNotFile(StringEscapeUtils.escapeHtml4(fileName));
            status = HttpStatus.BAD_REQUEST;
        } else if(!Files.isWritable(bundle.toPath())) {
            msg = messages.commandDeleteBundleFileNotWriteable(StringEscapeUtils.escapeHtml4(fileName));
            status = HttpStatus.BAD_REQUEST;
        } else {
            try {
                Files.delete(bundle.toPath());
                msg = messages.commandDeleteBundleFileDeleted(StringEscapeUtils.escapeHtml4(fileName));
                status = HttpStatus.OK;
            } catch (IOException e) {
                msg = e.getMessage();
                status = HttpStatus.BAD_REQUEST;
            }
        }
        return new ResponseEntity<>(new StringResponse(msg).getResponse(), status);
    }

    /**
     * Returns only the final element of the path, so "../../x" becomes "x" and any directory parts
     * are dropped.
     */
    private String sanitizePathTraversal(String filename) {
        Path p = Paths.get(filename);
        return p.getFileName().toString();
    }

    public String getBundlePath() {
        // Passing the value through Paths gives it the platform's separator form.
        return Paths.get(bundlePath).toString();
    }

}
