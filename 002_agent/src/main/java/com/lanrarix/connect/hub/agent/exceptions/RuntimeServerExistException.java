/*
 * Error for a runtime server that already exists.
 */
package com.lanrarix.connect.hub.agent.exceptions;

import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.model.command.CommandReturnCode;

public class RuntimeServerExistException extends CommonRuntimeException {

    public RuntimeServerExistException(String message) {
        super(message);
        // This runs after the superclass has built the error, so the return code it leaves is
        // FAILED.
        this.error.setReturnCode(CommandReturnCode.FAILED);
    }
}
