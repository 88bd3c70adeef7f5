package com.lanrarix.connect.common.model;

import com.lanrarix.connect.common.model.command.CommandReturnCode;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Status of a response: the outcome, the HTTP status code to answer with, and the applications the
 * response passed through (context).
 */
@Data
@NoArgsConstructor
public class ResponseStatus implements Serializable {

    private static final long serialVersionUID = -2205837106536712853L;
    private static final String CONTEXT_SEPARATOR = ", ";

    private CommandReturnCode returnCode;
    /**
     * Boxed, so a status whose code was never set reads as null.
     */
    private Integer statusCode;
    private String context;

    /**
     * A successful status (OK, 200) raised in the given context.
     */
    public static ResponseStatus getOkResponseStatus(String context) {
        ResponseStatus status = new ResponseStatus();
        status.setReturnCode(CommandReturnCode.OK);
        status.setStatusCode(200);
        status.setContext(context);
        return status;
    }

    /**
     * Adds a context to the trail, unless it is already the last one named.
     */
    public void appendContext(String newContext) {
        if (newContext == null || newContext.isEmpty()) {
            return;
        }
        if (context == null || context.isEmpty()) {
            context = newContext;
        } else if (!context.equals(newContext) && !context.endsWith(CONTEXT_SEPARATOR + newContext)) {
            context = context + CONTEXT_SEPARATOR + newContext;
        }
    }
}
