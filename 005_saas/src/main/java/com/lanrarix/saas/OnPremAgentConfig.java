package com.lanrarix.saas;

/**
 * Interface to read all the agent configurations
 *
 */
public interface OnPremAgentConfig {

    /**
     * Get middleware Url
     *
     * @return
     */
    public String getMiddlewareUri();

    /**
     * Get Agent Id from precisely cloud
     *
     * @return
     */
    public String getAgentId();



    /**
     * Get Timeout with duration
     *
     * @return
     */
    public String getTimeoutWithDuration();

    /**
     * Get If redirectURL is returned in response
     *
     * @return
     */
    public boolean returnRedirectedURLForRequest();

    /**
     * get the redirect url for specific product
     * @return
     */
    public String getOnPremRedirectedURLServerUri();

    public String getOnPremWebServerJarPath();

    public boolean isProcessRequestInParallel();

    /**
     * Thread count read alongside isProcessRequestInParallel.
     */
    public int getNumberOfParallelThreads();

    /**
     * Units are part of the name: seconds here, minutes for the EFS retry below.
     */
    long getTimeOutForAgentNotPresentInSeconds();

    long getRetryTimeForEFSDownInMinutes();
}
