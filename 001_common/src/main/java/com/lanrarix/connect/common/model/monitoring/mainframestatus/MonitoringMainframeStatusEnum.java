/*
 * Status constants, each tied to a lowercase, hyphenated text that getStatusValue returns; name()
 * instead gives the uppercase constant, such as STOPPED_ABEND for "stopped-abend".
 */
package com.lanrarix.connect.common.model.monitoring.mainframestatus;

/**
 * Stores all possible values for the status property
 */
public enum MonitoringMainframeStatusEnum {

    STOPPED_OK("stopped-ok"),
    STOPPED_ABEND("stopped-abend"),
    STOPPED_ERROR("stopped-error"),
    STOPPING("stopping"),
    STARTED("started"),
    RUNNING("running"),
    UNKNOWN("unknown");

    private final String statusValue;

    private MonitoringMainframeStatusEnum(String statusValue) {
        this.statusValue = statusValue;
    }

    public String getStatusValue() {
        return statusValue;
    }
}
