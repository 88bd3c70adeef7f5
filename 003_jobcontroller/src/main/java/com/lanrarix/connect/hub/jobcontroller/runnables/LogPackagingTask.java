/*
 * Builds one downloadable log bundle by copying the requested log files into a temporary folder
 * and zipping that folder. Construction counts the expected files, then run() fetches files from
 * runtime servers (through a listener client, file by file or as one IBM i batch) and from local
 * hub paths, zips what arrived, and sets a final state. Per-file status and result text are
 * written into the shared metadata list, which the bundle status carries. The status is pushed to
 * the agent after each major step. Interruption is checked between steps and ends either as a
 * cancellation or as an error.
 */
package com.lanrarix.connect.hub.jobcontroller.runnables;

import com.lanrarix.connect.common.model.dto.FileType;
import com.lanrarix.connect.common.model.dto.LogCDWHMetadataList;
import com.lanrarix.connect.common.model.dto.LogHubMetadataList;
import com.lanrarix.connect.common.model.dto.LogMetadata;
import com.lanrarix.connect.common.model.dto.LogMetadataDetails;
import com.lanrarix.connect.common.model.dto.LogMetadataList;
import com.lanrarix.connect.common.model.dto.LogServerMetadataList;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.common.model.monitoring.logs.LogsBundleStateEnum;
import com.lanrarix.connect.common.model.monitoring.logs.LogsBundleStatus;
import com.lanrarix.connect.hub.jobcontroller.clients.AgentClient;
import com.lanrarix.connect.hub.jobcontroller.clients.CloudApplierClient;
import com.lanrarix.connect.hub.jobcontroller.utils.PackagerFileVisitor;
import com.lanrarix.connect.hub.onpremise.core.utils.CDCShareListenerHelper;
import com.melrotra.cdclistener.client.CDCListenerClient;
import com.melrotra.cdclistener.client.error.CDCListenerException;
import com.melrotra.cdclistener.client.logs.CDCLogMetadata;
import com.melrotra.cdclistener.client.logs.CDCLogMetadataDetails;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipOutputStream;

import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;

import omnienterprise.metadata.model.As400ServerInfo;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

/**
 * Runnable that packages one logs bundle; its counters and error flags are filled in during run()
 * and read by processResults().
 */
@Slf4j
public class LogPackagingTask implements Runnable{
	
	/**
	 * Layout of every progress line: timestamp, " - ", text, then the platform line separator, so
	 * appended messages stack as separate lines.
	 */
	private static final String MESSAGE_FORMAT = "%s - %s %n";

	/**
	 * Parent folder that holds both the temporary bundle folder and the finished zip.
	 */
	private final String bundlePath;
	
	/**
	 * Separator used to build both the remote source paths and the local destination paths.
	 */
	private final String pathSeparator = System.getProperty("file.separator");
	
	private final String taskName;
	
	private final LogMetadataList logMetadataList;
	
	private final AgentClient agentClient;
	
	private final CloudApplierClient cloudApplierClient;
	
	private final LogsBundleStatus logsBundleStatus;
	
	private final CDCShareListenerHelper shareListenerHelper;
	
	/**
	 * Timestamp pattern for the leading part of every progress message.
	 */
	private final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Cleared as soon as run() starts executing.
	 */
	private boolean isQueued;
	
	/**
	 * Read only when an interruption is caught, to decide between the STOPPED path and the ERROR
	 * path.
	 */
	private boolean isCanceled;
	
	/**
	 * Zip location, set only once zipFolder() actually starts writing an archive; stays null when
	 * nothing was retrieved.
	 */
	private String fullZipPath;
	
	/**
	 * Temporary folder with a trailing separator, so file and server names can be appended
	 * directly.
	 */
	private String bundleTempPath;
	
	/**
	 * Files whose retrieved size matched the expected size; inconsistent files are retrieved but
	 * not counted here.
	 */
	private int successfulFiles = 0;
	
