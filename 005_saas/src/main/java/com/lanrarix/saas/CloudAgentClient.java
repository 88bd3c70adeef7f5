package com.lanrarix.saas;

import java.io.Serializable;
import java.util.List;

/**
 * Client side of calls to agents through the cloud middleware. Both request methods take the
 * target agent id from the CloudRequest.
 */
public interface CloudAgentClient {
    /**
     * This method is used to perform a request to the cloud agent. It is a synchronous client call meaning that it will block until a response from the
     * agent is obtained. All timeouts must be handled by catching the exception thrown by this call.
     *
     * @param request Containing the agent id to which the call should be made. This must include the payload for the agent.
     * @return the response
     * @throws AgentException containing error message if the call does not complete
     */
    CloudResponse performRequest(CloudRequest request) throws AgentException;

    /**
     * This method is used to perform an async request to the cloud agent.
     *
     * @param request Containing the agent id to which the call should be made. This must include the payload for the agent.
     * @return the CloudAsynchResponse
     * @throws AgentException containing error message if the call does not complete
     */
    CloudAsynchResponse performAsynchRequest(CloudRequest request) throws AgentException;

    /**
     *
     * @param productName : product plugin name for eg: counter
     * @param middleWarePayload : payload that should be sent to middleware
     * @return : redirected url where the middleware is listening
     * @throws AgentException : Agent Exception
     */
    String getRedirectedURLForRequest(String productName, Serializable middleWarePayload) throws AgentException;

    /**
     * Lists the agents known for the given middleware type, as AgentDetails.
     */
    List<AgentDetails> getAgents(String middlewareType) throws AgentException;
}
