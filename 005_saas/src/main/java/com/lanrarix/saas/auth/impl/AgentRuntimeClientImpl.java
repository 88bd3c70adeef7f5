/*
 * Keeps an agent authenticated against an OAuth authorization server and registered with a remote
 * agent service. Tokens and the agent id are saved as files under the configured working directory
 * and read back at startup, so a restarted agent can reuse them. register runs the device
 * authorization flow: it polls for tokens and creates the agent record when no agent id exists
 * yet. getAccessToken returns the cached access token and starts a synchronized refresh once 80%
 * of its lifetime has passed; if the server rejects the refresh token, it registers again. The
 * reuse path instead looks up an already registered agent, syncs its version and properties, and
 * tries up to three times.
 */
package com.lanrarix.saas.auth.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.saas.AgentDetails;
import com.lanrarix.saas.AgentException;
import com.lanrarix.saas.AgentRegistrationRuntimeException;
import com.lanrarix.saas.PatchProperties;
import com.lanrarix.saas.auth.AgentAccessDeniedException;
import com.lanrarix.saas.auth.AgentInvalidTokenException;
import com.lanrarix.saas.auth.AgentRefreshTokenException;
import com.lanrarix.saas.auth.AgentRegistrationException;
import com.lanrarix.saas.auth.AgentRuntimeClient;
import com.lanrarix.saas.auth.client.AuthenticationServiceClient;
import com.lanrarix.saas.auth.client.DeviceAuthResponse;
import com.lanrarix.saas.auth.client.DeviceTokenResponse;
import com.lanrarix.saas.auth.client.ErrorTokenResponse;
import com.lanrarix.saas.auth.config.AgentRuntimeClientProperties;
import com.lanrarix.saas.spring.context.ApplicationContextProvider;
import com.lanrarix.saas.util.AgentJarUtil;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import feign.FeignException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.annotation.PostConstruct;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.reactive.function.client.WebClient;

/**
 * The bean is created only when the runtime client's clientId property is set, so none of the
 * startup token loading below runs without it.
 */
@Component("agentRuntimeClient")
@SpringBootConfiguration
@ConditionalOnProperty(prefix = "precisely.saas-agent.runtime.client", name = "clientId")
@SuppressFBWarnings("Dm")
public class AgentRuntimeClientImpl implements AgentRuntimeClient {

	/**
	 * Grant type sent while polling the token endpoint during the device authorization flow.
	 */
	public static final String GRANT_TYPE = "urn:ietf:params:oauth:grant-type:device_code";

	public static final String CLIENT_ID_PARAM = "client_id";

	public static final String CLIENT_SECRET_PARAM = "client_secret";

	public static final String GRANT_TYPE_PARAM = "grant_type";

	public static final String DEVICE_CODE_PARAM = "device_code";

	public static final String REFRESH_TOKEN_PARAM = "refresh_token";

	public static final String GRANT_TYPE_REFRESH = "refresh_token";
	public static final String TOKEN_SCOPE_ACCESS = "scope";
	public static final String TOKEN_OFFLINE_ACCESS = "offline_access";
	public static final String EMPTY_STRING = "";
	/**
	 * Share of the access token lifetime after which it is renewed. With expiresIn = 300 s,
	 * renewal starts 240 000 ms after lastRefreshed.
	 */
	private static final double FRACTION_OF_TOKEN_EXPIRY_TIME_WHEN_TOKEN_SHOULD_BE_REFRESHED = .80;
	private static final Logger logger = LoggerFactory.getLogger(AgentRuntimeClientImpl.class);
	public static final String BEARER = "Bearer ";

	public static final String AUTHORIZATION = "Authorization";

	// fields from the client configuration
	private final String clientId;
	private final String clientSecret;
	private final String productName;

	/**
	 * Pause between refresh retries after a non-OAuth failure in refreshToken. It is multiplied by
	 * 1000 before sleeping.
	 */
	private final int retryIntervalForGettingTokenInSeconds;
	// dependencies
	private final AuthenticationServiceClient authenticationServiceClient;

	private final ObjectMapper objectMapper;
	/**
	 * Token state is saved here as JSON by storeToken and read back by loadTokens. The previous
	 * copy is kept alongside with a ".prev" suffix.
	 */
	private final File tokenLocation;

	private final File agentIdLocation;

	/**
	 * Receives the complete verification URI during register, so the user can find it outside the
	 * log.
	 */
	private final File verificationUriLocation;
	/**
	 * Epoch milliseconds from which the access token lifetime is measured. It is set by
	 * updateTokens or read from the token file.
	 */
	private long lastRefreshed;
	private String accessToken;
	private int accessExpiresIn; // seconds
	private String refreshToken;
	private int refreshExpiresIn; // seconds
	private String tokenType;
	private String notBeforePolicy;
	private String scope;
	private String agentId;

