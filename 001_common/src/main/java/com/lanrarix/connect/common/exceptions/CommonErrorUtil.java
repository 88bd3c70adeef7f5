/*
 * Builds error objects either from explicit values or from a caught exception, for command
 * responses, REST responses and plain common errors. The three exception-based factories share
 * setTitleAndDetails, so each one takes its error text from the exception message and its detail
 * from the cause's message.
 */
package com.lanrarix.connect.common.exceptions;

import com.lanrarix.connect.common.model.command.CommandReturnCode;

public class CommonErrorUtil {

    private CommonErrorUtil() {}

    public static CommandResponseError createCommandResponseError(CommandReturnCode status, String title, String detail) {
        CommandResponseError error = new CommandResponseError();
        error.setError(title);
        error.setDetail(detail);
        error.setReturnCode(status);
        return error;

    }

    /**
     * The return code is always FAILED here; use the three-argument overload to set any other
     * status.
     */
    public static CommandResponseError createCommandResponseError(Exception e) {
        CommandResponseError error = new CommandResponseError();
        setTitleAndDetails(error, e);
        error.setReturnCode(CommandReturnCode.FAILED);
        return error;
    }

    public static RestError createRestResponseError(int status, Exception e) {
        RestError error = new RestError();
        setTitleAndDetails(error, e);
        error.setStatusCode(status);
        return error;

    }

    public static CommonError createCommonError(Exception e) {
        CommonError error = new CommonError();
        setTitleAndDetails(error, e);
        return error;

    }

    /**
     * The detail stays unset when there is no cause, and only one level of cause is read, so
     * messages deeper in the chain are not copied.
     */
    private static void setTitleAndDetails(CommonError error, Exception e) {
        error.setError(e.getMessage());
        if (e.getCause() != null) {
            error.setDetail(e.getCause().getMessage());
        }
    }
}
