/*
 * Polls a middleware service over HTTP for requests addressed to one agent, runs each one and
 * posts the result back. startProcessingRequests loads config and may register a timeout, then
 * loops: getRequest fetches a request with WebClient, and processingRequest reads the connected
 * and status flags in the resulting JSON. processingRequest hands each fetched payload to
 * processRequest, either inline or on the fixed thread pool. processRequest Base64-decodes and
 * deserializes the payload and runs it, and sendResponseRetry posts the serialized, Base64-encoded
 * result with Apache HttpClient. The loop ends when stopProcessingRequests sets done
 * (executingGetRequest also calls it once the agent stays unfound past its window) or when the
 * polling thread is interrupted.
 */
package com.lanrarix.saas.http;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.saas.AgentException;
import com.lanrarix.saas.CloudRequest;
import com.lanrarix.saas.CloudRequestImpl;
import com.lanrarix.saas.OnPremAgentClient;
import com.lanrarix.saas.OnPremAgentConfig;
import com.lanrarix.saas.OnPremAgentRequestResponseManager;
import com.lanrarix.saas.SaasAgentServiceError;
import com.lanrarix.saas.agent.AgentRequest;
import com.lanrarix.saas.agent.context.ApplicationContextTool;
import com.lanrarix.saas.auth.AgentRegistrationException;
import com.lanrarix.saas.auth.config.AgentRuntimeClientProperties;
import com.lanrarix.saas.middleware.SerDe;
import com.lanrarix.saas.spring.context.ApplicationContextProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.buffer.DataBufferLimitException;
import org.springframework.web.reactive.function.client.WebClient;
import org.springframework.web.reactive.function.client.WebClientException;
import org.springframework.web.reactive.function.client.WebClientResponseException;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Hooks;

public class OnPremAgentHttpRequestResponseManager implements OnPremAgentRequestResponseManager {
    private static final Logger logger = LoggerFactory.getLogger(OnPremAgentHttpRequestResponseManager.class.getName());

    /**
     * Number of send attempts in sendResponseRetry; each failed attempt, including the last, is
     * followed by a pause of RETRY_LOOP_DELAY_IN_SEC, so three failures spend about 9 seconds
     * sleeping.
     */
    private static final int RETRY_LOOP_COUNT = 3;
    private static final int RETRY_LOOP_DELAY_IN_SEC = 3;

    /**
     * Appended as the last path segment of the timeout endpoint; null means no timeout is ever
     * sent.
     */
    private final String timeoutWithDuration;
    private final String agentId;
    private final String uri;
    byte[] command = null;
    Base64.Decoder decoder;
    Base64.Encoder encoder;
    /**
     * Stays true until setTimeout gets a 200, so the polling loop keeps re-sending the timeout
     * before every fetch until one succeeds.
     */
    private boolean timeoutNeedsToBeSet;
    private boolean processRequestInParallel;
    /**
     * Fixed pool sized from the config; it is used only when processRequestInParallel is true and
     * is shut down by stopProcessingRequests.
     */
    Executor executor;
    /**
     * Length of the agent-not-found window in executingGetRequest; for example 60 gives a deadline
     * 60000 ms after the window starts.
     */
    private long timeOutForAgentNotPresentInSeconds;
    /**
     * Sleep applied when the service answers with responseCode 7; for example 5 minutes becomes
     * 5*60*1000 = 300000 ms.
     */
    private long retryTimeForEFSDownInMinutes;
    // volatile so that a stop requested from another thread ends the polling loop
    volatile boolean done = false;

    /**
     * 3600000 ms is one hour, the pause taken when the fetch fails with an
     * AgentRegistrationException.
     */
    private static long sleepTimeForInvalidTokenInMillis = 3600000L;

