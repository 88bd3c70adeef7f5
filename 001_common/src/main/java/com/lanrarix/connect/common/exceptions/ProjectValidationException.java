/*
 * Unchecked exception for a failed check that records how severe the problem is and whether it
 * concerns a server or a project. Both values are fixed at construction and only exposed through
 * getters.
 */
package com.lanrarix.connect.common.exceptions;

public class ProjectValidationException extends RuntimeException {

    public enum Severity {FATAL, ERROR, WARNING}
    public enum ItemType {SERVER, PROJECT}

    private static final long serialVersionUID = -5519883889349709668L;
    private final Severity severity;
    private final ItemType itemType;

    /**
     * Neither enum argument is checked, so either getter can return null.
     */
    public ProjectValidationException(String message, Severity severity, ItemType itemType) {
        super(message);
        this.severity = severity;
        this.itemType = itemType;
    }

    public Severity getSeverity() {
        return severity;
    }

    public ItemType getItemType() {
        return itemType;
    }
}