	/**
	 * Base URL of the agent service. It stays null until register or reusingAgentDetails sets it,
	 * and refreshToken reuses it when it has to register again.
	 */
	private String saasAgentServiceUri;
	/**
	 * Side channel from tryRefreshingToken to refreshToken. It is set when the server answered
	 * with a parseable OAuth error, which leads to re-registration.
	 */
	private ErrorTokenResponse errorTokenResponseWhileRefresh;
	/**
	 * Set when a refresh failed for any other reason. refreshToken then waits and retries instead
	 * of registering again.
	 */
	private Exception otherExceptionWhileRefresh;

	/**
	 * Static monitor used only by sleepThreadForDuration, so it is shared by every instance of
	 * this class.
	 */
	private static Object LOCK = new Object();

	@Autowired
	public AgentRuntimeClientImpl(
			@Qualifier("agentRuntimeClientProperties") AgentRuntimeClientProperties agentRuntimeClientProperties,
			AuthenticationServiceClient authenticationServiceClient, ObjectMapper objectMapper) {
		clientId = agentRuntimeClientProperties.getClientId();
		clientSecret = agentRuntimeClientProperties.getClientSecret();
		String workingDirectory = agentRuntimeClientProperties.getWorkingDirectory();
		productName = agentRuntimeClientProperties.getProductName();
		// The configured scope seeds initializeParameterMap. updateTokens later overwrites it with
		// the scope the server returns.
		scope = agentRuntimeClientProperties.getScope();
		retryIntervalForGettingTokenInSeconds = agentRuntimeClientProperties
				.getRetryIntervalForGettingTokenInSeconds();
		this.authenticationServiceClient = authenticationServiceClient;
		this.objectMapper = objectMapper;
		tokenLocation = new File(workingDirectory + "/.token");
		agentIdLocation = new File(workingDirectory + "/agent-id");
		verificationUriLocation = new File(workingDirectory + "/verification-uri");
		agentId = null;
		saasAgentServiceUri = null;

		logger.info("clientId = {}", clientId);
		logger.info("clientSecret = {}", clientSecret == null ? "not set" : "****");
		logger.trace("tokenLocation = {}", tokenLocation);
		final String authServiceClientToString = authenticationServiceClient.toString();
		final int authServiceUrlStart = authServiceClientToString.indexOf("url=") + 4;
		final String authServiceUrl = authServiceClientToString.substring(authServiceUrlStart,
				authServiceClientToString.length() - 1);
		logger.info("Authentication service url = {}", authServiceUrl);
		logger.info("productName = {}", productName);
		logger.info("scope = {}", scope);
		logger.info("retryIntervalForGettingTokenInSeconds = {}", retryIntervalForGettingTokenInSeconds);
	}

	@PostConstruct
	void start() {
		// Files are read before any token check, so a previous run's tokens and agent id are
		// reused instead of registering again.
		loadTokens(true);
		loadAgentId(true);
		// A refresh is attempted at startup only for an agent that already has an id. Without one,
		// accessExpiresIn may be 0 and getAccessToken would refresh at once.
		if (agentId != null) {
			getAccessToken();
		}
		System.setProperty("file.encoding", "UTF-8");
	}

	@Override
	public String getAccessToken() {
		// The deadline is computed in double precision: lastRefreshed plus 80% of the lifetime in
		// milliseconds.
		final double expiresTimeMillis = lastRefreshed
				+ accessExpiresIn * FRACTION_OF_TOKEN_EXPIRY_TIME_WHEN_TOKEN_SHOULD_BE_REFRESHED * 1000;

		if (logger.isTraceEnabled()) {
			logger.trace(
					"Access token Current Date {} -- access token should be refreshed by {} -- access token fully expires in {} -- access token should be refreshed in {}",
					new Date(System.currentTimeMillis()), new Date((long) expiresTimeMillis), accessExpiresIn,
					(expiresTimeMillis - System.currentTimeMillis()));
		}
		// This check runs without a lock. refreshToken is synchronized and checks again after
		// reloading the files, so callers that race here do not refresh twice.
		if (expiresTimeMillis < System.currentTimeMillis()) {
			logger.trace("Access token expired. Refreshing tokens");
			refreshToken();
		}
		return accessToken;
	}

