/*
 * Keeps one controller per project ID and links each to an alert consumer, a connection flag, a
 * connect timestamp and a deployed version, all held in parallel maps keyed by that ID.
 * getModelController returns a cached controller if it is still current. Otherwise it builds a
 * connection command from the project's runtime server, downloads the model into a per-project
 * folder, starts a new Controller and records it in every map. A per-project processing marker in
 * processingModel serializes getModelController, removeModelFromCache, shutdownController and
 * startupController for the same ID, while readers wait for the marker to clear. The static
 * getInstance overload with arguments must run before the no-argument one, which otherwise returns
 * null.
 */
package com.lanrarix.connect.hub.jobcontroller.singleton;

import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.common.utils.StringUtils;
import com.lanrarix.connect.hub.jobcontroller.repository.ProjectFilesRepository;
import com.lanrarix.connect.hub.jobcontroller.serviceimpl.ShareAlertConsumer;
import com.lanrarix.connect.hub.onpremise.core.utils.CDCEngineCertificateUtil;
import com.melrotra.cdclistener.client.monitoring.util.CDCAbstractAlertConsumer;
import com.melrotra.cdclistener.client.monitoring.util.CDCAlertConsumerFactory;
import com.melrotra.cdclistener.client.monitoring.util.CDCAlertConsumerFactoryParamBuilder;
import com.melrotra.cdclistener.client.monitoring.util.CDCAlertConsumerType;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import omnienterprise.client.generic.controller.Controller;
import omnienterprise.client.generic.controller.ModelLessController;
import omnienterprise.client.generic.model.CacheModelLocator;
import omnienterprise.client.generic.model.ModelCache;
import omnienterprise.client.generic.model.ModelLocatorIF;
import omnienterprise.client.generic.status.HostStatus;
import omnienterprise.meta2.model.ModelException;
import omnienterprise.meta2.model.ModelUtil;
import omnienterprise.protocol.CommandError;
import omnienterprise.protocol.ServerError;

