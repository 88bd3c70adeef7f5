package com.lanrarix.saas;

/**
 * Implemented by the product; OnPremAgentImpl.performRequest forwards each request here unchanged.
 */
public interface ProductPlugin {
  /**
   * start the product's on premise agent client
   *
   * @throws AgentException
   */
  public void initializePlugin() throws AgentException;

  /**
   * perform the actual request by product
   *
   * @param request
   * @return
   */
  public CloudResponse performRequest(CloudRequest request);
}
