/*
 * The message names the given size and a fixed limit; this class checks neither, and its code
 * stays -1.
 */
package com.lanrarix.saas;

public class AgentRequestTooLargeException  extends AgentException {
    public AgentRequestTooLargeException(long requestSize) {
        super("Encoded request size " + requestSize + " exceeds maximum allowable encoded request size: 10485760");
    }
}
