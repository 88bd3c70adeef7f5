/*
 * Sends Java-serialized payloads to an on-prem agent through a middleware HTTP service and turns
 * the middleware's JSON answers back into objects or typed exceptions. Every call goes through
 * sendReqAndGetResponse, which serializes with SerDe, Base64-encodes the bytes and POSTs them as
 * plain text with a bearer token to an endpoint under the configured URI. The JSON answer holds an
 * integer status and a Base64 response, which is decoded and deserialized. Synchronous calls
 * return the value or throw; asynchronous calls return either a completed response or an
 * HttpAsynchResponse that polls the result endpoint at most once per configured interval. Agent
 * listing instead uses a reactive WebClient GET.
 */
package com.lanrarix.saas.http;

import com.lanrarix.saas.AgentDetails;
import com.lanrarix.saas.AgentDownException;
import com.lanrarix.saas.AgentException;
import com.lanrarix.saas.AgentInternalErrorException;
import com.lanrarix.saas.AgentMetaDataNotFoundException;
import com.lanrarix.saas.AgentRequestTooLargeException;
import com.lanrarix.saas.AgentTimeoutException;
import com.lanrarix.saas.CloudAgentClient;
import com.lanrarix.saas.CloudAsynchResponse;
import com.lanrarix.saas.CloudRequest;
import com.lanrarix.saas.CloudResponse;
import com.lanrarix.saas.CloudResponseImpl;
import com.lanrarix.saas.CompletedResponse;
import com.lanrarix.saas.EFSDownException;
import com.lanrarix.saas.agent.context.ApplicationContextTool;
import com.lanrarix.saas.middleware.SerDe;
import com.lanrarix.saas.onprem.OnPremAgentConfigBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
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
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;
import org.springframework.web.reactive.function.client.WebClient;

/**
 * The bean is created only when precisely.saas-agent.runtime.client.clientId is set in the
 * configuration.
 */
@Component
@ConditionalOnProperty(prefix = "precisely.saas-agent.runtime.client", name = "clientId")
public class HttpCloudAgentImpl implements CloudAgentClient {

    private static final Logger logger = LoggerFactory.getLogger(HttpCloudAgentImpl.class.getName());

    /**
     * Keys of the middleware's JSON answer: "response" holds either the Base64 payload or an error
     * message, and "status" holds the outcome code that every caller branches on.
     */
    public static final String RESPONSE = "response";
    public static final String STATUS = "status";

    /**
     * Base URI of the middleware; each endpoint path is appended after a '/' separator.
     */
    private String uri;
    /**
     * One client is shared by every POST; each call closes its response and releases its
     * connection in performFinallyBlock.
     */
    private CloseableHttpClient client;

    private Base64.Encoder encoder;
    private Base64.Decoder decoder;
    /**
     * Minimum gap between two polls of an asynch result, compared against System.nanoTime
     * differences; both constructors set it to 1,000,000,000 ns, which is one second.
     */
    private long minTimeDiffBetweenCallsToGetResultOfAsynchRequestInNanoSeconds;
    /**
     * Milliseconds used for the socket, connect and connection-request timeouts alike; 180000 ms
     * is three minutes.
     */
    public static final int TIMEOUT = 180000;

    /**
     * Spring builds the bean through this constructor, taking the middleware URI from the on-prem
     * agent configuration.
     */
    @Autowired(required = false)
    public HttpCloudAgentImpl(OnPremAgentConfigBuilder onPremAgentConfigBuilder) {

        this.uri = onPremAgentConfigBuilder.getMiddlewareUri();
        this.client =  HttpClients.createDefault();
        this.encoder = Base64.getEncoder();
        this.decoder = Base64.getDecoder();
        this.minTimeDiffBetweenCallsToGetResultOfAsynchRequestInNanoSeconds = 1000_000_000L;

    }

    /**
     * Builds a client for a known middleware URI with the same defaults as the Spring constructor.
     */
    public HttpCloudAgentImpl(String uri) {
        this.uri = uri;
        this.client =  HttpClients.createDefault();
        this.encoder = Base64.getEncoder();
        this.decoder = Base64.getDecoder();
        this.minTimeDiffBetweenCallsToGetResultOfAsynchRequestInNanoSeconds = 1000_000_000L;
    }

