/*
 * Binds on-prem agent settings from properties under precisely.saas-agent and turns them into an
 * OnPremAgentConfigImpl. It is active only when precisely.saas-agent.runtime.client.clientId is
 * set. Spring fills the fields through the setters, and build() then overlays environment
 * variables, parses the string settings and fills in defaults for zero timeouts. build() writes
 * several resolved values back into the fields, so the getters show those results afterwards and a
 * second call sees them as already set.
 */
package com.lanrarix.saas.onprem;

import com.lanrarix.saas.OnPremAgentConfig;
import com.lanrarix.saas.OnPremAgentConfigImpl;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties(prefix = "precisely.saas-agent")
@ConditionalOnProperty(prefix = "precisely.saas-agent.runtime.client", name = "clientId")
public class OnPremAgentConfigBuilder {
	private String middlewareUri = null;

	private String middlewareTimeout = null;

	private String agentId = null;

	/**
	 * Kept as text and parsed in build(). Only a case-insensitive "false" turns parallel
	 * processing off.
	 */
	private String processRequestInParallel;

	/**
	 * Parsed in build(). Empty or non-numeric text keeps the default of 10 threads.
	 */
	private String numberOfParallelThreads;

	/**
	 * Zero counts as unset, and build() replaces it with 120.
	 */
	private long timeOutForAgentNotPresentInSeconds;

	/**
	 * Zero counts as unset, and build() replaces it with 2.
	 */
	private long retryTimeForEFSDownInMinutes;

	/**
	 * Overridden in build() whenever the RETURN_REDIRECTED_URL environment variable is set.
	 */
	private boolean returnRedirectedURL;

	/**
	 * If this is still null at build time, it is taken from the ON_PREM_REDIRECTED_URL_SERVER_URI
	 * environment variable.
	 */
	private String onPremRedirectedURLServerUri = null;

	/**
	 * If this is still null at build time, it is taken from the ON_PREM_WEB_SERVER_JAR_PATH
	 * environment variable.
	 */
	private String onPremWebServerJarPath = null;

	private static final String ON_PREM_REDIRECTED_URL_SERVER_URI_ENV_VAR = "ON_PREM_REDIRECTED_URL_SERVER_URI";

	private static final String ON_PREM_WEB_SERVER_JAR_PATH_ENV_VAR = "ON_PREM_WEB_SERVER_JAR_PATH";

	private static final String RETURN_REDIRECTED_URL_ENV_VAR = "RETURN_REDIRECTED_URL";

	/**
	 * Bound and exposed through its getter and setter, but not passed to the built config.
	 */
	private String security;

	/**
	 * Chainable alternative to setMiddlewareUri for building a config by hand.
	 */
	public OnPremAgentConfigBuilder middlewareUri(String middlewareUri) {
		this.middlewareUri = middlewareUri;
		return this;
	}
	
	public OnPremAgentConfigBuilder agentId(String agentId) {
		this.agentId = agentId;
		return this;
	}

