/*
 * Four table capture states; toString returns the label given to the constructor, which equals
 * each constant's own name.
 */
package com.lanrarix.connect.common.model.monitoring.status;

public enum TableCaptureStatusEnum {
    UNKNOWN("UNKNOWN"),
    DISABLED("DISABLED"),
    ATTENTION("ATTENTION"),
    ENABLED("ENABLED");
    private final String name;

    TableCaptureStatusEnum(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
