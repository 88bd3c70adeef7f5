package com.lanrarix.saas;

/**
 * Handle to an asynchronous request, giving an int status and a result fetch that may throw.
 */
public interface CloudAsynchResponse {
    public CloudResponse getCloudResponse() throws AgentException;
    public int getStatus();
}
