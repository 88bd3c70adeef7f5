package com.lanrarix.connect.common.model;

/**
 * Type of requests to be accepted at the server.
 * 
 */
public enum ConnectRequestType {
    /**
     * COMMAND is the only request type, so every accepted request has it.
     */
    COMMAND;
}
