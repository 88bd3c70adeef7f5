/*
 * Connects this product to the on-premises agent framework. On initialisation it builds the
 * default agent client, registers it with build metadata and runs it on the injected executor.
 * Requests arrive through performRequest, whose payload is cast to a CommandRequest and passed to
 * the command executor service. Failures become an error status, and the result is wrapped as a
 * cloud response. On shutdown the executor is stopped in two timed stages, while token and agent
 * id lookups go through the static application context provider.
 */
package com.lanrarix.connect.hub.agent.service.plugin;

import com.lanrarix.connect.common.exceptions.CommonError;
import com.lanrarix.connect.common.exceptions.CommonErrorUtil;
import com.lanrarix.connect.common.model.command.CommandRequest;
import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.BuildInfo;
import com.lanrarix.connect.hub.agent.i18n.Messages;
import com.lanrarix.connect.hub.agent.service.CommandExecutorService;
import com.lanrarix.saas.AgentException;
import com.lanrarix.saas.AgentFactory;
import com.lanrarix.saas.CloudRequest;
import com.lanrarix.saas.CloudResponse;
import com.lanrarix.saas.CloudResponseImpl;
import com.lanrarix.saas.OnPremAgentClient;
import com.lanrarix.saas.ProductPlugin;
import com.lanrarix.saas.auth.AgentRuntimeClient;
import com.lanrarix.saas.spring.context.ApplicationContextProvider;

import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.annotation.PreDestroy;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;

@Slf4j
public class ConnectAgentPluginImp implements ProductPlugin {

	/**
	 * Each of the two shutdown waits uses this many seconds, so cleanUp can block for about four
	 * seconds in total.
	 */
	final static int SHUTDOWN_WAIT_TIME = 2; // sec

	private final ExecutorService executorService;

	/**
	 * Future of the submitted agent client task, set by startOnPremConsumer; cleanUp stops the
	 * whole executor rather than cancelling this handle.
	 */
	Future<?> agentHandle;

	private Messages messages;
	private CommandExecutorService commandExecutorService;
	private AgentFactory agentFactory;

    private BuildInfo buildInfo;

	@Autowired
	public ConnectAgentPluginImp(final AgentFactory agentFactory, final ExecutorService executorService,
								 final CommandExecutorService commandExecutorService, final BuildInfo buildInfo,
								 final Messages messages) {
		this.agentFactory = agentFactory;
		this.executorService = executorService;
		this.messages = messages;
		this.commandExecutorService = commandExecutorService;
		this.buildInfo = buildInfo;
	}

	@Override
	public void initializePlugin() throws AgentException {
		log.info(messages.initializingPlugin());
		// Registers and starts the agent client on the executor; an AgentException from either
		// step propagates to the caller.
		startOnPremConsumer();
	}

	/**
	 * Called when the application is closed. performs cleanup of the application
	 * resources to ensure a graceful shutdown
	 */
	@PreDestroy
	public void cleanUp() {
		log.info(messages.stoppingPlugin());
		assert executorService != null;
		// shutdown accepts no new tasks but lets the running client continue; only after the first
		// wait times out does shutdownNow interrupt it.
		executorService.shutdown();
		try {
			// Wait a while for existing tasks to terminate
			if (!executorService.awaitTermination(SHUTDOWN_WAIT_TIME, TimeUnit.SECONDS)) {
				executorService.shutdownNow(); // Cancel currently executing tasks
				// Wait a while for tasks to respond to being cancelled
				executorService.awaitTermination(SHUTDOWN_WAIT_TIME, TimeUnit.SECONDS);
			}
		} catch (InterruptedException ie) {
			// (Re-)Cancel if current thread also interrupted
			log.info("Agent tasks has been interrupted for agent shutdown");
			// If this thread is interrupted while waiting, running tasks are interrupted at once
			// and the interrupt flag is restored for the caller.
			executorService.shutdownNow();
			// Preserve interrupt status
			Thread.currentThread().interrupt();
		}
		log.info("Connect Agent plugin has terminated...");
	}

	public CloudResponse performRequest(CloudRequest request) {
		log.info("Received request to process..");
		CommandResponse response = new CommandResponse();
		try {
			// A payload of another type throws ClassCastException here, which the catch below
			// turns into an error status.
			CommandRequest commandRequest = (CommandRequest) request.getPayload();
			response = commandExecutorService.executeRequest(commandRequest );
		} catch (Exception e) {
			// Covers failures outside the executor service's own handling, such as a wrong payload
			// type; the response keeps its fresh instance in that case.
			CommonError error = CommonErrorUtil.createCommandResponseError(e);
			response.setStatus(error);
		}  finally {
			// Appends the plugin's application name after the executor service has appended its
			// own on compatible requests.
			if (response != null && response.getStatus() != null)
				response.getStatus().appendContext(messages.getApplicationName());
		}
		return new CloudResponseImpl(response);
	}

	/**
	 * Get the default on prem agent client
	 * 
	 * @return the on prem agent client
	 */
	protected OnPremAgentClient getDefaultOnPremAgentClient() throws AgentException {
		return agentFactory.createdDefaultOnPremAgentClient(this);
	}

	public void startOnPremConsumer() throws AgentException {
		OnPremAgentClient onPremAgentClient = this.getDefaultOnPremAgentClient();

		Properties properties = new Properties();
        // Without build info, the client registers with an empty property set.
        if (buildInfo != null){
            properties.put("agentVersion", buildInfo.getVersion());
            properties.put("engineVersion", buildInfo.getEngineVersion());
            properties.put("buildTime", buildInfo.getBuildTime());
            properties.put("gitCommit", buildInfo.getGitCommit());
            properties.put("jdkInfo", buildInfo.getJdkInfo());
        }
		onPremAgentClient.register(properties);
		// Registration completes synchronously before the client is submitted to run as a
		// background task on the executor.
		agentHandle = executorService.submit(onPremAgentClient);
	}

	/**
	 * Get current registration token
	 *
	 * @return registration token if available, or null when it cannot be obtained
	 */
	public synchronized String getRegistrationToken() {
		// Returns null rather than throwing when the provider has no token; the failure is only
		// logged as a warning.
		String jwtTokenFromRegistration = null;
		try {
			jwtTokenFromRegistration = ApplicationContextProvider.getJWTTokenFromRegistration();
		} catch (AgentException e) {
			log.warn("No access token found: " + e);
		}

		return jwtTokenFromRegistration;
	}

	/**
	 * Get current agent identification
	 *
	 * @return agent id from the agent runtime client
	 */
	public synchronized String getAgentId() {
		// Looks the client up by bean name on every call instead of holding a reference, so a
		// missing bean surfaces as a Spring exception here.
		AgentRuntimeClient agentRuntimeClient = ApplicationContextProvider.getApplicationContext()
				.getBean("agentRuntimeClient", AgentRuntimeClient.class);

		return agentRuntimeClient.getAgentId();

	}

}