    public OnPremAgentHttpRequestResponseManager(OnPremAgentConfig config) throws AgentException {
        this.timeoutWithDuration = config.getTimeoutWithDuration();
        this.agentId = config.getAgentId();
        this.uri = config.getMiddlewareUri();
        decoder = Base64.getDecoder();
        encoder = Base64.getEncoder();
        // A timeout is registered only when the config supplies a duration string.
        this.timeoutNeedsToBeSet = (timeoutWithDuration != null);
        this.executor = Executors.newFixedThreadPool(config.getNumberOfParallelThreads());
        this.processRequestInParallel = config.isProcessRequestInParallel();
        this.timeOutForAgentNotPresentInSeconds = config.getTimeOutForAgentNotPresentInSeconds();
        this.retryTimeForEFSDownInMinutes = config.getRetryTimeForEFSDownInMinutes();
        // errors dropped by reactor are only logged
        Hooks.onErrorDropped(error -> logger.error("Exception happened: {}", error.getMessage()));
    }

    /**
     * Builds a new default client on each call; sendResponse and setTimeout close it in their
     * finally blocks.
     */
    public CloseableHttpClient getClient()
    {
        return HttpClients.createDefault();
    }

    public void loadConfig(String uri)
    {
        ApplicationContextTool.loadConfigs(uri);
    }

    // returns the current number of continuous failures observed for polling the requests
    private int processingRequest(OnPremAgentClient onPremAgent, int numContinuousFailures) throws InterruptedException {
        JSONObject json = getRequest(uri);

        // getRequest sets connected to true only together with status 200, after the body parsed
        // as a JSON object.
        if (((boolean) json.getBoolean("connected"))) {
            int status = (int) json.get("status");

            if (status == 200)
            {
                    numContinuousFailures = 0;
                    if(processRequestInParallel){
                        executor.execute(() -> {
                            processRequest(onPremAgent, json);
                        });
                    }else {
                        processRequest(onPremAgent, json);
                    }
            } else
            {
                numContinuousFailures++;
            }
        } else {
            // The exception key holds the caught exception object itself, so this instanceof check
            // sees the original type.
            if(json.get("exception") instanceof AgentRegistrationException)
            {
                logger.error("Token invalid. Going to sleep. User needs to wake up the agent or stop it and restart it.");
                try
                {
                    //hibernate the thread to avoid repeated registration
                    Thread.sleep(sleepTimeForInvalidTokenInMillis);
                }
                catch (InterruptedException e)
                {
                    // restore interrupted state
                    Thread.currentThread().interrupt();
                }
            }
            else if(json.has("message"))
            {
                String exceptionMessage = json.getString("message");
                // Messages containing 408 are treated as an ordinary poll timeout and logged only
                // at trace level.
                if (exceptionMessage != null && exceptionMessage.contains("408"))
                {
                    logger.trace("Request TimedOut. Polling Again {}", exceptionMessage);
                }
                else
                {
                    logger.error("Exception Message from Saas Agent Service {}", exceptionMessage);
                }
            }
            numContinuousFailures++;
            // Short pause so a failing service is not polled in a tight loop.
            Thread.sleep(200);
        }

        // Logs on every 30th consecutive failure, e.g. at 30, 60 and 90, but not at 0.
        if(numContinuousFailures % 30 == 0 && numContinuousFailures > 0)
        {
            logger.info("No new request received for this agent. The current polling count is " + numContinuousFailures + " since last request processed.");
        }

        return numContinuousFailures;
    }

