/*
 * Server transition states; each constant stores a label identical to its own name, so toString
 * returns the same text as name().
 */
package com.lanrarix.connect.common.model.monitoring.status;

public enum StateEnum {
    UPDATING("UPDATING"),
    STARTING("STARTING"),
    STOPPING("STOPPING"),
    NONE("NONE");

    private final String name;

    StateEnum(String value) {
        name = value;
    }

    @Override
    public String toString() {
        return name;
    }
}
