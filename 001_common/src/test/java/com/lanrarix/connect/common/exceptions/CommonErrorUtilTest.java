/*
 * Checks how CommonErrorUtil turns an exception into an error response: the title is the
 * exception's message, the detail is its cause's message, and the command return code is FAILED.
 * The REST variant keeps the given status and has a null detail when the exception has no cause.
 */
package com.lanrarix.connect.common.exceptions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.lanrarix.connect.common.model.command.CommandReturnCode;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class CommonErrorUtilTest {

    @Test
    void titleFromMessageDetailFromCause() {
        CommandResponseError error = CommonErrorUtil.createCommandResponseError(
                new IllegalStateException("commit failed", new IOException("disk full")));
        assertEquals("commit failed", error.getError());
        assertEquals("disk full", error.getDetail());
        assertEquals(CommandReturnCode.FAILED, error.getReturnCode());

        RestError rest = CommonErrorUtil.createRestResponseError(400, new IllegalArgumentException("bad action"));
        assertEquals(400, rest.getStatusCode());
        assertEquals("bad action", rest.getError());
        assertNull(rest.getDetail());
    }
}