	/**
	 * Expected file count across all metadata lists, fixed at construction and compared with the
	 * other two counters.
	 */
	private int totalFiles = 0;
	
	/**
	 * Files that arrived in the temp folder, whatever their size check says.
	 */
	private int retrievedFiles = 0;
	
	/**
	 * Set by any per-file or per-server retrieval failure; forces the ERROR state in
	 * processResults().
	 */
	private boolean hasError = false;
	
	/**
	 * Set only when compression fails; makes processResults() delete the partial zip.
	 */
	private boolean hasBundleError = false;

	/**
	 * Every nested metadata list inside the server, hub and CDWH lists must be non-null, since
	 * countFiles iterates them without a check.
	 */
	public LogPackagingTask(String taskName, LogsBundleStatus logsBundleStatus, LogMetadataList logMetadataList, AgentClient agentClient, CloudApplierClient cloudApplierClient, CDCShareListenerHelper shareListenerHelper, String bundlePath) {
		super();
		this.taskName = taskName;
		this.logsBundleStatus = logsBundleStatus;
		this.logMetadataList = logMetadataList;
		this.agentClient = agentClient;
		this.cloudApplierClient = cloudApplierClient;
		this.shareListenerHelper = shareListenerHelper;
		this.bundlePath = bundlePath;
		// Each top-level list may be null and is then skipped; totalFiles sums the detail entries,
		// e.g. two servers with 3 and 2 files plus one hub entry with 4 files gives 9.
		if(logMetadataList.getServerMetadataList() != null) {
			for(LogServerMetadataList list: logMetadataList.getServerMetadataList()) {
				countFiles(list.getMetadataList());
			}
		}
		if(logMetadataList.getHubMetadataList() != null) {
			for(LogHubMetadataList list: logMetadataList.getHubMetadataList()) {
				countFiles(list.getMetadataList());
			}
		}
		if(logMetadataList.getCdwhMetadataList() != null) {
			for(LogCDWHMetadataList list: logMetadataList.getCdwhMetadataList()) {
				countFiles(list.getMetadataList());
			}
		}
		// Attaching the metadata list makes every later status push also carry each file's status
		// and result text.
		logsBundleStatus.setLogMetadataList(logMetadataList);
	}
	
	/**
	 * Adds the number of detail entries of each metadata item, so a file counts once per detail
	 * entry even if names repeat.
	 */
	private void countFiles(List<LogMetadata> metadataList) {
		for(LogMetadata metadata: metadataList) {
			totalFiles += metadata.getMetadataDetailsList().size();
		}
	}

