/*
 * Unchecked exception that adds no state or behaviour to CommonRuntimeException; each constructor
 * passes its arguments straight to the matching parent constructor, so getError behaves the same.
 */
package com.lanrarix.connect.common.exceptions;

public class CommonHttpRuntimeException extends CommonRuntimeException {

    public CommonHttpRuntimeException(String message) {
        super(message);
    }

    public CommonHttpRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public CommonHttpRuntimeException(Throwable cause) {
        super(cause);
    }

    public CommonHttpRuntimeException(CommonError error) {
        super(error);
    }

    public CommonHttpRuntimeException(CommonError error, Throwable cause) {
        super(error, cause);
    }
}
