package com.melrotra.dmx.connector;

/**
 * A message a connector hands back to the host with its severity.
 */
public class ConnectorMessage {

    /**
     * Severity of a message; the ordinal is sent to the host.
     */
    public enum MessageSeverity {
        ERROR, INFORMATIONAL, WARNING
    }

    public final MessageSeverity severity;

    private final String message;

    public ConnectorMessage(MessageSeverity severity, String message) {
        this.severity = severity;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
