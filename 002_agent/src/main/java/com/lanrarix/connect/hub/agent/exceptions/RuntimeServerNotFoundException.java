/*
 * Error for a runtime server that cannot be found, carrying only the given message.
 */
package com.lanrarix.connect.hub.agent.exceptions;

import com.lanrarix.connect.common.exceptions.CommonRuntimeException;

public class RuntimeServerNotFoundException extends CommonRuntimeException {

    public RuntimeServerNotFoundException(String message) {
        super(message);
    }
}
