/*
 * Unchecked counterpart of CommonException that holds a CommonError, kept in a protected field so
 * subclasses can read it directly. The String constructors store the message as the error's
 * detail, and the CommonError constructors reuse the given object.
 */
package com.lanrarix.connect.common.exceptions;

public class CommonRuntimeException extends RuntimeException {
    protected final CommonError error;

    public CommonRuntimeException(String message) {
        super(message);

        this.error = new CommonError();
        this.error.setDetail(message);
    }

    public CommonRuntimeException(String message, Throwable cause) {
        super(message, cause);

        this.error = new CommonError();
        this.error.setDetail(message);
    }

    /**
     * The error here gets no detail, while the exception message comes from the cause's toString,
     * or is null when the cause is null.
     */
    public CommonRuntimeException(Throwable cause) {
        super(cause);

        this.error = new CommonError();
    }

    /**
     * error must be non-null; its detail becomes the exception message and the object is kept as
     * passed.
     */
    public CommonRuntimeException(CommonError error) {
        super(error.getDetail());

        this.error = error;
    }

    public CommonRuntimeException(CommonError error, Throwable cause) {
        super(error.getDetail(), cause);

        this.error = error;
    }

    public CommonError getError() {
        return error;
    }
}
