/*
 * Checked exception that carries a CommonError alongside the usual message and cause. The String
 * constructors build a new CommonError that holds the message as its detail. The CommonError
 * constructors keep the given object and take the exception message from its detail.
 */
package com.lanrarix.connect.common.exceptions;

public class CommonException extends Exception {
    private final CommonError error;

    public CommonException(String message) {
        super(message);

        this.error = new CommonError();
        this.error.setDetail(message);
    }

    public CommonException(String message, Throwable cause) {
        super(message, cause);

        this.error = new CommonError();
        this.error.setDetail(message);
    }

    /**
     * error must be non-null, because its detail is read in the super call.
     */
    public CommonException(CommonError error) {
        super(error.getDetail());

        this.error = error;
    }

    public CommonException(CommonError error, Throwable cause) {
        super(error.getDetail(), cause);

        this.error = error;
    }

    public CommonError getError() {
        return error;
    }
}
