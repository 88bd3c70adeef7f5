/*
 * Unchecked exception for invalid project deploy options. Its @ResponseStatus marks it as 400 Bad
 * Request, and its three constructors pass their arguments straight to RuntimeException.
 */
package com.lanrarix.connect.hub.jobcontroller.exceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.BAD_REQUEST)
public class ProjectDeployOptionsException extends RuntimeException {
    private static final long serialVersionUID = -410986436678913541L;

    public ProjectDeployOptionsException() {
        super();
    }

    public ProjectDeployOptionsException(String message) {
        super(message);
    }

    public ProjectDeployOptionsException(String message, Throwable cause) {
        super(message, cause);
    }
}
