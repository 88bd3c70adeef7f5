package com.lanrarix.connect.hub.onpremise.core.model;

/**
 * Defines the actions that can be performed on a runtime
 */
public enum ChangeSelectorAction {

    /**
     * Start a runtime
     */
    START,

    /**
     * Shutdown a runtime
     */
    STOP,

    /**
     * Get CDCEngine logs
     */
    GET_LOGS,

    /**
     * Crop CDCEngine logs
     */
    CROP_LOGS
}