    public CloseableHttpClient getClient() {
        return client;
    }

    /**
     * Status 0 decodes the payload, 1 throws AgentTimeoutException, and 2, 5, 6 and 7 throw
     * through throwForErrorStatus. Any other status falls through and returns a response that
     * wraps null.
     */
    @Override
    public CloudResponse performRequest(CloudRequest req) throws AgentException {
        String agentId = req.getAgentId();
        Serializable request = req.getPayload();

        Serializable response = null;
        long startTime = System.currentTimeMillis();
        String responseEntityContent =  sendReqAndGetResponse(agentId, request,
                "perform-request/agent/" + agentId);

        long endTime = System.currentTimeMillis();
        // This measures only the HTTP round trip; the info log below also covers JSON parsing and
        // deserialization.
        logger.trace("time taken to process request =  {} ",(endTime - startTime));

        JSONObject json = new JSONObject(responseEntityContent);

        int status = json.getInt(STATUS);
        logger.trace("HttpCloudAgentImpl:performRequest:status = {}", status);

        if (status == 0) {
            try {
                String responseAsEncodedString = json.getString(RESPONSE);
                byte[] responseAsDecodedByteArray = decoder.decode(responseAsEncodedString);
                Object o = SerDe.deserialize(responseAsDecodedByteArray);

                // A deserialized object that is not Serializable is logged and dropped; a null
                // result leaves response null without a log, so the caller gets a
                // CloudResponseImpl around null in both cases.
                if (o instanceof Serializable) {
                    response = (Serializable)o;
                } else if (o != null){
                    logger.error("HttpCloudAgentImpl:performRequest:response class {} is not serialized {} ", o.getClass().getName(), o);
                }
            } catch (JSONException je) {
                // The uuid is read only for the log message; when the key is absent the log shows
                // an empty uuid.
                String uuid = "";
                try {
                    uuid = json.getString("uuid");
                } catch (JSONException je1) {}
                logger.warn("Null response received from on-prem agent for sync request {} for agent {} ", uuid,  agentId);
            }
        } else if (status == 1) {
            // Timeout
            throw new AgentTimeoutException(json.getString(RESPONSE));
        } else {
            throwForErrorStatus(status, json);
        }
        endTime = System.currentTimeMillis();
        logger.info( "HttpCloudAgentImpl.performRequest start Time = " + startTime + " endTime = " + endTime + " tot time = " +
                (endTime - startTime) );
        CloudResponse cloudResponse = new CloudResponseImpl(response);
        return cloudResponse;
    }



    /**
     * Status 0 means the agent has already finished, so the decoded value is wrapped in a
     * CompletedResponse. Every other status first passes through throwForErrorStatus; a status it
     * does not throw on, such as 1 or 3, yields an HttpAsynchResponse that polls for the result
     * later.
     */
    @Override
    public CloudAsynchResponse performAsynchRequest(CloudRequest req) throws AgentException {
        String agentId = req.getAgentId();
        Serializable request = req.getPayload();

        CloudAsynchResponse cloudAsynchResponse = null;
        String responseEntityContent =  sendReqAndGetResponse(agentId, request,
                "perform-asynch-request/agent/" + agentId);

        JSONObject json = new JSONObject(responseEntityContent);

        int status = json.getInt(STATUS);
        Serializable response = null;
        if (status == 0) {
            try {
                String responseAsEncodedString = json.getString(RESPONSE);
                byte[] responseAsDecodedByteArray = decoder.decode(responseAsEncodedString);
                Object o = SerDe.deserialize(responseAsDecodedByteArray);

                if (o instanceof Serializable) {
                    response = (Serializable)o;
                } else if (o != null){
                    logger.error("The response is not serialized in HttpCloudAgentImpl:performAsynchRequest = {} ", o);
                }
            } catch (JSONException je) {
                String uuid = "";
                try {
                    uuid = json.getString("uuid");
                } catch (JSONException je1) {}
                logger.warn("Null response received from on-prem agent for async request {} for agent {} ", uuid,  agentId);
            }
            cloudAsynchResponse = new CompletedResponse(response);
        } else {
            throwForErrorStatus(status, json);
            // The uuid that identifies the pending job is required here; if it is missing,
            // getString throws JSONException to the caller.
            String uuid = json.getString("uuid");
            cloudAsynchResponse = new HttpAsynchResponse(agentId, uuid, status, this);
        }
        return cloudAsynchResponse;
    }

