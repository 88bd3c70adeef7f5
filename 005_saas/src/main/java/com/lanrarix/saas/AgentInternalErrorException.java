/*
 * Agent exception for internal errors, built from a message or a wrapped cause, with code -1.
 */
package com.lanrarix.saas;

public class AgentInternalErrorException extends AgentException {
    public AgentInternalErrorException(String msg) {
        super(msg);
    }
    public AgentInternalErrorException(Exception e) {
        super(e);
    }
}
