/*
 * Used as a RestTemplate error handler, it is called for responses the inherited check treats as
 * errors, and rethrows each one as a ResponseStatusException carrying the response's own status
 * and body.
 */
package com.lanrarix.connect.hub.jobcontroller.exceptions;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.springframework.http.client.ClientHttpResponse;
import org.springframework.util.StreamUtils;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.server.ResponseStatusException;

/**
 * Turns an HTTP error answer into a ResponseStatusException with its status and body.
 */
public class RestTemplateResponseErrorHandler extends DefaultResponseErrorHandler {

    @Override
    public void handleError(ClientHttpResponse response) throws IOException {
        // The whole body is read as UTF-8 and becomes the exception's reason, so the remote
        // message reaches the caller.
        String body = StreamUtils.copyToString(response.getBody(), StandardCharsets.UTF_8);
        throw new ResponseStatusException(response.getStatusCode(), body);
    }
}
