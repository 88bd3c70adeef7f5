package com.lanrarix.connect.hub.onpremise.core.model;

/**
 * Defines the operations that can be performed on a runtime server
 */
public enum RuntimeServerAction {

    /**
     * Start a runtime server.
     */
    START,

    /**
     * Shutdown a runtime server.
     */
    STOP

}
