package com.lanrarix.saas;

import java.util.Properties;

/**
 * Runnable so the agent can run on its own thread; failures from run are read back through
 * getException.
 */
public interface OnPremAgentClient extends Runnable{
    /**
     * Perform the request
     * @param request
     * @return
     */
    public CloudResponse performRequest(CloudRequest request);

    /**
     * get the exception raised while running the agent, if any
     * @return
     */
    public Exception getException();

    /**
     * Registers the agent using the given properties; failures surface as AgentException.
     */
    public void register(Properties properties) throws AgentException;

    /**
     * Set product plugin
     * @param productPlugin
     * @throws AgentException
     */
    public void setProductPlugin(ProductPlugin productPlugin) throws AgentException;
}