	/**
	 * SneakyThrows lets the checked InterruptedException be rethrown even though Runnable.run
	 * declares no exceptions.
	 */
	@Override
	@SneakyThrows
	public void run() {

		String msg;

		try {
			
			// Marks the task as no longer waiting now that it is executing.
			isQueued = false;
			
			bundleTempPath = null;

			long start = System.currentTimeMillis();

			// The IN_PROGRESS state reaches the agent with the first status push inside
			// retrieveFiles().
			logsBundleStatus.setStatus(LogsBundleStateEnum.IN_PROGRESS);
			msg = String.format(MESSAGE_FORMAT,LocalDateTime.now().format(formatter),"Process " + taskName + " starting.");
			addDetailsMessage(msg);
			//Create subfolder
			bundleTempPath = bundlePath + pathSeparator + logsBundleStatus.getBundleName() + pathSeparator;

			// Counters are reset here and then only grown by the retrieval steps.
			retrievedFiles = 0;

			successfulFiles = 0;

			// Interruption is checked between phases; each phase also checks inside its own loops.
			checkInterrupted();

			retrieveFiles();

			checkInterrupted();
			
			retrieveHubFiles();
			
			checkInterrupted();
			
			retrieveCDWHFiles();

			// The stored location is the zip path, or null when no file was retrieved and no zip
			// was written.
			logsBundleStatus.setLocation(zipFolder(bundleTempPath));
			
			// Must follow zipFolder() because it depends on hasBundleError and on the zip path for
			// deletion.
			processResults();
			
			checkInterrupted();

			// Temp files are removed only after the zip exists, so the archive is built from them
			// first.
			deleteTempFolder();

			long stop = System.currentTimeMillis();
			msg = String.format(MESSAGE_FORMAT,LocalDateTime.now().format(formatter),"Process " + taskName + "took " + (stop - start) + " ms.");
			addDetailsMessage(msg);
			updateLogBundleStatus();

		} catch (InterruptedException e) {
			// The canceled flag decides the outcome: a user cancel goes through cancelTask(), any
			// other interruption marks the bundle as an error.
			if(isCanceled) {
				cancelTask();
			} else {
				// Both temp folder and any zip are removed here so a failed bundle leaves no
				// partial files behind.
				logsBundleStatus.setStatus(LogsBundleStateEnum.ERROR);
				
				msg = String.format(MESSAGE_FORMAT,LocalDateTime.now().format(formatter),taskName + " was interrupted unexpectedly.");
				addDetailsMessage(msg);
				deleteTempFolder();
				deleteZipFile();
				updateLogBundleStatus();
			}
			// Rethrown so the executing thread still sees the interruption after cleanup and
			// status reporting.
			throw e;
		}
	}
	
	/**
	 * Processes runtime server metadata; each server gets one listener client shared by all its
	 * metadata entries.
	 */
	private void retrieveFiles() throws InterruptedException {
		
		String msg = String.format(MESSAGE_FORMAT,LocalDateTime.now().format(formatter),"Starting file retrieval.");
		addDetailsMessage(msg);
		updateLogBundleStatus();
		
		checkInterrupted();
		
		if(logMetadataList.getServerMetadataList() != null) {
			for (LogServerMetadataList logServerMetadataList : logMetadataList.getServerMetadataList()) {
				checkInterrupted();
				CDCListenerClient client = shareListenerHelper.getCDCListenerClient(logServerMetadataList.getServer());

				for (LogMetadata metadata : logServerMetadataList.getMetadataList()) {

					// IBM i entries are fetched as one batch call; every other type is fetched
					// file by file.
					if(metadata.getFileType() == FileType.IBMI) {
						retrieveIBMiFiles(metadata,  logServerMetadataList.getServer(), client);
					} else {
						retrieveFiles(metadata, logServerMetadataList, client);
					}
					
					// Pushing after each metadata entry lets the agent show per-file progress
					// while the server is still being processed.
					updateLogBundleStatus();
					
				}
				updateLogBundleStatus();
			}
		}
		
		checkInterrupted();
		
	}
	
	/**
	 * Opens one connection for all files of this metadata entry and always disconnects, ignoring
	 * any disconnect failure.
	 */
	private void retrieveFiles(LogMetadata metadata, LogServerMetadataList logServerMetadataList, CDCListenerClient client) throws InterruptedException {
		try {
			client.connect();
			for(LogMetadataDetails metadataDetails : metadata.getMetadataDetailsList()) {
				checkInterrupted();
				// A fresh message list per file keeps each file's result text separate.
				List<String> messages = new ArrayList<>();
				retrieveSingleFile(metadata, logServerMetadataList, metadataDetails, client, messages);
				metadataDetails.setResult(condenseDetailedMessages(messages));
			}
		} catch (CDCListenerException e) {
			// A connection failure skips every file of this entry, so none of them get a status or
			// result here and they stay out of retrievedFiles.
			hasError = true;
			String msg = String.format(MESSAGE_FORMAT,LocalDateTime.now().format(formatter),"Unable to connect to server " + logServerMetadataList.getServer().getName() );
			addDetailsMessage(msg);
		} finally {
			try {
				client.disconnect();
			} catch (CDCListenerException e) {
				
			}
		}
	}
	
