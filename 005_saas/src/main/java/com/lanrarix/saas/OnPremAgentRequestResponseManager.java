/*
 * Start and stop contract for an agent's request driver.
 */
package com.lanrarix.saas;

public interface OnPremAgentRequestResponseManager {

 /**
  * Equals 10 × 1024 × 1024 bytes.
  */
 int MAX_SUPPORTED_SIZE_IN_BYTES = 10485760;
  void  startProcessingRequests(OnPremAgentClient onPremAgentClient) throws Exception;

  void  stopProcessingRequests();
}
