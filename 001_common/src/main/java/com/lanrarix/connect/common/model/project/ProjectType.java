package com.lanrarix.connect.common.model.project;

/**
 * This defines the Types of project and int value associated with it.
 * Currently we have only two type of Project Copy and Replication.
 *
 */
public enum ProjectType {

    COPY(0),
    REPLICATION(1);

    private final int value;

    private ProjectType(int newValue) {
        value = newValue;
    }

    /**
     * This is the inverse of getValue. Any value other than 0 or 1 returns null instead of
     * throwing.
     */
    public static ProjectType findByValue(int value) {
        switch (value) {
        case 0:
            return COPY;
        case 1:
            return REPLICATION;
        }
        return null;
    }

    public int getValue() {
        return value;
    }
}