	/**
	 * Copies one remote file to temp/serverName/fileName; e.g. temp "/data/b1/", server "srvA",
	 * file "app.log" gives "/data/b1/srvA/app.log".
	 */
	private void retrieveSingleFile(LogMetadata metadata, LogServerMetadataList logServerMetadataList, LogMetadataDetails metadataDetails, CDCListenerClient client, List<String> messages) {
		try {
			long fileSize = client.getFileBinaryWithBooleanConnect(metadata.getDirectory() + pathSeparator + metadataDetails.getFileName(), bundleTempPath + logServerMetadataList.getServer().getName() + pathSeparator + metadataDetails.getFileName(), false);
			// Counted as retrieved before the size check, so a size mismatch still counts as
			// retrieved but not as successful.
			retrievedFiles++;
			messages.add(checkFileSize(fileSize, metadataDetails));
		} catch (Exception e) {
			metadataDetails.setStatus(LogsBundleStateEnum.ERROR);
			messages.add(String.format(MESSAGE_FORMAT, LocalDateTime.now().format(formatter), "An error occurred during file retrieval process for: " + metadataDetails.getFileName()));
			messages.add(String.format(MESSAGE_FORMAT, LocalDateTime.now().format(formatter), e.getMessage()));
			hasError = true;
		}
	}
	
	/**
	 * Fetches all files of one IBM i metadata entry in a single client call, then maps each
	 * returned detail back by file name.
	 */
	private void retrieveIBMiFiles(LogMetadata metadata, RuntimeServer runtimeServer, CDCListenerClient client) throws InterruptedException {
		As400ServerInfo serverInfo = CDCShareListenerHelper.createAs400ServerInfo(metadata);
		List<LogMetadataDetails> logMetadataDetails = metadata.getMetadataDetailsList();
		CDCLogMetadata cdcLogMetadata = CDCShareListenerHelper.createCDCLogMetadataWithDetails(logMetadataDetails);
		// Destination layout is temp/runtimeServer/connectionServer/directory/, keeping files from
		// different IBM i systems apart.
		String resultDir = bundleTempPath + runtimeServer.getName() + pathSeparator +  metadata.getConnectionInfo().getServerName() + pathSeparator + metadata.getDirectory() + pathSeparator;
		checkInterrupted();
		try {
			client.getIBMiFiles(serverInfo, cdcLogMetadata, resultDir);
		} catch (Exception e) {
			// The connection info may be null, so the message falls back to the text "null"
			// instead of failing while reporting.
			String ibmiServer = serverInfo.getConnectionInfo() == null ? "null" :  serverInfo.getConnectionInfo().getServer();
			String failedMsg = String.format("Failed to retrieve files from IBMi server %s on runtime server %s: %s", ibmiServer, runtimeServer.getName(), e.getMessage());
			hasError = true;
			String message = String.format(MESSAGE_FORMAT, LocalDateTime.now().format(formatter), failedMsg);
			addDetailsMessage(message);
			// The whole batch failed, so every file of this entry gets the same error status and
			// message.
			for (LogMetadataDetails metadataDetails : metadata.getMetadataDetailsList()) {
				metadataDetails.setStatus(LogsBundleStateEnum.ERROR);
				metadataDetails.setResult(message);
			}
			return;
		}
		for (CDCLogMetadataDetails logDetails : cdcLogMetadata.getFileDetails()) {
			if(!logDetails.isRetrievedSuccessfully()) {
				// When no detail matches the returned file name, the failure text goes to the
				// bundle details instead of being lost.
				LogMetadataDetails details = findMetadataDetails(metadata, logDetails.getFileName());
				String fileMessages = condenseDetailedMessages(logDetails.getDetailedMessages());
				if (details != null) {
					details.setStatus(LogsBundleStateEnum.ERROR);
					details.setResult(fileMessages);
				} else {
					addDetailsMessage(fileMessages);
				}
				hasError = true;
			} else {
				// Counted as retrieved even without a matching detail, but then no size check
				// runs, so such a file never counts as successful.
				retrievedFiles++;
				LogMetadataDetails details = findMetadataDetails(metadata, logDetails.getFileName());
				if(details != null) {
					details.setResult(checkFileSize(logDetails.getFileSize(), details));
				}
			}
		}
	}
	
