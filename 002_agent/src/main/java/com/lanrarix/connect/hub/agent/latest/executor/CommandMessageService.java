/*
 * Single entry point that takes one raw consumed message string.
 */
package com.lanrarix.connect.hub.agent.latest.executor;

public interface CommandMessageService {

    void executeMessage(String message);
}