    /**
     * Runs on the polling thread or on a pool thread. Any exception thrown before
     * sendResponseRetry is logged, and no response is posted for that uuid.
     */
    private void processRequest(OnPremAgentClient onPremAgent, JSONObject json) {
        logger.trace("start processing request: got connected");
        long startTime = System.currentTimeMillis();
        Serializable response = null;
        try {
            String requestAsEncodedString = json.getString("request");
            // An invalid Base64 string raises IllegalArgumentException, which the catch at the end
            // logs.
            byte[] requestAsDecodedByteArray = decoder.decode(requestAsEncodedString);
            String uuid = json.getString("uuid");

            logger.info("Got request uuid "+uuid+", request length = "+ json.get("request").toString().length());

            Object deserialized = SerDe.deserialize(requestAsDecodedByteArray);
            // A result that is not Serializable becomes an error string, and that string is still
            // sent back for this uuid.
            if (!(deserialized instanceof Serializable)) {
                response = "INTERNAL ERROR: deserializing " + requestAsEncodedString
                            + " results in object of class " + deserialized.getClass().getName()
                            + " which is not Serializable.";
            } else {
                Serializable request = (Serializable) deserialized;
                logger.debug("Deserialized request = " + request);
                // An AgentRequest runs itself with the agent id. Any other payload is wrapped in a
                // CloudRequestImpl and passed to the OnPremAgentClient, and only its payload is
                // returned.
                if (!(request instanceof AgentRequest)) {
                    //request is serializable
                    //but doesn't implement AgentRequest. can be just a String for example
                    CloudRequest cloudRequest = new CloudRequestImpl(agentId , request);
                    response = onPremAgent.performRequest(cloudRequest).getPayload();
                } else {
                    //request is serializable
                    //and implements AgentRequest
                    response = ((AgentRequest)request).performRequest(agentId);
                }
                if (response instanceof String) {
                    //only log the first 1000 characters of a string response
                    String respAsString = (String) response;
                    // A 5000-character response logs only its first 1000 characters; shorter ones
                    // are logged whole.
                    logger.debug("response = " + (respAsString.length()<1000?respAsString: respAsString.substring(0,1000))+" .... ");
                } else {
                    logger.debug("response = " + response);
                }
            }
            // Returns the status of the last attempt; only a 200 leads to the timing log below.
            int sendResponseStatusCode = sendResponseRetry(uri, uuid, response);
            if (sendResponseStatusCode == 200)
            {
                logger.info("Response sent for request " + uuid + ", total time taken " + (System.currentTimeMillis() - startTime));
            }

        } catch (Exception e) {
            logger.error("Exception while polling for the request: " + e.getMessage(), e);
        }
    }

    @Override
    public void startProcessingRequests(OnPremAgentClient onPremAgent) throws Exception {
        int numContinuousFailures = 0;
        try {

            loadConfig(uri);

        } catch (Exception e)
        {
            logger.error("Exception occurred {}", e.getMessage());
        }

        if (timeoutNeedsToBeSet)
        {
            try {
                // First attempt before polling; while it keeps failing, the loop retries before
                // each fetch.
                setTimeout(timeoutWithDuration);
            } catch (Exception e)
            {
                logger.error("Exception occurred while setting up timeout {}", e.getMessage());
            }
        }

        //polling stops once the done field is set
        while (!done)
        {
            try {
                if (timeoutNeedsToBeSet) {
                    setTimeout(timeoutWithDuration);
                }
                // The failure count is threaded through iterations so that processingRequest can
                // log every 30th consecutive failure.
                numContinuousFailures = processingRequest(onPremAgent, numContinuousFailures);
            } catch (InterruptedException e) {
                // Restore the interrupted thread's state.
                logger.error("Thread sleep interrupted" + e.getMessage());
                Thread.currentThread().interrupt();
                break;
            } catch (Throwable e)
            {
                // Every other error, including Errors, is logged and the loop continues, so only
                // done or an interruption ends polling.
                logger.error("Ignoring error to continue the request polling {} {}", e.getMessage(), e);
            }
        }
    }

    @Override
    public void stopProcessingRequests() {
        // done is checked only at the top of the loop, so a fetch in progress finishes first.
        // shutdown lets tasks already queued run but rejects new ones.
        logger.error("Stopping request processing.");
        done = true;
        if (executor instanceof ExecutorService) {
            ((ExecutorService) executor).shutdown();
        }
    }

    public void stopProcessingRequestsOnDelete() {
        // The credential files are deleted before polling is stopped.
        deleteWhenAgentNotFound();
        stopProcessingRequests();
    }