	/**
	 * Linear search returning the first detail with an exactly equal file name, or null when none
	 * matches.
	 */
	private LogMetadataDetails findMetadataDetails(LogMetadata logMetadata, String fileName) {
		for (LogMetadataDetails metadataDetails : logMetadata.getMetadataDetailsList()) {
			if(metadataDetails.getFileName().equals(fileName)) {
				return metadataDetails;
			}
		}
		return null;
	}
	
	/**
	 * Processes hub metadata by copying local files; unlike the server path, no client or
	 * connection is involved.
	 */
	private void retrieveHubFiles() throws InterruptedException {
		
		String msg = String.format(MESSAGE_FORMAT,LocalDateTime.now().format(formatter),"Starting hub file retrieval.");
		addDetailsMessage(msg);
		updateLogBundleStatus();
		
		checkInterrupted();
		
		if(logMetadataList.getHubMetadataList() != null) {
			for(LogHubMetadataList hubMetadataList : logMetadataList.getHubMetadataList()) {
				checkInterrupted();
				for(LogMetadata metadata : hubMetadataList.getMetadataList()) {
					for(LogMetadataDetails metadataDetails : metadata.getMetadataDetailsList()) {
						List<String> messages = new ArrayList<>();
						checkInterrupted();
						try {
							// Destination groups hub files by file type, e.g. temp "/data/b1/"
							// plus a type folder plus the file name.
							long fileSize = getHubFileBinary(metadata.getDirectory() + pathSeparator +  metadataDetails.getFileName(), bundleTempPath + metadata.getFileType() + pathSeparator + metadataDetails.getFileName());
							retrievedFiles++;
							messages.add(checkFileSize(fileSize, metadataDetails));
						} catch (Exception e) {
							metadataDetails.setStatus(LogsBundleStateEnum.ERROR);
							messages.add(String.format(MESSAGE_FORMAT, LocalDateTime.now().format(formatter), "An error occurred during hub file retrieval process for: " + metadataDetails.getFileName()));
							messages.add(String.format(MESSAGE_FORMAT, LocalDateTime.now().format(formatter), e.getMessage()));
							hasError = true;
						}
						// The result is written whether the copy succeeded or failed, so every hub
						// file gets a result text.
						metadataDetails.setResult(condenseDetailedMessages(messages));
					}
				}
				updateLogBundleStatus();
			}
		}
		
		checkInterrupted();
	}
	
	/**
	 * Copies a local file into the temp folder and returns the source file's length after the
	 * copy, for the size check.
	 */
	private long getHubFileBinary(String pathToFile, String pathToSavedFile) throws IOException {
		File file = new File(pathToFile);
		File temp = new File(pathToSavedFile);
		FileUtils.copyFile(file, temp);
		return file.length();
	}
	
	/**
	 * Reports the Cloud Applier phase and honors interruption.
	 */
	private void retrieveCDWHFiles() throws InterruptedException {
		
		String msg = String.format(MESSAGE_FORMAT,LocalDateTime.now().format(formatter),"Starting Cloud Applier file retrieval.");
		addDetailsMessage(msg);
		updateLogBundleStatus();
		
		checkInterrupted();
			
		checkInterrupted();
	}
	
