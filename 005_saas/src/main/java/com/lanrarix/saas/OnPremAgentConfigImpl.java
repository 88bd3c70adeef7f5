/*
 * Holds the agent settings passed to its constructor and implements OnPremAgentConfig by returning
 * each one unchanged. The fields are set only in the constructor, with no validation or defaults,
 * so nulls and zero or negative numbers pass straight through to callers. toString formats a
 * subset of the settings, one per line, for logging.
 */
package com.lanrarix.saas;

public class OnPremAgentConfigImpl implements OnPremAgentConfig {
    private String middlewareUri;
    private String agentId;
    private String timeoutWithDuration;
    private boolean returnRedirectedURL;
    private String onPremRedirectedURLServerUri;
    private String onPremWebServerJarPath;
    private boolean processRequestInParallel;
    private int numberOfParallelThreads;
    private long timeOutForAgentNotPresentInSeconds;
    private long retryTimeForEFSDownInMinutes;

  /**
   * The arguments are assigned in the order they are declared. Several neighbouring parameters
   * share a type (Strings, booleans, longs), so swapping two of them at a call site still compiles
   * and silently mixes up settings. Callers must keep to this order.
   */
  public OnPremAgentConfigImpl(String middlewareUri, String agentId, String timeoutWithDuration,
                                 boolean returnRedirectedURL, String onPremRedirectedURLServerUri,
                                 String onPremWebServerJarPath,
                                 boolean processRequestInParallel,
                                 int numberOfParallelThreads,
                                 long timeOutForAgentNotPresentInSeconds,
                                 long retryTimeForEFSDownInMinutes ) {
    this.middlewareUri = middlewareUri;
    this.agentId = agentId;
    this.timeoutWithDuration = timeoutWithDuration;
    this.returnRedirectedURL = returnRedirectedURL;
    this.onPremRedirectedURLServerUri = onPremRedirectedURLServerUri;
    this.onPremWebServerJarPath = onPremWebServerJarPath;
    this.processRequestInParallel = processRequestInParallel;
    this.numberOfParallelThreads = numberOfParallelThreads;
    this.timeOutForAgentNotPresentInSeconds = timeOutForAgentNotPresentInSeconds;
    this.retryTimeForEFSDownInMinutes = retryTimeForEFSDownInMinutes;
  }

  public String getMiddlewareUri() {
        return middlewareUri;
    }

    public String getAgentId() {
      return agentId;
    }

    public String getTimeoutWithDuration() {
        return timeoutWithDuration;
    }

    /**
     * Returns the returnRedirectedURL flag exactly as it was passed in. The getter's name differs
     * from the field it reads.
     */
    public boolean returnRedirectedURLForRequest() {
        return returnRedirectedURL;
    }

    public String getOnPremRedirectedURLServerUri() {
        return onPremRedirectedURLServerUri;
    }

  public String getOnPremWebServerJarPath() {
        return onPremWebServerJarPath;
    }

  public boolean isProcessRequestInParallel() {
    return processRequestInParallel;
  }

  /**
   * Returned as given. Nothing here ties this value to isProcessRequestInParallel or keeps it
   * above zero.
   */
  public int getNumberOfParallelThreads() {
    return numberOfParallelThreads;
  }

  @Override
  public long getTimeOutForAgentNotPresentInSeconds() {
    return timeOutForAgentNotPresentInSeconds;
  }
  @Override
  public long getRetryTimeForEFSDownInMinutes() {
    return retryTimeForEFSDownInMinutes;
  }

  @Override
  public String toString() {
    // Omits timeOutForAgentNotPresentInSeconds and retryTimeForEFSDownInMinutes. Only the first
    // two labels use '='. A null String field prints as "null".
    return "middlewareUri = " + middlewareUri +
            "\nagentId = " + agentId +
            "\ntimeoutWithDuration " + timeoutWithDuration +
            "\nreturnRedirectedURL " + returnRedirectedURL +
            "\nonPremRedirectedURLServerUri " + onPremRedirectedURLServerUri +
            "\nonPremWebServerJarPath " + onPremWebServerJarPath +
            "\n\nnumberOfParallelThreads " + numberOfParallelThreads  +
            "\n\nprocessRequestInParallel " + processRequestInParallel + "\n";
  }
}