    /**
     * Purpose of this function is for the agent to be able to delete the files w/name
     * ".token", "agent-id", and ".token.prev" from the configured working directory
     * if the agent is tried to be stopped after deletion from the Saas Agent Service.
     */
    public void deleteWhenAgentNotFound() {
        // Spring's getBean throws when no bean has this name, and that exception is not caught
        // here. Missing files are skipped, and a failed delete only logs false.
        AgentRuntimeClientProperties agentRuntimeClientProperties = (AgentRuntimeClientProperties)
                ApplicationContextProvider.getApplicationContext().getBean("agentRuntimeClientProperties");
        if(agentRuntimeClientProperties != null) {
            try {
                File tokenfile = new File(agentRuntimeClientProperties.getWorkingDirectory() + "/.token");
                File agentIdfile = new File(agentRuntimeClientProperties.getWorkingDirectory() + "/agent-id");
                File prevTokenfile = new File(agentRuntimeClientProperties.getWorkingDirectory() + "/.token.prev");

                if (tokenfile.exists()) {
                    boolean status = tokenfile.delete();
                    logger.info(".token file deletion status : {}" , status);
                }

                if (agentIdfile.exists()) {
                    boolean status = agentIdfile.delete();
                    logger.info("agent-Id file deletion status : {}", status);
                }
                if (prevTokenfile.exists()) {
                    boolean status = prevTokenfile.delete();
                    logger.info(".token.prev file deletion status : {}", status);
                }
            } catch (Exception e) {
                logger.error("Exception occurred while deleting .token/agent-Id/.token.prev file : {} ", e);
            }
        }
    }

    /**
     * A new WebClient is built for every getRequest call.
     */
    public WebClient getWebClient() {
        // increase size from default of 256KB to 10MB for getRequest WebClient
        return WebClient
                .builder()
                .codecs(configurer -> configurer
                        .defaultCodecs()
                        .maxInMemorySize(10 * 1024 * 1024))
                .build();
    }

    /**
     * Never throws. Failures become a JSON object with connected false plus the message and the
     * exception object. Success merges connected and status into the JSON object parsed from the
     * body.
     */
    private JSONObject getRequest(String uri) {
        JSONObject json = null;
        String response = "";
        try {
            //set up parameters
            WebClient webClient = getWebClient();

            // The {agentId} placeholder is filled from the second argument of uri().
            String regnEndPoint = uri + "/get-request/agent/{agentId}";
            // The token is read on every poll, so a token renewed by registration is picked up on
            // the next fetch.
            String token = ApplicationContextProvider.getJWTTokenFromRegistration();
            WebClient.RequestHeadersSpec<?> headersSpec = webClient
                    .get()
                    .uri(regnEndPoint, agentId)
                    .headers(headers -> headers.setBearerAuth(token));

            // Starts from an empty string; executingGetRequest returns only after it receives a
            // non-empty body or throws.
            response = executingGetRequest(response, headersSpec);
            logger.info("getRequest. length = {}", response != null? response.length() : 0  );
            // A body that is not a JSON object makes org.json throw JSONException, which the
            // generic catch below turns into a disconnected result.
            json = new JSONObject(response).put("connected", true).put("status", 200);
        } catch (AgentRegistrationException e) {
            json = new JSONObject().put("connected", false).put("message", e.getMessage()).put("exception", e);
            logger.error("AgentRegistrationException " + e, e);
        } catch (WebClientResponseException e) {
            json = new JSONObject().put("connected", false).put("message", e.getMessage()).put("exception", e);
        }
        catch (Exception e)
        {
            json = new JSONObject().put("connected", false).put("message", e.getMessage()).put("exception", e);
            // The codec limit of 10 MB surfaces as the cause of a wrapping exception, which is why
            // getCause is checked.
            if(e.getCause() instanceof DataBufferLimitException) {
                logger.error("Request too large. Unable to retrieve from Saas Agent Service. {}", ((DataBufferLimitException)e.getCause()).getMessage());
            }
        }
        return json;
    }