	/**
	 * Compares the retrieved size with the expected size; e.g. expected 1024: 1024 gives COMPLETED
	 * and counts as successful, 900 gives COMPLETED with an "inconsistent" note, 0 or a negative
	 * size gives ERROR and sets hasError.
	 */
	private String checkFileSize(long fileSize, LogMetadataDetails metadataDetails) {
		boolean fileOk = fileSize == metadataDetails.getFileSize();
		String result;
		// COMPLETED is set first and overwritten only in the empty and failed branches.
		metadataDetails.setStatus(LogsBundleStateEnum.COMPLETED);
		if(!fileOk) {
			if(fileSize < 0) {
				metadataDetails.setStatus(LogsBundleStateEnum.ERROR);
				result = String.format(MESSAGE_FORMAT, LocalDateTime.now().format(formatter),"Error while retrieving file " + metadataDetails.getFileName());
				hasError = true;
			} else if(fileSize == 0) {
				metadataDetails.setStatus(LogsBundleStateEnum.ERROR);
				result = String.format(MESSAGE_FORMAT, LocalDateTime.now().format(formatter),metadataDetails.getFileName() + " is empty.");
				hasError = true;
			} else {
				result = String.format(MESSAGE_FORMAT, LocalDateTime.now().format(formatter),metadataDetails.getFileName() + " was retrieved but is inconsistent.\r\nIn most cases, it is because this is the current log file.");
			}
		} else {
			successfulFiles++;
			result = String.format(MESSAGE_FORMAT, LocalDateTime.now().format(formatter),metadataDetails.getFileName() + " successfully retrieved.");
		}
		return result;
	}
		
	
	/**
	 * Zips the temp folder only if at least one file arrived; the returned path is what run()
	 * stores as the bundle location.
	 */
	private String zipFolder(String source) throws InterruptedException {
		if(retrievedFiles > 0) {
			checkInterrupted();
	        
			String msg = String.format(MESSAGE_FORMAT,LocalDateTime.now().format(formatter),"Starting bundle creation.");
			addDetailsMessage(msg);
			updateLogBundleStatus();
			
			Path sourcePath = Paths.get(source);
			// Paths.get drops the trailing separator, so "/data/bundles/b1/" yields "b1" and the
			// zip becomes "/data/bundles/b1.zip" beside the folder.
			String zipFileName = sourcePath.getFileName().toString() + ".zip";
			fullZipPath = bundlePath + pathSeparator + zipFileName;
	
			try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(fullZipPath))) {
				PackagerFileVisitor fileVisitor = new PackagerFileVisitor(sourcePath, zos );
				Files.walkFileTree(sourcePath, fileVisitor);
				zos.close();
				// The size is read after the stream is closed, so it reflects the finished
				// archive.
				long size = FileUtils.sizeOf(new File(fullZipPath));
				logsBundleStatus.setSize(size);
				msg = String.format(MESSAGE_FORMAT,LocalDateTime.now().format(formatter),"Bundle creation finished.");
				addDetailsMessage(msg);
			} catch (IOException e) {
				// A compression failure is only flagged here; processResults() deletes the zip and
				// sets the ERROR state.
				hasBundleError = true;
				msg = String.format(MESSAGE_FORMAT,LocalDateTime.now().format(formatter),"An error occurred during file compression process.");
				addDetailsMessage(msg);
				msg = String.format(MESSAGE_FORMAT,LocalDateTime.now().format(formatter), e.getMessage());
				addDetailsMessage(msg);
			}
			
