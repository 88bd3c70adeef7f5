package com.lanrarix.connect.common.exceptions;

/**
 * Raised when a project fails validation. Unchecked, so callers need not declare it.
 */
public class ValidationException extends RuntimeException {

    private static final long serialVersionUID = -3340196402616493870L;

    public ValidationException(String message, Throwable cause) {
        super(message, cause);
    }
}