    /**
     * Creates a fresh WebClient bound to the given base URI on every call.
     */
    public WebClient getWebClient(String uri) {
        return WebClient.create(uri);
    }

    @Override
    public List<AgentDetails> getAgents(String productName) throws AgentException {
        List<AgentDetails> agentDetailsList = new ArrayList<>();
        try {
            WebClient webClient = getWebClient(uri);
            String regnEndPoint = "/agents/product/{productName}";
            WebClient.RequestHeadersSpec<?> headersSpec = webClient.get().uri(regnEndPoint, productName)
                    .header("Authorization", "Bearer " + ApplicationContextTool.getJWTToken());
            headersSpec.retrieve();

            agentDetailsList = headersSpec.retrieve().bodyToMono(new ParameterizedTypeReference<List<AgentDetails>>() {}).block();

            logger.debug("HttpCloudAgentImpl::getAgentDetails. agentDetailsList = {} ", agentDetailsList);
        } catch (Exception e) {
            logger.trace("AgentRuntimeClientImpl::getAgentDetails. exception occurred = {} ", e);
            throw new AgentException(e.toString());
        }
        long endTime = System.currentTimeMillis();
        return agentDetailsList;
    }

    /**
     * Uses the same status mapping as performRequest, but the result must deserialize to a String.
     * Any other type is logged and null is returned. A missing response key throws JSONException
     * here, because no catch surrounds the decode.
     */
    @Override
    public String getRedirectedURLForRequest(String agentId, Serializable request)  throws AgentException {
        String responseEntityContent =  sendReqAndGetResponse(agentId, request,
                "get-redirected-url/agent/" + agentId);

        JSONObject json = new JSONObject(responseEntityContent);

        int status = json.getInt(STATUS);
        logger.debug("HttpCloudAgentImpl:performRequest:status = {} ", status);

        String response = null;
        if (status == 0) {
            String responseAsEncodedString = json.getString(RESPONSE);
            byte[] responseAsDecodedByteArray = decoder.decode(responseAsEncodedString);
            Object o = SerDe.deserialize(responseAsDecodedByteArray);
            if (o instanceof String) {
                response = (String)o;
                logger.debug("HttpCloudAgentImpl:performRequest:getRedirectedURLForRequest:response = {} ", response);
            } else if (o != null){
                logger.error("HttpCloudAgentImpl:performRequest:response is not String class {} . It is {} ", o.getClass().getName(), o);
            }
        } else if (status == 1) {
            // Timeout
            throw new AgentTimeoutException(json.getString(RESPONSE));
        } else {
            throwForErrorStatus(status, json);
        }

        return response;
    }