			checkInterrupted();
		} else {
			String msg = String.format(MESSAGE_FORMAT,LocalDateTime.now().format(formatter),"No file retrieved.");
			addDetailsMessage(msg);
			msg = String.format(MESSAGE_FORMAT,LocalDateTime.now().format(formatter),"Skipping bundle creation.");
			addDetailsMessage(msg);
		}
		updateLogBundleStatus();
		return fullZipPath;
	}
	
	/**
	 * Decides the final state from the flags and counters, e.g. total 5, retrieved 5, successful 4
	 * gives COMPLETED with "some are inconsistent".
	 */
	private void processResults() throws InterruptedException {
		
		String msg;
		
		checkInterrupted();
		
		if(!hasError && !hasBundleError) {
			if(retrievedFiles == totalFiles) {
				logsBundleStatus.setStatus(LogsBundleStateEnum.COMPLETED);
				if(successfulFiles == totalFiles) {
					msg = String.format(MESSAGE_FORMAT,LocalDateTime.now().format(formatter),"All files successfully bundled.");
					addDetailsMessage(msg);
				} else {
					msg = String.format(MESSAGE_FORMAT,LocalDateTime.now().format(formatter),"All files bundled but some are inconsistent.");
					addDetailsMessage(msg);
				}
			} else {
				// No error flag but fewer files retrieved than expected still ends in ERROR, e.g.
				// total 5, retrieved 3, successful 2 reports 2 bundled, 1 inconsistent, 2 not
				// retrieved.
				logsBundleStatus.setStatus(LogsBundleStateEnum.ERROR);
				msg = String.format(MESSAGE_FORMAT,LocalDateTime.now().format(formatter),successfulFiles + " were bundled.");
				addDetailsMessage(msg);
				msg = String.format(MESSAGE_FORMAT,LocalDateTime.now().format(formatter),(retrievedFiles - successfulFiles) + " file(s) inconsistent.");
				addDetailsMessage(msg);
				msg = String.format(MESSAGE_FORMAT,LocalDateTime.now().format(formatter),(totalFiles - retrievedFiles) + " file(s) not retrieved.");
				addDetailsMessage(msg);
			}
		} else {
			logsBundleStatus.setStatus(LogsBundleStateEnum.ERROR);
			// A zip error takes priority over file errors in the reported message, and only then
			// is the zip deleted.
			if(hasBundleError) {
				deleteZipFile();
				msg = String.format(MESSAGE_FORMAT,LocalDateTime.now().format(formatter),"Unable to create zip file.");
			} else {
				msg = String.format(MESSAGE_FORMAT,LocalDateTime.now().format(formatter),"One or more file could not be retrieved.");
			}
			addDetailsMessage(msg);
		}
		updateLogBundleStatus();
		
		checkInterrupted();
	}
	
	/**
	 * Deletion failure is reported in the bundle details rather than thrown, so the run continues
	 * to its final status push.
	 */
	private void deleteTempFolder() {
		try {
			String msg = String.format(MESSAGE_FORMAT,LocalDateTime.now().format(formatter),"Trying to delete temp folder.");
			addDetailsMessage(msg);
			// bundleTempPath is null if run() never reached the point where it is built; deletion
			// is then skipped.
			if(!StringUtils.isEmpty(bundleTempPath)) {
				FileUtils.deleteDirectory(new File(bundleTempPath));
			}
			msg = String.format(MESSAGE_FORMAT,LocalDateTime.now().format(formatter),"Temp folder successfully deleted.");
			addDetailsMessage(msg);
		} catch (IOException ex) {
			String msg = String.format(MESSAGE_FORMAT,LocalDateTime.now().format(formatter),"Unable to delete temp folder, please manually delete the folder.");
			addDetailsMessage(msg);
			msg = String.format(MESSAGE_FORMAT,LocalDateTime.now().format(formatter),ex.getMessage());
			addDetailsMessage(msg);
		}
	}
	
	/**
	 * The zip is deleted only when a path was set; failure messages include the path so it can be
	 * removed manually.
	 */
	private void deleteZipFile() {
		try {
			String msg = String.format(MESSAGE_FORMAT,LocalDateTime.now().format(formatter),"Trying to delete zip file.");
			addDetailsMessage(msg);
			if(!StringUtils.isEmpty(fullZipPath)) {
				FileUtils.forceDelete(new File(fullZipPath));
			}
			msg = String.format(MESSAGE_FORMAT,LocalDateTime.now().format(formatter),"Zip file successfully deleted.");
			addDetailsMessage(msg);
		} catch (IOException ex) {
			String msg = String.format(MESSAGE_FORMAT,LocalDateTime.now().format(formatter),"Unable to delete zip file, please manually delete the file.");
			addDetailsMessage(msg);
			msg = String.format(MESSAGE_FORMAT,LocalDateTime.now().format(formatter),fullZipPath);
			addDetailsMessage(msg);
			msg = String.format(MESSAGE_FORMAT,LocalDateTime.now().format(formatter),ex.getMessage());
			addDetailsMessage(msg);
		}
	}
	
	/**
	 * A failed push is only logged, so an unreachable agent never interrupts packaging.
	 */
	private void updateLogBundleStatus() {
		try {
			agentClient.updatePackaging(logsBundleStatus.getId(), logsBundleStatus);
		} catch(Exception e) {
			log.error("Unable to update log bundle status for task " + taskName);
			log.error(e.getMessage());
		}
	}
	
	/**
	 * Synchronized on this task so appends from run() and from a cancelTask() call on another
	 * thread are serialized.
	 */
	private synchronized void addDetailsMessage (String msg) {
		logsBundleStatus.setDetails(logsBundleStatus.getDetails() == null ? msg : logsBundleStatus.getDetails() + msg);
	}
	
	/**
	 * isInterrupted() leaves the flag set, so every later check in the same run also throws.
	 */
	private void checkInterrupted() throws InterruptedException {
		if(Thread.currentThread().isInterrupted()) {
			throw new InterruptedException(taskName + " was interrupted.");
		}
	}
	
	/**
	 * Sets STOPPED, removes temp and zip files, and marks only still QUEUED or IN_PROGRESS files
	 * of the server and hub lists as STOPPED, keeping finished results.
	 */
	public void cancelTask() {
		logsBundleStatus.setStatus(LogsBundleStateEnum.STOPPED);
		String msg = String.format(MESSAGE_FORMAT,LocalDateTime.now().format(formatter),taskName + " was canceled by user.");
		addDetailsMessage(msg);
		deleteTempFolder();
		deleteZipFile();
		if(logMetadataList.getServerMetadataList() != null) {
			for(LogServerMetadataList list: logMetadataList.getServerMetadataList()) {
				setFileCanceledStatus(list.getMetadataList());
			}
		}
		if(logMetadataList.getHubMetadataList() != null) {
			for(LogHubMetadataList list: logMetadataList.getHubMetadataList()) {
				setFileCanceledStatus(list.getMetadataList());
			}
		}
		updateLogBundleStatus();
	}

	/**
	 * Files already COMPLETED or in ERROR keep their status so the user can see what finished
	 * before the cancel.
	 */
	private void setFileCanceledStatus(List<LogMetadata> metadataList) {
		for(LogMetadata metadata: metadataList) {
			for(LogMetadataDetails metadataDetails: metadata.getMetadataDetailsList()) {
				if((metadataDetails.getStatus() == LogsBundleStateEnum.QUEUED) || (metadataDetails.getStatus() == LogsBundleStateEnum.IN_PROGRESS)) {
					metadataDetails.setStatus(LogsBundleStateEnum.STOPPED);
				}
			}
		}
	}

	public boolean isQueued() {
		return isQueued;
	}

	public void setQueued(boolean queued) {
		isQueued = queued;
	}

	public boolean isCanceled() {
		return isCanceled;
	}

	public void setCanceled(boolean canceled) {
		isCanceled = canceled;
	}
	
	/**
	 * Joins messages with "; " after each one, e.g. ["a", "b"] gives "a; b; "; a null or empty
	 * list gives an empty string.
	 */
	public String condenseDetailedMessages(List<String> messages) {
		StringBuilder condensedMessage = new StringBuilder();
		if(!CollectionUtils.isEmpty(messages)) {
			for (String msg : messages) {
				condensedMessage.append(msg);
				condensedMessage.append("; ");
			}
		}
		return condensedMessage.toString();
	}
}
