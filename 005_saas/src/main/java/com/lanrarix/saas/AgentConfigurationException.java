/*
 * Exception for agent configuration problems; its code stays -1 through AgentException(String).
 */
package com.lanrarix.saas;

public class AgentConfigurationException extends AgentException {
    public AgentConfigurationException(String msg) {
        super(msg);
    }
}
