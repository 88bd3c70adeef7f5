package com.lanrarix.connect.hub.onpremise.core.config.client;

import feign.Response;
import feign.Util;
import feign.codec.ErrorDecoder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.server.ResponseStatusException;

/**
 * Turns an HTTP error answer into a ResponseStatusException with the answer's status, and its body
 * (or, without a body, its reason phrase) as the reason.
 */
public class FeignErrorDecoder implements ErrorDecoder {

    private static final Logger log = LoggerFactory.getLogger(FeignErrorDecoder.class);

    @Override
    public Exception decode(String methodKey, Response response) {
        String message = null;
        if (response.body() != null) {
            try {
                message = Util.toString(response.body().asReader(StandardCharsets.UTF_8));
            } catch (IOException e) {
                log.warn("Cannot read the error body of {}: {}", methodKey, e.getMessage());
            }
        }
        if (message == null || message.isEmpty()) {
            message = response.reason();
        }
        log.debug("{} answered {}: {}", methodKey, response.status(), message);
        return new ResponseStatusException(response.status(), message, null);
    }
}
