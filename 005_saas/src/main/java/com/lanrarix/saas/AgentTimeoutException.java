package com.lanrarix.saas;

/**
 * Timeout exception with its own status: -1 when built from a message, or the given value with an
 * empty message.
 */
public class AgentTimeoutException extends AgentException{

    /**
     * Kept apart from the inherited code, which stays -1 in both constructors.
     */
    int status;
    public AgentTimeoutException(String msg) {
        super(msg);
        this.status =-1;
    }

    public AgentTimeoutException(int status) {
        super("");
        this.status = status;
    }

    public int getStatus() {
        return this.status;
    }
}