import org.apache.tomcat.util.http.fileupload.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectModelControllerRetriever {
	private static final Logger LOG = LoggerFactory.getLogger(ConnectModelControllerRetriever.class);
	/**
	 * Created lazily by the four-argument getInstance and never replaced, so arguments passed on
	 * later calls are ignored.
	 */
	private static ConnectModelControllerRetriever instance;
	/**
	 * Only read and emptied here, by removeModelFromCache and findModelController; when no cache
	 * is registered for a project, that cleanup step is skipped.
	 */
	private final Map<String, ModelCache> modelCacheMap;
	private final Map<String, Controller> controllersMap;
	/**
	 * True once a controller is started, false after shutdown; the entry is dropped when the
	 * controller is discarded.
	 */
	private final Map<String, Boolean> controllersConnectionStatusMap;
	/**
	 * Time in epoch milliseconds of the last start; isModelControllerExpired measures age from it,
	 * and shutdown removes it so a stopped controller never expires.
	 */
	private final Map<String, Long> controllersConnectionTimestampMap;
	private final Map<String, CDCAbstractAlertConsumer> alertsMap;
	private final String rootStorageLocation;
	/**
	 * Last known model version per project, the highest current version over the controller's
	 * hosts, used to detect a redeploy.
	 */
	private final Map<String, Integer> deployedVersionMap;

	/**
	 * Per-project busy markers; every read and write is done while synchronized on this list,
	 * which is also the monitor for wait and notifyAll.
	 */
	private final ArrayList<String> processingModel;
	/**
	 * Maintained only through addUpdatingModel and removeUpdatingModel; a list, so an ID added
	 * twice needs two removals before isModelUpdating turns false.
	 */
	private final List<String> updatingModel;
	private final CDCAlertConsumerType alertConsumerType;
	private ProjectFilesRepository projectServerRepo;
	private File remoteModels;
	private CDCEngineCertificateUtil cdcEngineCertificateUtil;

	/**
	 * Singleton
	 * 
	 * @param rootStorageLocation
	 */
	private ConnectModelControllerRetriever(String rootStorageLocation, CDCAlertConsumerType alertConsumerType,
			ProjectFilesRepository projectServerRepo, CDCEngineCertificateUtil cdcEngineCertificateUtil) {
		this.rootStorageLocation = rootStorageLocation;
		this.alertConsumerType = alertConsumerType;
		this.projectServerRepo = projectServerRepo;
		// Model folders from a previous run are deleted at construction; a failed delete is only
		// logged, and construction goes on.
		this.remoteModels = new File(this.rootStorageLocation + "/remotemodels");
		if (this.remoteModels.exists()) {
			try {
				FileUtils.deleteDirectory(remoteModels);
			} catch (IOException e) {
				LOG.warn("Error while deleting remote models folder: {}", e.getLocalizedMessage());
			}
		}

		controllersMap = new ConcurrentHashMap<>();
		controllersConnectionStatusMap = new ConcurrentHashMap<>();
		controllersConnectionTimestampMap = new ConcurrentHashMap<>();
		this.alertsMap = Collections.synchronizedMap(new HashMap<>());
		modelCacheMap = Collections.synchronizedMap(new HashMap<>());
		deployedVersionMap = Collections.synchronizedMap(new HashMap<>());
		processingModel = new ArrayList<>();
		updatingModel = Collections.synchronizedList(new ArrayList<>());
		this.cdcEngineCertificateUtil = cdcEngineCertificateUtil;
	}

	/**
	 * Singleton
	 * 
	 * @param rootStorageLocation
	 */
	public synchronized static ConnectModelControllerRetriever getInstance(String rootStorageLocation,
			CDCAlertConsumerType alertConsumerType, ProjectFilesRepository projectServerRepo,
			CDCEngineCertificateUtil cdcEngineCertificateUtil) {
		// The TLS system property is set only on the first call, before the instance exists, so
		// the certificate path is in place before any Controller is built.
		if (instance == null) {
			String certificate = cdcEngineCertificateUtil.getCertificate();
			if (!com.lanrarix.connect.common.utils.StringUtils.isNullOrEmpty(certificate)
					&& !"resource:/omnicert".equals(certificate))
				System.setProperty("connect.cdc.tls.config_file", certificate);
			instance = new ConnectModelControllerRetriever(rootStorageLocation, alertConsumerType, projectServerRepo,
					cdcEngineCertificateUtil);

		}
		return instance;
	}

	/**
	 * Singleton
	 */
	public synchronized static ConnectModelControllerRetriever getInstance() {
		return instance;
	}

	private static String sanitizePathTraversal(String filename) {
		// Keeps only the last path element, so an ID such as "a/../b" becomes "b" and the model
		// folder stays directly under remotemodels.
		Path p = Paths.get(filename);
		return p.getFileName().toString();
	}

	/**
	 * Update the deployed version passed in.
	 * 
	 * @param projectId
	 * @param deployedVersion
	 * 
	 * @return True when the value has changed
	 */
	public boolean setDeployedVersion(String projectId, int deployedVersion) {
		// Returns true only when a different version replaces a stored one: stored 3 and passed 4
		// gives true; passed 3 gives false; a first put gives false.
		boolean needRefresh = false;
		if (deployedVersionMap.containsKey(projectId)) {
			// The stored Integer is unboxed, so this compares numbers, not references.
			if (deployedVersionMap.get(projectId) != deployedVersion) {
				deployedVersionMap.replace(projectId, deployedVersion);
				needRefresh = true;
			}
		} else {
			deployedVersionMap.put(projectId, deployedVersion);
		}

		return needRefresh;
	}

	public boolean isModelControllerExpired(String projectId) {
		boolean isExpired = false;
		if (controllersConnectionTimestampMap.containsKey(projectId)) {
			long connectionTime = controllersConnectionTimestampMap.get(projectId);
			long currentTime = System.currentTimeMillis();
			// 900000 ms is 15 minutes, so a controller started at time t is expired from t +
			// 900001 ms on; with no timestamp the result is false.
			if ((currentTime - connectionTime) > 900000L) {
				isExpired = true;
			}
		}
		return isExpired;
	}

	public void addUpdatingModel(String projectId) {
		if (LOG.isInfoEnabled()) {
			LOG.info(String.format("Adding %s to updating model list.", projectId));
		}

		this.updatingModel.add(projectId);
	}

	public void removeUpdatingModel(String projectId) {
		if (LOG.isInfoEnabled()) {
			LOG.info(String.format("Removing %s to updating model list.", projectId));
		}

		this.updatingModel.remove(projectId);
	}

	/**
	 * Stops the controller but keeps it, and its alert consumer, in the maps, so startupController
	 * can restart it later; unknown IDs are ignored.
	 */
	public void shutdownController(String projectId, boolean makePassive) {
		if (this.controllersMap.containsKey(projectId)) {
			if (LOG.isInfoEnabled()) {
				LOG.info(String.format("Shutdown controller for: %s", projectId));
			}

			addProcessingModel(projectId);
			try {
				controllersConnectionStatusMap.put(projectId, false);
				controllersConnectionTimestampMap.remove(projectId);
				Controller controller = this.controllersMap.get(projectId);
				controller.shutdown(makePassive);
			} finally {
				removeProcessingModel(projectId);
			}
		}
	}

	/**
	 * Remove the model controller and fetch it again.
	 * 
	 * @param projectId
	 * @param forUpdate
	 * 
	 * @throws ModelException
	 * @throws ServerError
	 * @throws IOException
	 * @throws CommandError
	 */
	public void refreshModelController(String projectId, boolean forUpdate)
			throws ModelException, ServerError, IOException, CommandError {
		// Does nothing for a project with no loaded controller; otherwise the controller is fully
		// discarded and then rebuilt, with forUpdate choosing the committed server over the
		// deployed one.
		if (this.controllersMap.containsKey(projectId)) {
			removeModelFromCache(projectId, false);
			getModelController(projectId, forUpdate);
		}
	}

	/**
	 * Unlike shutdownController, this drops every per-project entry, so the next
	 * getModelController builds a new controller from scratch.
	 */
	public void removeModelFromCache(String projectId, boolean makePassive) {
		if (this.controllersMap.containsKey(projectId)) {
			if (LOG.isInfoEnabled()) {
				LOG.info(String.format("Removing controller from cache for: %s", projectId));
			}

			addProcessingModel(projectId);
			try {
				// The flag is set to false before the slow shutdown, so isControllerConnected
				// already reports false while the shutdown runs.
				controllersConnectionStatusMap.put(projectId, false);
				Controller controller = this.controllersMap.get(projectId);
				controller.shutdown(makePassive);

				ModelCache modelCache = this.modelCacheMap.get(projectId);
				if (modelCache != null) {
					Collection<ModelLocatorIF> modelList = modelCache.getModelList();
					for (ModelLocatorIF modelLocatorIF : modelList) {
						modelCache.remove(modelLocatorIF.getName());
					}
				}

				controllersConnectionStatusMap.remove(projectId);
				controllersConnectionTimestampMap.remove(projectId);

				this.alertsMap.remove(projectId);
				this.controllersMap.remove(projectId);
				this.deployedVersionMap.remove(projectId);
			} finally {
				removeProcessingModel(projectId);
			}
		}
	}

	/**
	 * Called with the monitor held, as in addProcessingModel, wait still releases it completely,
	 * so removeProcessingModel on another thread can get in and notify. The 500 ms timeout only
	 * makes the loop check the list again; it does not give up.
	 */
	private void waitForModelProcessing(String projectId) {
		// This waits up to 500 ms at a time until the project is released. On interrupt, the
		// interrupt flag is restored once the wait ends.
		boolean interrupted = false;
		synchronized (processingModel) {
			while (processingModel.contains(projectId)) {
				try {
					if (LOG.isDebugEnabled()) {
						LOG.debug("Waiting for {} end of processing.", StringUtils.cleanLogBreakingChars(projectId));
					}
					processingModel.wait(500L);
				} catch (InterruptedException e) {
					if (LOG.isWarnEnabled()) {
						LOG.warn("Error during getModelController sleep for processing models");
					}

					// An interrupt doesn't end the wait; the loop goes on until the marker clears,
					// and the flag is set again afterwards for the caller.
					interrupted = true;
				}
			}
		}
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Waiting and adding happen under one lock, so two threads can never both see the ID as free
	 * and both add it.
	 */
	private void addProcessingModel(String projectId) {
		synchronized (processingModel) {
			waitForModelProcessing(projectId);

			if (LOG.isDebugEnabled()) {
				LOG.debug("Adding {} to processing model list.", StringUtils.cleanLogBreakingChars(projectId));
			}

			this.processingModel.add(projectId);
		}
	}

	private void removeProcessingModel(String projectId) {
		if (LOG.isDebugEnabled()) {
			LOG.debug("Removing {} to processing model list.", StringUtils.cleanLogBreakingChars(projectId));
		}

		synchronized (processingModel) {
			this.processingModel.remove(projectId);
			// Wakes every waiter, since threads blocked on different project IDs share this one
			// monitor.
			processingModel.notifyAll();
		}
	}

	public Controller getModelController(String projectId)
			throws ModelException, ServerError, IOException, CommandError {
		return getModelController(projectId, false);
	}

	public Controller getModelController(String projectId, boolean forUpdate)
			throws ModelException, ServerError, IOException, CommandError {
		if (LOG.isDebugEnabled()) {
			LOG.debug("Getting controller for: {}", StringUtils.cleanLogBreakingChars(projectId));
		}

		// The marker is held through the lookup and the whole rebuild, so concurrent callers for
		// the same ID wait and then find the new controller rather than building a second one.
		addProcessingModel(projectId);
		Controller controller;
		try {
			controller = findModelController(projectId);
			if (controller == null) {
				String clipCommand = getClipCommand(projectId, forUpdate);

				if (LOG.isInfoEnabled()) {
					LOG.info(String.format("Retrieving model controller for: %s using %s",
							StringUtils.cleanLogBreakingChars(projectId), clipCommand));

				}
				String safeProjectId = sanitizePathTraversal(projectId);
				// Any leftover folder for this project is deleted first, so the download starts
				// empty.
				File modelXmlLocation = new File(String.format("%s/%s", remoteModels.getAbsoluteFile(), safeProjectId));

				if (modelXmlLocation.exists()) {
					try {
						FileUtils.deleteDirectory(modelXmlLocation);
					} catch (IOException e) {
						if (LOG.isWarnEnabled()) {
							LOG.warn("Error while deleting remote models folder: {}", e.getLocalizedMessage());
						}
					}
				}

				ModelCache modelCache = new ModelCache(modelXmlLocation);
				CacheModelLocator cacheModelLocator = ModelLessController.addModel(clipCommand, modelCache);

				if (LOG.isInfoEnabled()) {
					LOG.info("Model retrieved.");
				}

				ModelUtil modelUtil = new ModelUtil();
				// The locator is looked up again by name in the cache before the model is loaded
				// into modelUtil.
				cacheModelLocator = modelCache.lookup(cacheModelLocator.getName());
				modelCache.getModel(modelUtil, cacheModelLocator);
				// The alert consumer and tracer are attached before startup(false), so events
				// raised during startup already reach the consumer.
				controller = new Controller(cdcEngineCertificateUtil.getCertificate());
				
				CDCAlertConsumerFactoryParamBuilder alertConsumerFactoryParam = getAlertFactoryBuilder(modelUtil,
						projectId);
				CDCAbstractAlertConsumer cdcAlertStore = CDCAlertConsumerFactory.getInstance()
						.getAlertConsumer(alertConsumerFactoryParam);

				this.alertsMap.put(projectId, cdcAlertStore);
				controller.setModel(modelUtil);
				controller.getAlertAdapter().add(cdcAlertStore);
				controller.setTracer(cdcAlertStore);
				controller.startup(false);

				this.controllersMap.put(projectId, controller);
				controllersConnectionStatusMap.put(projectId, true);
				controllersConnectionTimestampMap.put(projectId, System.currentTimeMillis());

				// Sleeps one second before reading host versions, to let the new connection set
				// up.
				waitForConnection();

				// Set the ModelLessController deployed version for the current project id.
				setDeployedVersion(projectId, getModelVersion(controller));
			}
		} finally {
			removeProcessingModel(projectId);
		}
		return controller;
	}

	/**
	 * Returns null when no controller is cached or when the cached one is stale; a stale
	 * controller is shut down and every per-project entry removed, so the caller rebuilds it. Runs
	 * while the caller holds the processing marker.
	 */
	private Controller findModelController(String projectId) {
		Controller controller = this.controllersMap.get(projectId);

		if (controller != null) {
			// Compare the deployed version to ModelLess controller deployed version. If
			// different, need
			// a model refresh.
			boolean needRefresh = setDeployedVersion(projectId, getModelVersion(controller));

			// The ModelController connection has expired.
			if (isModelControllerExpired(projectId)) {
				// An expired connection forces a refresh whatever the version check found.
				needRefresh = Boolean.logicalOr(needRefresh, true);
			}

			if (needRefresh) {
				// Shutdown the now obsolete model.
				controller.shutdown(false);

				// Remove from cache map.
				ModelCache modelCache = this.modelCacheMap.get(projectId);
				if (modelCache != null) {
					Collection<ModelLocatorIF> modelList = modelCache.getModelList();
					for (ModelLocatorIF modelLocatorIF : modelList) {
						modelCache.remove(modelLocatorIF.getName());
					}
				}

				this.alertsMap.remove(projectId);
				this.controllersMap.remove(projectId);
				controllersConnectionStatusMap.remove(projectId);
				controllersConnectionTimestampMap.remove(projectId);
				this.deployedVersionMap.remove(projectId);

				// Get the model controller again (Retrieve new model).
				controller = null;
			}
		}
		return controller;
	}

	/**
	 * Takes the highest current version over all host statuses, -1 when there are none: hosts at
	 * 2, 5 and 3 give 5.
	 */
	private int getModelVersion(Controller controller) {
		int modelVersion = -1;
		for (HostStatus hostStatus : controller.getAllHostStatus().getHostStatus()) {
			if (hostStatus.getCurrentVersion() > modelVersion) {
				modelVersion = hostStatus.getCurrentVersion();
			}
		}
		return modelVersion;
	}

	private CDCAlertConsumerFactoryParamBuilder getAlertFactoryBuilder(ModelUtil modelUtil, String projectId) {
		CDCAlertConsumerFactoryParamBuilder alertConsumerFactoryParam = null;
		// For any other consumer type the result is null, and that null is what the factory
		// receives.
		if (alertConsumerType == CDCAlertConsumerType.HTTP_REST_CLIENT) {
			alertConsumerFactoryParam = CDCAlertConsumerFactoryParamBuilder.getInstance().with(param -> {
				param.alertStoreType = CDCAlertConsumerType.HTTP_REST_CLIENT;
				param.modelName = modelUtil.getModelName();
				param.projectId = projectId;
			});
		}
		return alertConsumerFactoryParam;
	}

	private String getClipCommand(String projectId, boolean forUpdate) {

		// forUpdate picks the committed server, otherwise the deployed one; the result is used
		// without a null check.
		RuntimeServer runtimeServer = forUpdate ? projectServerRepo.getCommittedServerByProjectId(projectId)
				: projectServerRepo.getDeployedServerByProjectId(projectId);
		String secureOptions = "";
		// Both SSLA and SSLE give ";SSLA;SSLE", SSLA alone gives ";SSLA", and SSLE without SSLA
		// adds no option.
		if (Boolean.TRUE.equals(runtimeServer.isUseSSLA() && runtimeServer.isUseSSLE())) {
			secureOptions = ";SSLA;SSLE";
		} else if (Boolean.TRUE.equals(runtimeServer.isUseSSLA())) {
			secureOptions = ";SSLA";
		}
		if (!StringUtils.isNullOrEmpty(secureOptions)) {
			try {
				if (cdcEngineCertificateUtil != null) {
					// The certificate is URL-encoded so it can sit inside the command as a CERT
					// option; with no SSL option, no certificate is added.
					secureOptions = String.format("%s;%s=%s", secureOptions, "CERT",
							URLEncoder.encode(cdcEngineCertificateUtil.getCertificate(),
									StandardCharsets.UTF_8.toString()));
				}
			} catch (UnsupportedEncodingException e) {
				LOG.error("Error Setting up certificate path.", e);
			}
		}
		// The command is the clip scheme, then host, colon, port, any options, a slash and the
		// project name.
		return "clip://" + runtimeServer.getHost() + ":"
				+ runtimeServer.getPort() + secureOptions + "/"
				+ projectServerRepo.getProjectNameByProjectId(projectId);
	}

	private void waitForConnection() {
		// Give the new connection some time to be established.
		try {
			Thread.sleep(1000L);
		} catch (InterruptedException e) {
			if (LOG.isWarnEnabled()) {
				LOG.warn("Error during waitForConnection sleep");
			}

			Thread.currentThread().interrupt();
		}
	}

	public Set<String> getProjectIds() {
		// Returns the live key view of the concurrent map, so it reflects later adds and removals.
		return controllersMap.keySet();
	}

	public boolean isModelUpdating(String projectId) {
		return this.updatingModel.contains(projectId);
	}

	/**
	 * Waits for any in-progress work on the project but claims no marker, and unlike
	 * getModelController it never builds, refreshes or checks expiry; an unknown ID gives null.
	 */
	public Controller getLoadedController(String projectId) {

		Controller controller = null;

		if (this.controllersMap.containsKey(projectId)) {
			waitForModelProcessing(projectId);
			controller = this.controllersMap.get(projectId);
		}
		return controller;
	}

	public boolean isControllerConnected(String projectId) {
		boolean isConnected = false;
		if (controllersConnectionStatusMap.containsKey(projectId)) {
			// Missing entries count as not connected.
			isConnected = controllersConnectionStatusMap.get(projectId);
		}
		return isConnected;
	}
	
	public void postCommandMessage(String projectId, String hostName, String message) {
		if (this.alertsMap.containsKey(projectId)) {
			waitForModelProcessing(projectId);

			// Push an event
			if (this.alertsMap.get(projectId) instanceof ShareAlertConsumer) {
				ShareAlertConsumer shareAlertConsumer = (ShareAlertConsumer) this.alertsMap.get(projectId);
				shareAlertConsumer.postMessage(new Date(), projectId, hostName, "INFO", message);
			}
		}
	}

	public void startupController(String projectId, boolean makePassive) {
		if (this.controllersMap.containsKey(projectId)) {

			if (LOG.isInfoEnabled()) {
				LOG.info(String.format("Startup controller for: %s", projectId));
			}

			addProcessingModel(projectId);
			try {
				Controller controller = this.controllersMap.get(projectId);
				// The stored alert consumer is registered again as alert listener and tracer
				// before startup, as when the controller was first built.
				controller.getAlertAdapter().add(this.alertsMap.get(projectId));
				controller.setTracer(this.alertsMap.get(projectId));
				controller.startup(makePassive);
				controllersConnectionStatusMap.put(projectId, true);
				// Resets the timestamp, so the 15-minute expiry window starts over from this
				// restart.
				controllersConnectionTimestampMap.put(projectId, System.currentTimeMillis());
			} finally {
				removeProcessingModel(projectId);
			}
		}
	}
}
