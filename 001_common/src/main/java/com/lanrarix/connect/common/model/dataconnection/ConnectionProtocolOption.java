package com.lanrarix.connect.common.model.dataconnection;

/**
 * Enumeration for connection protocols.
 *
 */
public enum ConnectionProtocolOption {
    /**
     * These constants carry no extra value, so their only text form is the constant name.
     */
    HTTP,
    HTTPS
}
