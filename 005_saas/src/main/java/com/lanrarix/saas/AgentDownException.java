/*
 * AgentException marking an unreachable agent, carrying code 5 rather than -1.
 */
package com.lanrarix.saas;

public class AgentDownException extends AgentException {
    /* this code must match AgentRequestStatus.REQUEST_AGENT_DOWN */
    private final int code = 5;
    public AgentDownException(String msg) {
        super(msg);
        // code already holds 5 here, because field initializers run right after super returns.
        AgentDownException.super.setCode(code);
    }
}
