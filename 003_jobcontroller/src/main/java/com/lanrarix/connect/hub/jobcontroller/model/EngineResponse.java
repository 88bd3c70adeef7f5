package com.lanrarix.connect.hub.jobcontroller.model;

import com.lanrarix.connect.common.model.dto.ResponsePayLoad;

import org.springframework.http.HttpStatus;
import org.springframework.web.server.ResponseStatusException;

/**
 * The status is fixed at construction. The error message and payload stay null unless the matching
 * constructor sets them.
 */
public class EngineResponse {
    private final HttpStatus responseHttpStatus;
    private String errorMessage;
    private ResponsePayLoad responsePayload;

    /**
     * Creator of {@code Response} object for success http action
     *
     * @param httpStatus HTTP Status code.
     */
    public EngineResponse(HttpStatus httpStatus) {
        this.responseHttpStatus = httpStatus;
    }
    /**
     * Creator of {@code Response} object for success http action with response payload
     *
     * @param httpStatus HTTP Status code.
     * @param responsePayLoad the response payload
     */
    public EngineResponse(HttpStatus httpStatus, ResponsePayLoad responsePayLoad) {
        this.responseHttpStatus = httpStatus;
        this.responsePayload = responsePayLoad;
    }

    /**
     * Creator of {@code Response} object for failed http action
     *
     * @param httpStatus HTTP status code
     * @param cause the failure the error message is built from
     */
    public EngineResponse(HttpStatus httpStatus, Throwable cause) {
        this.responseHttpStatus = httpStatus;
        // When the cause carries no message, its class name and description from toString() are
        // used instead.
        StringBuilder buf = new StringBuilder(cause.getMessage() != null ? cause.getMessage() : cause.toString());
        // The nested cause is appended in parentheses, for example "Timeout (java.io.IOException:
        // reset)".
        if (cause.getCause() != null)
            buf.append(" (").append(cause.getCause().toString()).append(")");
        this.errorMessage = buf.toString();
    }

    public HttpStatus getResponseHttpStatus() {
        return responseHttpStatus;
    }

    public ResponsePayLoad getResponsePayload() {
        return responsePayload;
    }
    public String getErrorMessage() {
        return errorMessage;
    }

    public ResponsePayLoad toHttpResponse(){
        // Only the Throwable constructor sets errorMessage. In that case the stored status is
        // thrown as a ResponseStatusException; otherwise the payload is returned, possibly null.
        if(this.errorMessage != null)
            throw new ResponseStatusException(this.responseHttpStatus,errorMessage);
        return this.responsePayload;
    }

    @Override
    public String toString() {
        return "EngineResponse{" +
                "responseHttpStatus=" + responseHttpStatus +
                ", errorMessage='" + errorMessage + '\'' +
                ", responsePayload=" + ((responsePayload!=null)?responsePayload.toString():"null") +
                '}';
    }
}