    /**
     * Repeats the fetch until the body is non-empty. Only a 400 or 500 whose body parses to
     * SaasAgentServiceError with responseCode 6 or 7 is retried; every other error is rethrown to
     * getRequest.
     */
    private String executingGetRequest(String response, WebClient.RequestHeadersSpec<?> headersSpec) throws WebClientResponseException {
        // Calculate the deadline for the agent-not-found condition
        boolean resetTimer = false;
        // Deadline for the not-found condition; with a 120-second window it is now + 120000 ms.
        long requestStartTiming = System.currentTimeMillis() + (1000*timeOutForAgentNotPresentInSeconds);
        boolean isTimerOn = true;

        while (isTimerOn)
        {
            try {
                response = getResponse(headersSpec);
            } catch (WebClientResponseException e) {
                if(e.getRawStatusCode() == 500 || e.getRawStatusCode() == 400 ) {
                    String responseBody = e.getResponseBodyAsString();
                    SaasAgentServiceError saasAgentServiceError = null;

                    try {
                        final ObjectMapper mapper = new ObjectMapper();
                        saasAgentServiceError = mapper.readValue(responseBody, SaasAgentServiceError.class);

                        // Codes other than 6 and 7, or a body that maps to null, propagate as the
                        // original HTTP error.
                        if (saasAgentServiceError == null || (saasAgentServiceError.getResponseCode() != 6 && saasAgentServiceError.getResponseCode() != 7)) {
                            throw e;
                        }

                        // Code 7 sleeps for the configured minutes and marks the deadline for a
                        // reset, so time spent in these sleeps is not counted against the
                        // not-found window.
                        if (saasAgentServiceError.getResponseCode() == 7) {
                            logger.error("Exception Occurred : {}", saasAgentServiceError.getResponse());
                            Thread.sleep((retryTimeForEFSDownInMinutes*60) * 1000);
                            resetTimer = true;
                        } else {
                            // The first code 6 after a code 7 restarts the full window from now.
                            if (resetTimer) {
                                requestStartTiming = System.currentTimeMillis() + (1000 * timeOutForAgentNotPresentInSeconds);
                                resetTimer = false;
                            }
                            Thread.sleep(2000);
                            long timeRemaining = requestStartTiming - System.currentTimeMillis();
                            // Each code 6 waits 2 s plus the request time, so a 60-second window
                            // allows roughly 30 retries before polling is stopped and the error is
                            // rethrown.
                            if (timeRemaining <= 0) {
                                logger.error("Exception Occurred : {} ", saasAgentServiceError.getResponse());
                                logger.error("Please verify agent is deleted or not. In case agent is not deleted EFS might be down, contact Examplesoft support." +
                                        " Agent record not found in the SaaS Agent Service.");
                                //stop polling once the agent has not been found for the configured time
                                stopProcessingRequests();
                                throw e;
                            }
                        }
                    } catch (final JsonProcessingException | InterruptedException parseException) {
                        // A body that cannot be parsed, or an interrupted sleep, rethrows the
                        // original HTTP error instead of retrying.
                        throw e;
                    }
                }else{
                    throw e;
                }
            }
            // blockFirst returns null on an empty body; a null or empty body repeats the fetch
            // immediately.
            if(response != null && ! response.isEmpty()) {
                isTimerOn = false;
            }
        }
        return response;
    }

    /**
     * retrieve() reports a non-2xx status as a WebClientResponseException when blockFirst
     * subscribes, and blockFirst waits for the first emitted element.
     */
    private String getResponse(WebClient.RequestHeadersSpec<?> headersSpec) throws WebClientException {
        String response;
        Flux<String> bodyFlux = headersSpec.retrieve().bodyToFlux(String.class);
        response = bodyFlux.blockFirst();
        return response;
    }

