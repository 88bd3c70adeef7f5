package com.lanrarix.connect.common.exceptions;

/**
 * Raised when a project cannot be committed. Unchecked, so callers need not declare it.
 */
public class CommitException extends RuntimeException {

    private static final long serialVersionUID = 4191785287362398361L;

    public CommitException(String message) {
        super(message);
    }

    public CommitException(String message, Throwable cause) {
        super(message, cause);
    }
}