	public OnPremAgentConfig build() {
		// Whenever the variable is set it beats the bound property. Exactly "true"
		// (case-sensitive) gives true and any other value, such as "TRUE", gives false. An unset
		// variable leaves the property unchanged.
		String envVar = System.getenv(RETURN_REDIRECTED_URL_ENV_VAR);

		if (envVar != null && envVar.compareTo("true") == 0)
			returnRedirectedURL = true;
		else if (envVar != null)
			returnRedirectedURL = false;

		// Properties take precedence here, and the environment variable is read only when no
		// property supplied a value.
		if (onPremRedirectedURLServerUri == null)
			onPremRedirectedURLServerUri = System.getenv(ON_PREM_REDIRECTED_URL_SERVER_URI_ENV_VAR);

		if (onPremWebServerJarPath == null)
			onPremWebServerJarPath = System.getenv(ON_PREM_WEB_SERVER_JAR_PATH_ENV_VAR);

		// Both values are local results of parsing, so unlike the other settings they are not
		// written back to the fields.
		boolean parallelProcess = true;
		int threadCount = 10;
		// For example, "FALSE" turns parallel processing off, while "no" or an empty string leaves
		// it on.
		if ((processRequestInParallel != null) && (processRequestInParallel.length() > 0)
				&& (processRequestInParallel.toLowerCase().equals("false")))
			parallelProcess = false;
		if ((numberOfParallelThreads != null) && (numberOfParallelThreads.length() > 0)) {
			try {
				// Text such as "4" gives 4 threads, while "abc" is silently ignored and 10 is
				// kept.
				threadCount = Integer.parseInt(numberOfParallelThreads);
			} catch (NumberFormatException nfe) {
			}
		}

		// Because zero means unset, an explicit 0 also becomes 120 seconds.
		if (timeOutForAgentNotPresentInSeconds == 0)
			timeOutForAgentNotPresentInSeconds = 120;

		if (retryTimeForEFSDownInMinutes == 0)
			retryTimeForEFSDownInMinutes = 2;

		// The argument order must match the OnPremAgentConfigImpl constructor, and
		// middlewareTimeout is passed on as the raw string.
		return new OnPremAgentConfigImpl(middlewareUri, agentId, middlewareTimeout, returnRedirectedURL,
				onPremRedirectedURLServerUri, onPremWebServerJarPath, parallelProcess, threadCount,
				timeOutForAgentNotPresentInSeconds, retryTimeForEFSDownInMinutes);
	}

	public String getMiddlewareUri() {
		return middlewareUri;
	}

	public String getMiddlewareTimeout() {
		return middlewareTimeout;
	}

	public String getAgentId() {
		return agentId;
	}

	public String getProcessRequestInParallel() {
		return processRequestInParallel;
	}

	public String getNumberOfParallelThreads() {
		return numberOfParallelThreads;
	}

	public long getTimeOutForAgentNotPresentInSeconds() {
		return timeOutForAgentNotPresentInSeconds;
	}

	public long getRetryTimeForEFSDownInMinutes() {
		return retryTimeForEFSDownInMinutes;
	}

	public boolean isReturnRedirectedURL() {
		return returnRedirectedURL;
	}

	public String getOnPremRedirectedURLServerUri() {
		return onPremRedirectedURLServerUri;
	}

	public String getOnPremWebServerJarPath() {
		return onPremWebServerJarPath;
	}

	public String getSecurity() {
		return security;
	}

	public void setMiddlewareUri(String middlewareUri) {
		this.middlewareUri = middlewareUri;
	}

	public void setMiddlewareTimeout(String middlewareTimeout) {
		this.middlewareTimeout = middlewareTimeout;
	}

	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}

	public void setProcessRequestInParallel(String processRequestInParallel) {
		this.processRequestInParallel = processRequestInParallel;
	}

	public void setNumberOfParallelThreads(String numberOfParallelThreads) {
		this.numberOfParallelThreads = numberOfParallelThreads;
	}

	public void setTimeOutForAgentNotPresentInSeconds(long timeOutForAgentNotPresentInSeconds) {
		this.timeOutForAgentNotPresentInSeconds = timeOutForAgentNotPresentInSeconds;
	}

	public void setRetryTimeForEFSDownInMinutes(long retryTimeForEFSDownInMinutes) {
		this.retryTimeForEFSDownInMinutes = retryTimeForEFSDownInMinutes;
	}

	public void setReturnRedirectedURL(boolean returnRedirectedURL) {
		this.returnRedirectedURL = returnRedirectedURL;
	}

	public void setOnPremRedirectedURLServerUri(String onPremRedirectedURLServerUri) {
		this.onPremRedirectedURLServerUri = onPremRedirectedURLServerUri;
	}

	public void setOnPremWebServerJarPath(String onPremWebServerJarPath) {
		this.onPremWebServerJarPath = onPremWebServerJarPath;
	}

	public void setSecurity(String security) {
		this.security = security;
	}

}
