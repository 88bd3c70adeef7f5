package com.melrotra.cdclistener.client;

import com.melrotra.cdclistener.client.error.CDCListenerException;

/**
 * Each request method takes the name of a request in the model passed to connect.
 * CDCKernelClientImpl.shutdown also disconnects after shutting down.
 */
public interface CDCKernelClient {

    // modelName: active model name for the Kernel
    // @throws CDCListenerException if the Kernel connection cannot be established
    void connect(String modelName) throws CDCListenerException;

    // @throws CDCListenerException if the Kernel disconnection cannot be performed
    void disconnect() throws CDCListenerException;

    // @throws CDCListenerException if the Kernel shutdown or disconnection cannot be performed
    void shutdown() throws CDCListenerException;

    // @throws CDCListenerException if the statistics cannot be retrieved
    RequestStatistics getStatistics(String requestName) throws CDCListenerException;

    // requestName: active request name
    void enableCapture(String requestName) throws CDCListenerException;

    // requestName: active request name
    void disableCapture(String requestName) throws CDCListenerException;

    // requestName: active request name
    void startReplication(String requestName) throws CDCListenerException;

    // requestName: active request name
    void stopReplication(String requestName) throws CDCListenerException;

    /**
     * Neither email notification method takes a request name, unlike the capture and replication
     * methods.
     */
    void startEmailNotifications() throws CDCListenerException;

    void stopEmailNotifications() throws CDCListenerException;
}