    /**
     * Example: statuses 500, 500, 200 return 200 after two 3-second pauses. Interruption during a
     * pause restores the flag and returns the last status.
     */
    private int sendResponseRetry(String uri, String uuid, Serializable response)
    {
        int statusCode = 0;
        int loopCount = 0;

        while(loopCount < RETRY_LOOP_COUNT)
        {
            statusCode = sendResponse(uri, uuid, response);

            if (statusCode == 200)
                break;

            loopCount++;

            try
            {
                //sleep and try again
                Thread.sleep(RETRY_LOOP_DELAY_IN_SEC * 1000);
            } catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
                break;
            }

            logger.error("Send response failed for request id {}, current retry count is {}.", uuid, loopCount);
        }

        return statusCode;
    }
    /**
     * Status starts at 200, and the HTTP status replaces it. A body whose response field is
     * Success forces 200 whatever the HTTP status. Any Throwable yields 500, so sendResponseRetry
     * tries again.
     */
    private int sendResponse(String uri, String uuid, Serializable response)
    {
        int statusCode;
        CloseableHttpClient httpClient = getClient();
        HttpPost httpPost = null;
        CloseableHttpResponse postResponse  = null;
        long start = System.nanoTime();
        statusCode = 200;
        try {
            httpPost = new HttpPost(uri + "/send-response/agent/" + agentId);
            httpPost.setHeader("Content-type", "application/json");
            httpPost.setHeader("Authorization", "Bearer " + ApplicationContextProvider.getJWTTokenFromRegistration());

            // 180000 ms is 3 minutes for each of the socket, connect and pool-lease timeouts.
            RequestConfig defaultRequestConfig = RequestConfig.custom()
                    .setSocketTimeout(180000)
                    .setConnectTimeout(180000)
                    .setConnectionRequestTimeout(180000)
                    .build();

            httpPost.setConfig(defaultRequestConfig);
            JSONObject json = new JSONObject();
            if (response != null) {
                byte[] serializedResponse = SerDe.serialize(response);
                String encodedSerializedResponseAsString = new String(encoder.encode(serializedResponse), StandardCharsets.UTF_8);
                long timeElapsed = System.nanoTime() - start;
                logger.trace("serialized length = " + serializedResponse.length +
                            " and encoded length = " + encodedSerializedResponseAsString.length());
                logger.trace("serializing and encoding took " + timeElapsed + " nanoSeconds");
                json.put("agent-id", agentId).put("uuid", uuid).put("response", encodedSerializedResponseAsString);
            } else {
                // In org.json, putting a null value removes the key, so this body carries agent-id
                // and uuid with no response field. The cast picks the put(String, Object)
                // overload.
                json.put("agent-id", agentId).put("uuid", uuid).put("response", (Object) null);
            }

            httpPost.setEntity(new StringEntity(json.toString()));

            postResponse = httpClient.execute(httpPost);

            statusCode = postResponse.getStatusLine().getStatusCode();
            String responseMessage = processErrorResponseFromRESTAPICall(postResponse, "Sending back response for request " +  uuid,
                    start);

            if (responseMessage.equals("Success"))
            {
                statusCode = 200;
            }
        } catch (Throwable e) {
            logger.error("Unable to send response for uuid " + uuid + " with exception " , e);
            statusCode = 500;
        } finally {
            // The response is closed before the connection is released. The client is closed in
            // every case, even when execute threw before any response existed.
            if (postResponse != null) {
                try {
                    postResponse.close();
                } catch (IOException e) {
                    logger.error("Exception at sendResponse close. for request at :" + start + " time taken:" + (System.currentTimeMillis() - start), e);
                }

                if (httpPost != null)
                    httpPost.releaseConnection();
            }
            try {
                httpClient.close();
            } catch (IOException e) {
                logger.error("Exception at sendResponse client close. for request at :" + start, e);
            }
        }

        return statusCode;
    }


    /**
     * Posts the duration to the timeout endpoint. A 200 clears timeoutNeedsToBeSet, which ends the
     * retries in the polling loop. A non-200 logs the error body, and exceptions are logged and
     * left for the next iteration.
     */
    public int setTimeout(String timeoutWithDuration)
    {
        CloseableHttpClient httpClient = getClient();
        CloseableHttpResponse postResponse  = null;
        HttpPost httpPost = null;
        long start = System.nanoTime();
        int statusCode = 200;
        try {
            logger.info("Going to set timeout of duration {}", timeoutWithDuration);
            // The duration string goes into the path unchanged, with no encoding.
            httpPost = new HttpPost(uri + "/agents/" + agentId + "/timeout/" + timeoutWithDuration);

            httpPost.setHeader("Content-type", "application/json");
            httpPost.setHeader("Authorization", "Bearer " + ApplicationContextProvider.getJWTTokenFromRegistration());

            RequestConfig defaultRequestConfig = RequestConfig.custom()
                    .setSocketTimeout(180000)
                    .setConnectTimeout(180000)
                    .setConnectionRequestTimeout(180000)
                    .build();

            httpPost.setConfig(defaultRequestConfig);

            postResponse = httpClient.execute(httpPost);

            statusCode = postResponse.getStatusLine().getStatusCode();
            if (statusCode != 200) {
                processErrorResponseFromRESTAPICall(postResponse, "Setting timeout", start);
            } else
            {
                timeoutNeedsToBeSet = false;
                logger.info("Setting timeout as " + timeoutWithDuration+ " for agent " + agentId+ " succeeded. Time taken" + (System.currentTimeMillis() - start));
            }

        } catch (Exception e) {
            logger.error("Unable to set the time out" + e.getMessage(), e);
            logger.error("setTimeout will be retried later on");
        } finally {
            if (postResponse != null) {
                try {
                    postResponse.close();
                } catch (IOException e) {
                    logger.error("Exception at setTimeout close. for request at :" + start + " time taken:" + (System.currentTimeMillis() - start), e);
                }

                if (httpPost != null)
                {
                    httpPost.releaseConnection();
                }
            }
            try {
                httpClient.close();
            } catch (IOException e) {
                logger.error("Exception at setTimeout client close. for request at :" + start, e);
            }
        }

        return statusCode;
    }

