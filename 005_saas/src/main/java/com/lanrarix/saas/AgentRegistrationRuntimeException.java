/*
 * Unchecked exception carrying a message only; it is not an AgentException.
 */
package com.lanrarix.saas;

public class AgentRegistrationRuntimeException extends RuntimeException {
    public AgentRegistrationRuntimeException(String message) {
        super(message);
    }
}
