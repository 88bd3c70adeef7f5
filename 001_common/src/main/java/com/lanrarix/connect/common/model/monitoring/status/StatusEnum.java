/*
 * Status values shared by a server's overall, replication and log reader fields. Each constant is
 * built with a label equal to its own name, and toString returns that label, so it matches name()
 * for all fourteen constants.
 */
package com.lanrarix.connect.common.model.monitoring.status;

public enum StatusEnum {
    NONE("NONE"),
    IGNORED("IGNORED"),
    DISABLED("DISABLED"),
    STOPPING("STOPPING"),
    STARTING("STARTING"),
    OK("OK"),
    COMPLETED("COMPLETED"),
    INFORMATION("INFORMATION"),
    ATTENTION("ATTENTION"),
    UNKNOWN("UNKNOWN"),
    STOPPED("STOPPED"),
    PARTIAL("PARTIAL"),
    IN_PROGRESS("IN_PROGRESS"),
    ACTION_REQUIRED("ACTION_REQUIRED");

    private final String name;

    StatusEnum(String value) {
        name = value;
    }

    @Override
    public String toString() {
        return name;
    }
}