/**
 * Reads the entity fully, joining lines with no separators, and returns the body's response
 * string, or "error" when there is no entity or the body cannot be read or parsed. Example:
 * {"response":"Success"} returns Success. The entity stream is consumed here and can't be read
 * again.
 */
private String processErrorResponseFromRESTAPICall(CloseableHttpResponse httpResponse, String contextPhrase, long startTime) {
    //read the response entity and log failures with status code and reason phrase
    final StringBuilder sb = new StringBuilder();
    String responseEntityContent = "";
    String response = "error";
    InputStream content = null;
    try {
        if (httpResponse.getEntity() != null) {
            content = httpResponse.getEntity().getContent();
        }
        if (content != null) {
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(content, StandardCharsets.UTF_8), 100000)) {
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                responseEntityContent = sb.toString();
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                try {
                    JSONObject json = new JSONObject(responseEntityContent);
                    // getString throws JSONException when the key is missing or not a string, so
                    // the catch below logs the raw body and the reason phrase instead.
                    response = json.getString("response");

                    // if json object is able to parse the response, only then print the log statement that is mentioned below inside this try block.
                    if (statusCode != 200) {
                        logger.error("{} for agent {} failed with status code {} start time {}. {}",
                                contextPhrase, agentId, statusCode, startTime, response);
                    }
                } catch (JSONException e
                ) {
                    logger.error("{} for agent {} failed with status code {} start time {}. Reason phrase '{}'. {}",
                            contextPhrase, agentId, statusCode, startTime, httpResponse.getStatusLine().getReasonPhrase(), responseEntityContent);
                }
            } catch (IOException e) {
                logger.error("IOException Occurred while processing error response for {}. {}", contextPhrase, e);
            }
        }
    } catch (IOException e) {
        logger.error("Unable to get the entity", e);
    }
    return response;
}
}
