/*
 * Error signalling a missing required argument, carrying only the given message.
 */
package com.lanrarix.connect.hub.agent.exceptions;

import com.lanrarix.connect.common.exceptions.CommonRuntimeException;

public class MissingRequiredArgumentException extends CommonRuntimeException {

    public MissingRequiredArgumentException(String message) {
        super(message);
    }
}