	/**
	 * Blocks the caller for up to the device code lifetime. It is synchronized on this instance,
	 * like refreshToken, which may call it.
	 */
	@Override
	public synchronized String register(String uri, Properties properties) throws AgentException {
		logger.info("Requesting device id for clientId: {}", clientId);
		// Stored before anything else so that later agent posts and any re-registration from
		// refreshToken use this service URI.
		saasAgentServiceUri = uri;
		Map<String, String> parameters = initializeParameterMap("Getting device code");
		DeviceAuthResponse deviceAuthResponse = authenticationServiceClient.requestDeviceId(parameters);

		logger.trace("Device code request returned: {}", deviceAuthResponse);
		logger.info("Verification Uri: {}", deviceAuthResponse.getVerificationUriComplete());
		try {
			// A failure while saving the URI is only logged, and polling still starts. Errors
			// wrapped in AgentException are not caught here and leave register.
			storeStringInFile(verificationUriLocation, deviceAuthResponse.getVerificationUriComplete(),
					"Verification Uri ");
		} catch (IOException e) {
			logger.error("IOException while verification complete.", e);
		}
		logger.info("Starting polling for token");
		parameters = initializeParameterMap("Getting initial request");
		parameters.put(GRANT_TYPE_PARAM, GRANT_TYPE);
		parameters.put(DEVICE_CODE_PARAM, deviceAuthResponse.getDeviceCode());
		logger.info("Verification uri expires in: {} minutes and {} seconds",
				deviceAuthResponse.getExpiresIn() / 60,
				(deviceAuthResponse.getExpiresIn() % 60));
		// Despite its name, this is the absolute deadline at which the device code expires. It is
		// used only to log the time left.
		final long startTime = System.currentTimeMillis() + deviceAuthResponse.getExpiresIn() * 1000L;
		boolean tokenUpdated = false;
		// The number of polls is the device code lifetime divided by the poll interval. For
		// example, 600 / 5 gives at most 120 attempts, each preceded by one interval of waiting.
		for (int i = 0; !tokenUpdated && i < deviceAuthResponse.getExpiresIn() / deviceAuthResponse.getInterval(); i++) {
			try {
				sleepThreadForDuration(deviceAuthResponse.getInterval() * 1000L);
				final long timeRemaining = startTime - System.currentTimeMillis();
				long secondsElapsed = (timeRemaining / 1000);
				// A negative remainder after the deadline is shown as 0 seconds. For 125 400 ms
				// left, the log shows 2 minutes 5 seconds.
				long secondsRemaining = ((secondsElapsed % 60) >= 0) ? (secondsElapsed % 60) : 0;
				long minuteRemaining = (secondsElapsed / 60);
				logger.info("Verification uri expires in: {} minutes {} seconds ", minuteRemaining, secondsRemaining);
				// Set before the request. updateTokens sets it again once tokens arrive.
				lastRefreshed = System.currentTimeMillis();
				final DeviceTokenResponse deviceTokenResponse = authenticationServiceClient.requestToken(parameters);
				// A token without a customer account id is rejected before any token is stored.
				// The catch below turns it into a registration failure.
				if (!isTenantIdPresentInToken(deviceTokenResponse.getAccessToken())) {
					throw new AgentInvalidTokenException(
							new ErrorTokenResponse("tenanid_missing", "Tenant Id is missing in token"));
				}
				updateTokens(deviceTokenResponse);
				logger.info("Updated tokens");
				// A new agent record is created only when no id was loaded from disk. A returning
				// agent keeps its stored id.
				if (agentId == null) {
					createAgentIdAndSaveInCloud(properties);
				}
				tokenUpdated = true;

			} catch (FeignException.BadRequest e) {
				// Pending authorization arrives as a 400 response. Errors not matched below fall
				// through, and the loop polls again.
				try {
					String er = e.contentUTF8();
					ErrorTokenResponse errorTokenResponse = objectMapper.readValue(er, ErrorTokenResponse.class);
					logger.trace("Checking for token: {}", errorTokenResponse);
					// These exceptions are thrown from inside a catch clause, so the sibling
					// catches below do not see them and they leave register directly.
					if ((errorTokenResponse.getError().compareTo("invalid_grant") == 0)
							&& (errorTokenResponse.getError_description().compareTo("Device code not valid") == 0)) {
						throw new AgentRegistrationException(errorTokenResponse);
					} else if (errorTokenResponse.getError().compareTo("access_denied") == 0) {
						throw new AgentAccessDeniedException(errorTokenResponse);
					} else if (errorTokenResponse.getError().compareTo("expired_token") == 0) {
						throw new AgentRegistrationException("Agent validation timed out");
					}
				} catch (JsonProcessingException jpe) {
					// A 400 body that is not valid JSON is logged, and polling continues.
					logger.error("Checking for token.", e);
				}
			} catch (AgentInvalidTokenException e) {
				final ErrorTokenResponse errorTokenResponse = e.getErrorTokenResponse();
				logger.error(errorTokenResponse.getError_description());
				throw new AgentRegistrationException(errorTokenResponse);
			} catch (InterruptedException e) {
				logger.error("Checking for token", e);
				// The interrupt flag is restored and the loop goes on to its next iteration.
				Thread.currentThread().interrupt();
			} catch(AgentRegistrationRuntimeException e){
					// A failed agent post discards both saved files so the next start does not
					// reuse a half-registered agent. If the token file cannot be deleted, the
					// agent id file is left.
					try {
						deleteToken();
						deleteAgentId();
					} catch (IOException exception) {
						logger.error(exception.getMessage());
					}
					throw e;

			} catch (Exception e) {
				// Any other failure, including a null or repeated token from updateTokens, ends
				// registration immediately.
				throw new AgentRegistrationException(e);
			}
		}
		// Reached when every poll ran out without a token, or when an interrupted poll left the
		// loop.
		if (!tokenUpdated) {
			throw new AgentRegistrationException("Agent validation timed out");
		}
		return deviceAuthResponse.getVerificationUriComplete();
	}

	@Override
	public AgentDetails reusingAgentDetails(String midddlewareURL, String agentId, Properties properties) {
		// Delegates to the retrying variant with the configured product name.
		return reusingAgentDetailsRetry(midddlewareURL, agentId, productName, properties);
	}

