package com.lanrarix.connect.hub.agent.latest.exception;

/**
 * A command service failed. Unchecked, so it propagates without throws clauses.
 */
public class CommandException extends RuntimeException {

    public CommandException(String message) {
        super(message);
    }

    public CommandException(Throwable cause) {
        super(cause);
    }
}
