/*
 * Turns exceptions that escape the REST controllers into JSON error bodies with a matching HTTP
 * status. Spring picks the handler whose declared type is the closest match to the thrown
 * exception, so the Exception handler only receives what no other handler covers. Most handlers
 * build a RestError through CommonErrorUtil with a chosen status code and then reuse that code as
 * the response status. The CommonRuntimeException handler is the one that returns the carried
 * CommonError unchanged, with a fixed 500 status.
 */
package com.lanrarix.connect.hub.jobcontroller.exceptions;

import com.lanrarix.connect.common.exceptions.CommonError;
import com.lanrarix.connect.common.exceptions.CommonErrorUtil;
import com.lanrarix.connect.common.exceptions.CommonHttpRuntimeException;
import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.exceptions.RestError;
import com.lanrarix.connect.common.model.command.CommandReturnCode;

import feign.FeignException;

import javax.validation.ConstraintViolationException;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.server.ResponseStatusException;

@RestControllerAdvice
public class GlobalRestExceptionHandler {

    @ExceptionHandler(CommonHttpRuntimeException.class)
    public ResponseEntity<RestError> handleHttpRuntimeException(CommonHttpRuntimeException exception) {

        // The cast requires the carried error to be a RestError; the status code stored in it
        // becomes the HTTP status, so the thrower decides the response code.
        RestError error = (RestError) exception.getError();
        return ResponseEntity.status(error.getStatusCode()).body(error);
    }

    @ExceptionHandler(CommonRuntimeException.class)
    public ResponseEntity<CommonError> handleCommonRuntimeException(CommonRuntimeException exception) {
        CommonError error = exception.getError();
        // The status is 500 whatever the carried error contains, because CommonError is returned
        // as is and supplies no status of its own here.
        return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body(error);
    }

    @ExceptionHandler(ConstraintViolationException.class)
    public ResponseEntity<RestError> handleConstraintViolationException (ConstraintViolationException exception) {
        // Failed @Pattern checks on request parameters in @Validated controllers arrive as this
        // exception, for example an action value of "restart" on the runtime server endpoint, and
        // are answered with 400.
        RestError error = CommonErrorUtil.createRestResponseError(HttpStatus.BAD_REQUEST.value(), exception);
        return ResponseEntity.status(error.getStatusCode()).body(error);
    }

    @ExceptionHandler(MissingServletRequestParameterException.class)
    public ResponseEntity<RestError> handleMissingRequestParameterException (MissingServletRequestParameterException exception) {
        // Raised when a required request parameter is absent, such as a call with no action
        // parameter; answered with 400.
        RestError error = CommonErrorUtil.createRestResponseError(HttpStatus.BAD_REQUEST.value(), exception);
        return ResponseEntity.status(error.getStatusCode()).body(error);
    }

    @ExceptionHandler(ProjectDeployOptionsException.class)
    public ResponseEntity<RestError> handleProjectDeployOptionsExceptionException (ProjectDeployOptionsException exception) {
        // The status comes from the error built here with 400, not from the exception's
        // @ResponseStatus annotation.
        RestError error = CommonErrorUtil.createRestResponseError(HttpStatus.BAD_REQUEST.value(), exception);
        return ResponseEntity.status(error.getStatusCode()).body(error);
    }

    @ExceptionHandler(ResponseStatusException.class)
    public ResponseEntity<RestError> handleResponseStatusException(ResponseStatusException exception) {
        // The raw status is taken from the exception, so a BAD_REQUEST thrown with a message keeps
        // both its 400 and that message.
        RestError error = CommonErrorUtil.createRestResponseError(exception.getRawStatusCode(), exception);
        return ResponseEntity.status(error.getStatusCode()).body(error);
    }

    @ExceptionHandler(Exception.class)
    public ResponseEntity<RestError> unHandleRuntimeServerExistException(Exception exception) {
        // Catch-all for any exception not matched by a more specific handler; always answered with
        // 500.
        RestError error = CommonErrorUtil.createRestResponseError(HttpStatus.INTERNAL_SERVER_ERROR.value(), exception);
        return ResponseEntity.status(error.getStatusCode()).body(error);
    }

    /**
     * The HTTP status mirrors the downstream call's status, while the body is built with 500 and
     * return code FAILED, so the two can differ. A call that got no answer (status -1, e.g.
     * connection refused) is answered with the body's 500.
     */
    @ExceptionHandler(FeignException.class)
    public ResponseEntity<RestError> handleFeignStatusException(FeignException exception) {
        RestError error = CommonErrorUtil.createRestResponseError(HttpStatus.INTERNAL_SERVER_ERROR.value(), exception);
        error.setReturnCode(CommandReturnCode.FAILED);
        return ResponseEntity.status(exception.status() > 0 ? exception.status() : error.getStatusCode()).body(error);
    }

}