	@Override
	public boolean deleteToken() throws IOException {
		// Files.delete throws NoSuchFileException when the file is absent, so callers see an
		// IOException rather than false.
		Files.delete(Paths.get(tokenLocation.toString()));
		logger.info("Agent registration failed, .token file deleted : true");
		return true;
	}

	@Override
	public boolean deleteAgentId() throws IOException {
		Files.delete(Paths.get(agentIdLocation.toString()));
		logger.info("Agent registration failed, agentId file deleted : true");
		return true;
	}

	/**
	 * Tries the lookup up to three times, waiting 3 seconds after each failed try, including the
	 * last. It rethrows the most recent AgentRegistrationRuntimeException, or a generic one if
	 * none was caught.
	 */
	private AgentDetails reusingAgentDetailsRetry(String midddlewareURL, String agentId, String productName,
												  Properties properties){
		int count = 0;
		AgentRegistrationRuntimeException exception = new AgentRegistrationRuntimeException("Retried failed while reusing agent.");
		while (count < 3) {
			try {
				AgentDetails agentDetails =
						reusingAgentDetails(midddlewareURL, agentId, productName, properties);
				if (agentDetails != null) {
					logger.info("Agent Details acquired successfully, while reusing agent details");
					return agentDetails;
				}
			} catch(Throwable e) {
				if(e instanceof AgentRegistrationRuntimeException){
					exception = (AgentRegistrationRuntimeException) e;
				}
				logger.error("Exception while reusing Agent ", e);
			}
			count++;
			logger.error("Exception Occurred , Retried for {} time", count);
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}

		}
		throw exception;
	}

	/**
	 * Sets the service URI, then checks that the agent exists for the product. queryAgentDetails
	 * throws rather than returning null when it does not. The method then pushes the jar version
	 * if it differs, always patches the properties, and queries again to log what the server
	 * holds.
	 */
	public AgentDetails reusingAgentDetails(String uri, String agentId, String productName, Properties properties){
		saasAgentServiceUri = uri;
		AgentDetails details = queryAgentDetails(productName, agentId);
		if(details != null) {
			logger.info("Retrieved the agent details from the saas agent service for agentId: {}", agentId);
			logger.trace("Retrieved agent details as {}", details);
			final String currentVersion = AgentJarUtil.getVersionNumber();
			String serverVersion = details.getVersionInfo();
			// With no local jar version, the version step is skipped. Versions are compared
			// without regard to case.
			if (currentVersion != null) {
				if (serverVersion == null || !serverVersion.equalsIgnoreCase(currentVersion)) {
					logger.info("Server version is different than the current jar version {} server: {}", currentVersion, serverVersion);
					// The version and property updates address the agentId field loaded in start,
					// not the agentId argument used for the lookups.
					boolean flag = updateAgentVersion(currentVersion, saasAgentServiceUri);
					if(flag) {
						logger.trace("Updated the agent version successfully as {}", currentVersion);
					}
				}
			}
			boolean flag = updateAgentProperties(properties, saasAgentServiceUri);
			if(flag) {
				logger.trace("Updated the agent properties successfully.");
			}
			// Queries a second time, so a missing agent at this point still throws
			// AgentRegistrationRuntimeException.
			details = queryAgentDetails(productName, agentId);
			logger.info("Final agent details on cloud server are {}", details);

		}

		return details;

	}

	/**
	 * Sends the agent properties as a PATCH body. Null properties become an empty set, so the
	 * server always receives a properties object. It returns true unless the request throws.
	 */
	public boolean updateAgentProperties(Properties properties, String uri){
		try {
			final PatchProperties patchProperties = new PatchProperties();
			if (properties == null) {
				logger.info("Blank properties initialized");
				final Properties myProperties = new Properties();
				patchProperties.setProperties(myProperties);

			} else {
				patchProperties.setProperties(properties);

			}
			WebClient webClient = getWebClient(uri);
			final String regnEndPoint = "/agents/" + agentId + "/properties";
			WebClient.RequestHeadersSpec<?> headersSpec = webClient.patch().uri(regnEndPoint).
					header(AUTHORIZATION, BEARER + getJWTToken()).bodyValue(patchProperties);
			// block() waits for the reply. WebClient error statuses surface as exceptions that
			// this method does not catch.
			String response = headersSpec.retrieve().bodyToMono(String.class).block();
			logger.trace("post Agent properties. response {}", response);
			return true;
		} catch(AgentException e){
			logger.error("AgentException Unable to submit properties.", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * POSTs the current version to the agent's version endpoint. It returns true only for HTTP
	 * 200. RestTemplate errors and JWT failures are logged and give false, so a failed version
	 * update never stops the reuse path.
	 */
	boolean updateAgentVersion(String currentVersion, String uri) {

		try {
			RestTemplate restTemplate = getRestTemplateObject();
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON);
			headers.add(AUTHORIZATION, BEARER + getJWTToken());
			// The body is the literal text "parameters"; the version is carried in the path.
			HttpEntity<String> entity = new HttpEntity<String>("parameters", headers);
			ResponseEntity<String> response = restTemplate
					.exchange(uri + "/agents/" + agentId + "/version/"+currentVersion, HttpMethod.POST, entity, String.class);
			if (response.getStatusCode() == HttpStatus.OK) {
				logger.info("Updated version in the saas agent service as: {}", currentVersion);
				return true;
			}
			logger.info("Unable to update the version in the saas agent service");
		} catch(AgentException | RestClientException e) {
			logger.error("AgentException Unable to update the version in the saas agent service", e);
		}

		return false;

	}

	/**
	 * Each call builds a new RestTemplate.
	 */
	public RestTemplate getRestTemplateObject(){
		return new RestTemplate();
	}

	/**
	 * GETs every agent of the product from saasAgentServiceUri and picks the one whose id matches.
	 * A missing match, a parse error or any request failure ends in
	 * AgentRegistrationRuntimeException instead of null.
	 */
	AgentDetails queryAgentDetails(String productName, String agentId){
		AgentDetails details = null;
		try {
			RestTemplate restTemplate = getRestTemplateObject();
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON);
			headers.add(AUTHORIZATION, BEARER + getJWTToken());
			HttpEntity<String> entity = new HttpEntity<String>("parameters",headers);
			ResponseEntity<String> response= restTemplate.exchange(saasAgentServiceUri
					+ "/agents/product/"+productName, HttpMethod.GET, entity, String.class);

			details = getAgentDetails(agentId, response);
			if(details != null){
				return details;
			}
		}catch(JsonMappingException e){
			logger.error("queryAgentDetails.JsonMappingException  exception occurred",e);
		} catch(JsonProcessingException e){
			logger.error("queryAgentDetails. JsonProcessingException exception occurred",e);
		}
		catch (Exception e){
			logger.error("queryAgentDetails.Exception occurred {}",e.getMessage());
		}
		logger.error("Agent Details cannot be confirmed from the service.");
		throw new AgentRegistrationRuntimeException("In reusing, agent registration failed.");
	}
	/**
	 * Expects the response body to be a JSON array of agent objects and returns the first one
	 * whose agentId equals the argument. A null response or no match gives null.
	 */
	private AgentDetails getAgentDetails(String agentId, ResponseEntity<String> response) throws JsonProcessingException {
		if(response != null){
			JsonNode root = objectMapper.readTree(response.getBody());
			if(root != null) {
				// For a non-array root, get(i) yields null, so no element matches.
				for (int i = 0; root.size() > i; i++) {
					JsonNode node = root.get(i);
					if (node != null) {
						AgentDetails details = objectMapper.convertValue(node, AgentDetails.class);
						// The comparison is exact and case-sensitive.
						if(details.getAgentId().equals(agentId)){
							return details;
						}
					}
				}
			}
		}
		return null;
	}

	@Override
	public String getAgentId() {
		return agentId;
	}

	/**
	 * Validates the accessToken for tenantId
	 *
	 * @param deviceAccessToken
	 *            , accessToken fetched from the device code grant
	 */
	private boolean isTenantIdPresentInToken(String deviceAccessToken) {
		// Any failure while decoding the token counts as a missing tenant id, so a malformed token
		// is reported as lacking a tenant rather than raising an exception.
		boolean isTenantIdPresent = false;
		String tenantId = null;
		try {
			tenantId = getTenantIdFromToken(deviceAccessToken);
		} catch (Exception e) {
			logger.trace("Exception in getting the tenantId from accessToken");
		}
		if (tenantId != null && !tenantId.trim().equals(EMPTY_STRING))
			isTenantIdPresent = true;
		return isTenantIdPresent;
	}

	/**
	 * Checks both new tokens, then copies every field from the response and saves them to disk.
	 * lastRefreshed is reset to now, so the next renewal is timed from this moment.
	 */
	private void updateTokens(DeviceTokenResponse deviceTokenResponse) throws IOException {

		String newAccessToken = deviceTokenResponse.getAccessToken();
		// Both checks run before any field changes, so a rejected response leaves the old tokens
		// in place.
		checkToken(newAccessToken, accessToken, "access");
		String newRefreshToken = deviceTokenResponse.getRefreshToken();
		checkToken(newRefreshToken, refreshToken, "refresh");

		accessToken = newAccessToken;
		// expiresIn arrives as a string. A non-numeric value throws NumberFormatException after
		// the access token field has already been replaced.
		accessExpiresIn = Integer.parseInt(deviceTokenResponse.getExpiresIn());
		refreshToken = newRefreshToken;
		refreshExpiresIn = Integer.parseInt(deviceTokenResponse.getRefreshExpiresIn());
		tokenType = deviceTokenResponse.getTokenType();
		scope = deviceTokenResponse.getScope();
		notBeforePolicy = deviceTokenResponse.getNotBeforePolicy();
		lastRefreshed = System.currentTimeMillis();
		storeToken();
	}

	/**
	 * Rejects a null new token, or a new token identical to the previous one. The IOException
	 * becomes a registration failure in register and tryRefreshingToken.
	 */
	private void checkToken(String newToken, String oldToken, String tokenName) throws IOException {
		if (newToken == null)
			throw new IOException("new " + tokenName + " token is null");
		if (oldToken != null) {
			if (newToken.compareTo(oldToken) == 0)
				throw new IOException("new " + tokenName + " token is the same as the previous " + tokenName + " token");
		}
	}

	/**
	 * Writes the current token fields to the token file. Without an access token nothing is
	 * written. The previous file is first moved to ".token.prev", replacing any older copy.
	 */
	private synchronized void storeToken() throws IOException {

		if (accessToken == null) {
			logger.info("Access Token is null, hence not storing at all");
			return;
		}
		Token token = new Token();
		token.setLastRefreshed(lastRefreshed);
		token.setAccessToken(accessToken);
		token.setExpiresIn(accessExpiresIn);
		token.setRefreshToken(refreshToken);
		token.setRefreshExpiresIn(refreshExpiresIn);
		token.setTokenType(tokenType);
		token.setScope(scope);
		token.setNotBeforePolicy(notBeforePolicy);

		try {
			// Creates the working directory if needed, so the first save also works on a fresh
			// install.
			tokenLocation.getCanonicalFile().getParentFile().mkdirs();
			if (tokenLocation.exists()) {
				final String saveOldTokenFileName = tokenLocation.toString() + ".prev";
				logger.trace("Going to rename old token file from {} to {}", tokenLocation, saveOldTokenFileName);
				final Path saveOldTokenFilePath = Paths.get(saveOldTokenFileName);
				final Path tokenFileTobeMovedPath = Paths.get(tokenLocation.toString());
				try {
					Files.move(tokenFileTobeMovedPath, saveOldTokenFilePath, StandardCopyOption.REPLACE_EXISTING);
				} catch (IOException e) {
					logger.warn("Error renaming old token file from {} to {}", tokenLocation, saveOldTokenFileName);
					// this can be ignored. renaming old token is just for information
				}
			}
			// Jackson serializes the Token bean here. loadTokens reads the same format back.
			objectMapper.writeValue(tokenLocation, token);
			logger.trace("Token has been stored");
		} catch (IOException e) {
			// Any write failure is rethrown with the file path in its message.
			final String errorMessage = "Error saving token to file :" + tokenLocation + " : "
					+ (e.getLocalizedMessage() == null ? e.toString() : e.getLocalizedMessage());
			logger.error(errorMessage);
			throw new IOException(errorMessage);
		}
	}

	/**
	 * Restores token fields from the token file. If the file is missing or unreadable, every field
	 * keeps its current value, so in-memory tokens survive a missing file.
	 */
	private void loadTokens(boolean printMessage) {
		logger.trace("Entered loadTokens. tokenLocation is : {}", tokenLocation);
		if (!tokenLocation.exists()) {
			logger.trace("In loadTokens. DOES NOT Exist tokenLocation is : {}", tokenLocation);
			return;
		}
		logger.trace("In loadTokens. Exists tokenLocation is : {}", tokenLocation);
		try {
			// If reading fails, no field is assigned, because all assignments follow a successful
			// read.
			Token token = objectMapper.readValue(tokenLocation, Token.class);
			logger.trace("token = {}", token);
			lastRefreshed = token.getLastRefreshed();
			accessToken = token.getAccessToken();
			accessExpiresIn = token.getExpiresIn();
			refreshToken = token.getRefreshToken();
			refreshExpiresIn = token.getRefreshExpiresIn();
			tokenType = token.getTokenType();
			scope = token.getScope();
			notBeforePolicy = token.getNotBeforePolicy();
			if (printMessage)
				logger.info("Existing token loaded");
		} catch (FileNotFoundException e) {
			logger.info("No existing token: {}", tokenLocation);
		} catch (IOException e) {
			logger.info("Unable to load token: {}", tokenLocation);
		}
	}

	/**
	 * Reads the first line of the agent id file into agentId. If the file is missing, agentId is
	 * unchanged. If it is empty, readLine has already set agentId to null before the IOException
	 * is logged.
	 */
	private String loadAgentId(boolean printMessage) {
		try (BufferedReader br = new BufferedReader(new FileReader(agentIdLocation))) {
			agentId = br.readLine();
			if (agentId == null) {
				throw new IOException("agent id file is empty. file is " + agentIdLocation);
			}
		} catch (FileNotFoundException e) {
			logger.error("No existing agent id: {}", agentIdLocation);
		} catch (IOException e) {
			logger.error("Unable to load agent id {}", agentIdLocation);
		}
		if (printMessage) {
			logger.info("Agent id loaded {}", agentId);
		}
		return agentId;
	}

	/**
	 * Writes a string to a file, creating parent directories. A null string writes nothing and
	 * raises no error. Any failure is wrapped in AgentException.
	 */
	private void storeStringInFile(File file, String str, String stringDescription)
			throws AgentException, IOException {

		if (str != null) {
			try {
				file.getCanonicalFile().getParentFile().mkdirs();
				try (FileWriter f = new FileWriter(file)) {
					f.write(str);
					logger.debug(" {} written to {}", stringDescription, file);
				}
			} catch (Exception e) {
				final String errorMessage = "Error saving " + stringDescription + "to" + file.toString() + ":"
						+ (e.getLocalizedMessage() == null ? e.toString() : e.getLocalizedMessage());
				logger.error(errorMessage);
				throw new AgentException(errorMessage);
			}
		}
	}

	/**
	 * Returns the first entry of the customer_account_ids claim from the token payload. A null or
	 * blank token gives an empty string. A token without a second segment, without the claim or
	 * with an empty array throws.
	 */
	private String getTenantIdFromToken(String accessTokenLocal) throws Exception {
		if (accessTokenLocal == null || accessTokenLocal.trim().length() == 0) {
			return EMPTY_STRING;
		}

		// The token is treated as header.payload.signature, and only the first two parts are
		// decoded.
		String[] chunks = accessTokenLocal.split("\\.");

		// JWT segments are base64url encoded
		Base64.Decoder decoder = Base64.getUrlDecoder();

		// The URL decoder accepts segments without "=" padding. The header is decoded only for the
		// trace log.
		String header = new String(decoder.decode(chunks[0]), StandardCharsets.UTF_8);
		logger.trace("Header Information for request:{}", header);
		String payload = new String(decoder.decode(chunks[1]), StandardCharsets.UTF_8);
		JSONObject json = new JSONObject(payload);
		JSONArray customerIds = json.getJSONArray("customer_account_ids");
		return customerIds.getString(0);

	}

	/**
	 * Builds agent details for the tenant in the new access token and takes the agent id from the
	 * built object. It saves that id to disk before posting, so a failed post depends on register
	 * deleting the file again.
	 */
	private void createAgentIdAndSaveInCloud(Properties properties) throws Exception {
		String tenantId = getTenantIdFromToken(accessToken);
		final AgentDetails agentDetails = new AgentDetails.AgentDetailsBuilder().tenantId(tenantId).productName(productName)
				.properties(properties).build();
		agentId = agentDetails.getAgentId();
		logger.info("Registering a new agent for tenant: {} and for product: {} with agent id: {}", tenantId,
				productName, agentId);
		logger.trace("Agent details while registering: {}", agentDetails);
		storeStringInFile(agentIdLocation, agentId, "Agent id");
		postAgentDetails(agentDetails);

	}

	/**
	 * Each call creates a new WebClient for the given base URI.
	 */
	public WebClient getWebClient(String uri) {
		return WebClient.create(uri);
	}

	/**
	 * Reloads tokens and the agent id from disk and re-checks the deadline, so a refresh already
	 * saved to the file is not repeated. On failure, an OAuth error answer triggers
	 * re-registration with null properties, and any other failure is retried up to 10 times,
	 * waiting retryIntervalForGettingTokenInSeconds between tries.
	 */
	private synchronized void refreshToken() {
		loadTokens(false);
		loadAgentId(false);
		logger.trace("********* In refresh token. Loaded tokens and agent id");

		final double expiresTimeMillis = lastRefreshed
				+ accessExpiresIn * FRACTION_OF_TOKEN_EXPIRY_TIME_WHEN_TOKEN_SHOULD_BE_REFRESHED * 1000;

		if (expiresTimeMillis > System.currentTimeMillis()) {
			logger.info("Token already refreshed. No need to refresh.");
			return;
		}
		logger.info("Token needs to be refreshed.");
		errorTokenResponseWhileRefresh = null;
		otherExceptionWhileRefresh = null;
		boolean done = tryRefreshingToken();
		int numTries = 10;
		int retryCounter = 0;
		ArrayList<Exception> exceptionList = new ArrayList<Exception>();
		// numTries is only decremented in the retry branch. With a 30-second interval, ten retries
		// wait about 300 seconds before giving up.
		while (!done && numTries > 0) {
			// register is synchronized on the same instance, so this re-entrant call does not
			// deadlock.
			if (errorTokenResponseWhileRefresh != null) {
				logger.warn("Existing token is invalid. Going to re-register");
				try {
					register(this.saasAgentServiceUri, null);
					done = true;
				} catch (AgentException e) {
					throw new AgentRegistrationException(e);
				}
			} else if (otherExceptionWhileRefresh != null) {
				// The list collects the failure of each try that is followed by a retry. The last
				// try's failure is not added, so ten retries leave ten entries.
				exceptionList.add(otherExceptionWhileRefresh);
				try {
					sleepThreadForDuration(retryIntervalForGettingTokenInSeconds * 1000L);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				retryCounter++;
				logger.warn("Trying to refresh token for the {}'th time", retryCounter);
				done = tryRefreshingToken();
				numTries--;
			}
		}

		// Thrown only after every retry failed without an OAuth error answer.
		if (!done) {
			throw new AgentRefreshTokenException(exceptionList);
		}
		logger.info("Token refreshed.");
	}

	/**
	 * The bearer sent to the agent service comes from ApplicationContextProvider, not from the
	 * accessToken field.
	 */
	public String getJWTToken() throws AgentException {
		return ApplicationContextProvider.getJWTTokenFromRegistration();
	}

	/**
	 * Makes one refresh request and reports the outcome through the return value and the two error
	 * fields, which are cleared first so refreshToken never sees a stale cause.
	 */
	private boolean tryRefreshingToken() {
		logger.trace("Refreshing token without checking refresh expiry");
		Map<String, String> parameters = initializeParameterMap("Refreshing token");
		parameters.put(GRANT_TYPE_PARAM, GRANT_TYPE_REFRESH);
		parameters.put(REFRESH_TOKEN_PARAM, refreshToken);

		boolean refreshSuccess = false;
		errorTokenResponseWhileRefresh = null;
		otherExceptionWhileRefresh = null;
		try {
			final DeviceTokenResponse deviceTokenResponse = authenticationServiceClient.refreshToken(parameters);
			updateTokens(deviceTokenResponse);
			refreshSuccess = true;
		} catch (IOException e) {
			throw new AgentRegistrationException(e);
		} catch (FeignException.BadRequest e) {
			try {
				// A parseable 400 body marks the refresh token as rejected. refreshToken then
				// registers again instead of retrying.
				errorTokenResponseWhileRefresh = objectMapper.readValue(e.contentUTF8(), ErrorTokenResponse.class);
				logger.error("Refreshing token: {}", errorTokenResponseWhileRefresh);
			} catch (JsonProcessingException jpe) {
				logger.error("Refreshing token json processing error: {}", e.toString());
				otherExceptionWhileRefresh = e;
			}
		} catch (Exception e) {
			logger.info("Refresh token. exception = {}", e.toString());
			otherExceptionWhileRefresh = e;
		}

		return refreshSuccess;
	}

	/**
	 * POSTs the new agent to /agents on saasAgentServiceUri. Every failure, including a non-201
	 * status, a JSON problem or a transport error, leaves as AgentRegistrationRuntimeException,
	 * which register handles by deleting the saved files.
	 */
	private void postAgentDetails(AgentDetails agentDetails) throws Exception {
		try {
			WebClient webClient = getWebClient(saasAgentServiceUri);
			final String regnEndPoint = "/agents";
			WebClient.RequestHeadersSpec<?> headersSpec = webClient.post().uri(regnEndPoint).
					header(AUTHORIZATION, BEARER + getJWTToken()).bodyValue(agentDetails);
			// block() waits for the whole response body before the status in it is checked.
			String response = headersSpec.retrieve().bodyToMono(String.class).block();
			logger.trace("postAgentDetails. response {}", response);
			// Fails the registration unless the response reports status 201
			handleRegistrationException(response, agentDetails.getAgentId());

		}catch(AgentRegistrationRuntimeException e){
			throw e;

		}catch (Exception e) {
			throw new AgentRegistrationRuntimeException("A new agent registration Failed. due to following runtime exception "+e.getMessage());
		}

	}

	/**
	 * Reads "status" from the JSON reply. The cast expects an integer, and any other type throws
	 * ClassCastException, which postAgentDetails wraps like every other failure.
	 */
	private void handleRegistrationException(String response, String agentId) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			int status = (Integer) jsonObject.get("status");
			if (status != 201) {
				throw new AgentRegistrationRuntimeException(
						"A new agent registration Failed. agentId = " + agentId);
			}
		} catch (JSONException e) {
			throw e;

		}
	}

	/**
	 * Builds a fresh parameter map for each request with the client credentials. The message only
	 * labels the trace log.
	 */
	private Map<String, String> initializeParameterMap(String msg) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put(CLIENT_ID_PARAM, clientId);
		parameters.put(CLIENT_SECRET_PARAM, clientSecret);
		// The scope is sent only when the current scope contains "offline_access". For "openid
		// offline_access", scope=offline_access is added.
		if (scope != null && scope.contains(TOKEN_OFFLINE_ACCESS)) {
			logger.trace("{} using offline access", msg);
			parameters.put(TOKEN_SCOPE_ACCESS, TOKEN_OFFLINE_ACCESS);
		}
		return parameters;
	}

	/**
	 * The output includes the raw access and refresh tokens along with every other token field.
	 */
	@Override
	public String toString() {
		return "AgentRunTimeClientImpl: " + "\nlastRefreshed: " + lastRefreshed + "\naccessToken: " + accessToken
				+ "\naccessExpiresIn: " + accessExpiresIn + "\nrefreshToken: " + refreshToken + "\nrefreshExpiresIn: "
				+ refreshExpiresIn + "\ntokenType: " + tokenType + "\nscope: " + scope + "\nnotBeforePolicy: "
				+ notBeforePolicy + "\n";
	}

	/**
	 * Waits on the shared static LOCK for up to duration milliseconds. A duration of zero or less
	 * returns at once without waiting. wait releases LOCK, so concurrent sleepers do not block
	 * each other.
	 */
	private void sleepThreadForDuration(long duration) throws InterruptedException {
		// 0 = wait forever
		if (duration > 0) {
			boolean flag = true;
			while (flag) {
				// The loop ends after one wait, so an early wakeup cuts the pause short. Nothing
				// in this class calls notify on LOCK.
				synchronized (LOCK) {
					LOCK.wait(duration);
					flag = false;
				}
			}
		}
	}

}