    /**
     * Serializes and Base64-encodes the request, POSTs it, and returns the body as a single
     * string. If the client gives no response object, it returns an empty string. The body is
     * checked against the HTTP status before it is returned.
     */
    private String sendReqAndGetResponse(String agentId, Serializable request, String requestEndPoint) throws AgentException {

        byte[] serializedRequest = SerDe.serialize(request);

        String encodedRequest = encoder.encodeToString(serializedRequest);
        logger.info("sendReqAndGetResponse. request length = {}", encodedRequest.length());

        String responseEntityContent = "";
        // The limit is 10*1024*1024 = 10,485,760 encoded characters, checked before any HTTP work.
        // Base64 gives 4 characters per 3 bytes, so an 8,000,000-byte serialized request encodes
        // to 10,666,668 characters and is rejected.
        if (encodedRequest.length() > 10*1024*1024) {
            throw new AgentRequestTooLargeException(encodedRequest.length());
        }

        HttpPost httpPost = new HttpPost(uri + '/' + requestEndPoint);

        RequestConfig defaultRequestConfig = RequestConfig.custom()
                .setSocketTimeout(TIMEOUT)
                .setConnectTimeout(TIMEOUT)
                .setConnectionRequestTimeout(TIMEOUT)
                .build();

        httpPost.setConfig(defaultRequestConfig);
        CloseableHttpResponse httpResponse = null;
        long startTime = System.currentTimeMillis();
        try {
            // Base64 text is pure ASCII, so the entity's charset does not change the bytes sent.
            httpPost.setEntity(new StringEntity(encodedRequest));

            httpPost.setHeader("Content-type", "text/plain");
            // The JWT is fetched for every request rather than stored in the client.
            httpPost.setHeader("Authorization", "Bearer " + ApplicationContextTool.getJWTToken());

            logger.info("Sending request at :{} for endpoint: {} ", startTime, requestEndPoint);
            httpResponse = this.getClient().execute(httpPost);
            long endTime = System.currentTimeMillis();

            logger.info("Got the response for request at :{} for endpoint: {} took time in millisecond: {}",
                    startTime, requestEndPoint, (endTime - startTime));
            if (httpResponse != null) {
                StatusLine statusLine = httpResponse.getStatusLine();
                StringBuilder sb = new StringBuilder();

                // The body is read through a 100,000-character buffer as UTF-8. readLine drops
                // line breaks, so the lines are joined without separators, which JSON parsing does
                // not need.
                try (
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(httpResponse.getEntity().getContent(),
                                        StandardCharsets.UTF_8), 100_000)) {
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    responseEntityContent = sb.toString();
                    // The HTTP status is checked only after the body has been read, so the thrown
                    // message can carry the body text.
                    getStatusLineCheck(responseEntityContent, statusLine);
                }
            }
        } catch (AgentException a) {
            logger.error("AgentException for request at :" + startTime, a);
            throw a;
        } catch (ClientProtocolException cp) {
            logger.error("ClientProtocolException Occurred for request at :" + startTime, cp);
            throw new AgentException(cp.getMessage());
        }catch (IOException io) {
            logger.error("IOException Occurred for request at :" + startTime, io);
            throw new AgentException(io.getMessage());
        } catch (Exception e) {
            logger.error("Exception Occurred: for request at :" + startTime, e);
            throw new AgentException(e.getMessage());
        } finally {
            // Runs on success and on every failure path, so the response and its connection are
            // freed either way.
            performFinallyBlock(httpPost, httpResponse, startTime);
        }
        return responseEntityContent;
    }

    /**
     * Closes the response first and then releases the POST's connection. When no response was
     * obtained, nothing is done, and a failing close is only logged.
     */
    private void performFinallyBlock(HttpPost httpPost, CloseableHttpResponse httpResponse, long startTime) {
        if (httpResponse != null) {
            try {
                httpResponse.close();
            } catch (IOException e) {
                logger.error("Exception at httpResponse close. for request at :" + startTime, e);
            }
            if (httpPost != null) {
                httpPost.releaseConnection();
            }
        }
    }

    /**
     * Throws the exception for an error status of the middleware's answer: 2 internal error, 5 agent
     * down, 6 metadata not found, 7 storage down. Any other status returns.
     */
    private static void throwForErrorStatus(int status, JSONObject json) throws AgentException {
        if (status == 2) {
            // Internal error on the agent
            throw new AgentInternalErrorException(json.getString(RESPONSE));
        } else if (status == 5) {
            // Agent Down
            throw new AgentDownException(json.getString(RESPONSE));
        } else if (status == 7) {
            // EFS down
            throw new EFSDownException(json.getString(RESPONSE));
        } else if (status == 6) {
            // MetaData not Found
            throw new AgentMetaDataNotFoundException(json.getString(RESPONSE));
        }
    }

    /**
     * HTTP 400 throws an AgentException whose message is the body. Any code above 400 throws with
     * an "Internal Error" prefix and the code. Codes below 400 pass, and the body is then parsed
     * as JSON by the caller.
     */
    private void getStatusLineCheck(String responseEntityContent, StatusLine statusLine) throws AgentException {
        if (statusLine != null) {
            int statusCode = statusLine.getStatusCode();
            if (statusCode == 400) {
                logger.error(
                        "responseEntityContent: {}  and reason phrase {}" ,
                        responseEntityContent, statusLine.getReasonPhrase());
                throw new AgentException(responseEntityContent);
            } else if (statusCode > 400) {
                logger.error("Internal Error for responseEntityContent: {} and reason phrase {}  ",
                        responseEntityContent,
                        statusLine.getReasonPhrase());
                throw new AgentException("Internal Error " + responseEntityContent + " statusCode: " + statusCode);
            }
        }
    }

    /**
     * The POST body is a fixed string; the job is identified by agentId and uuid in the path.
     * Status 0 returns the decoded value, which is null if the response key is missing or the
     * object is not Serializable. Statuses 2, 5, 6 and 7 throw their specific exceptions, and
     * every other status ends in AgentTimeoutException.
     */
    public Serializable getResultOfAsynchRequest(String agentId, String uuid) throws AgentException {

        Serializable response = null;
        String responseEntityContent = sendReqAndGetResponse(agentId, "dummy",
                "get-result-for-asynch-request/agent/" + agentId + "/uuid/" + uuid);

        JSONObject json = new JSONObject(responseEntityContent);

        int status =  json.getInt(STATUS);

        if (status == 0) {
            try {
                String responseAsEncodedString = json.getString(RESPONSE);

                byte[] responseAsDecodedByteArray = decoder.decode(responseAsEncodedString);
                Object o = SerDe.deserialize(responseAsDecodedByteArray);

                if (o instanceof Serializable) {
                    response = (Serializable)o;
                } else  {
                    logger.trace("The getResultOfAsynchRequest:response is not serialized");
                }
            } catch (JSONException je) {
                logger.error("HttpCloudAgentImpl:getResultOfAsynchRequest is null and there is a json exception for the same", je);
            }
            return response;
        } else {
            throwForErrorStatus(status, json);
        }
        // Reached only for a non-zero status that throwForErrorStatus did not throw on; the
        // exception carries that status so the poller can record it.
        logger.error("getResultOfAsynchRequest. TIMEOUT json = {}", json);
        throw new AgentTimeoutException(json.getInt(STATUS));

    }

    /**
     * Inner class, so it reads the outer decoder-based fetch and the polling interval. It keeps
     * the last poll time, the cached result and the last known status between getResponse calls.
     */
    class HttpAsynchResponse implements CloudAsynchResponse {

        private Serializable response;
        private CloudResponse cloudResponse;
        private String agentId;
        private String uuid;
        private long lastCheckedTime;
        private int status;

        HttpAsynchResponse(String agentId, String uuid, int status, HttpCloudAgentImpl cloudAgentImpl) {
            this.agentId = agentId;
            this.uuid = uuid;
            this.status = status;
            // Starting the clock at creation means the first real poll happens at least one
            // interval after the asynch request was accepted.
            this.lastCheckedTime = System.nanoTime();
        }

        public Serializable getResponse() throws AgentException {

            long currentTime = System.nanoTime();
            logger.trace("HttpAsynchResponse::getResponse. currentTime = {} lastCheckedTime = {}  diff = {}", currentTime, lastCheckedTime, (currentTime - lastCheckedTime));

            // A cached result is reused only while the status is below 3. A null result never
            // counts as cached, so later calls keep polling.
            if (response != null && getStatus() < 3) {
                return response;
            }

            // Throttle polling of the middleware for the asynch result
            if ((currentTime - lastCheckedTime) < minTimeDiffBetweenCallsToGetResultOfAsynchRequestInNanoSeconds ) {
                return null;
            }
            try {
                response = getResultOfAsynchRequest(agentId, uuid);
                // A successful fetch sets status to 0, so a non-null result is afterwards returned
                // from the cache.
                status = 0;
            } catch (AgentTimeoutException e) {
                response = null;
                status = e.getStatus();
                logger.trace("HttpAsynchResponse::getResponse. exception = {} ", e.toString());
            } finally {
                lastCheckedTime = currentTime;
            }
            return response;
        }

        @Override
        public int getStatus() {
            return status;
        }

        @Override
        public CloudResponse getCloudResponse() throws AgentException {
            if (cloudResponse == null || getStatus() >= 3 )
                 getResponse();
            cloudResponse = new CloudResponseImpl(this.response);
            return cloudResponse;
        }


    }

}
