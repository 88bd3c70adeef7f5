/*
 * Checks the Feign error decoder from FeignConfiguration: a failed call surfaces as Spring's
 * ResponseStatusException carrying the HTTP status. The reason is the response body when there is
 * one and the HTTP reason phrase otherwise. The answer helper builds the shared part of a
 * response, and each case adds or omits a body before calling build.
 */
package com.lanrarix.connect.hub.onpremise.core.config.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import feign.Request;
import feign.Response;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.springframework.web.server.ResponseStatusException;

class FeignErrorDecoderTest {

    /**
     * Every case gets a request to the same endpoint; only the status, the reason phrase and the
     * optional body differ.
     */
    private static Response.Builder answer(int status, String reason) {
        Request request = Request.create(Request.HttpMethod.PUT, "http://127.0.0.1/projects/p1/update",
                Collections.emptyMap(), null, StandardCharsets.UTF_8, null);
        return Response.builder().request(request).status(status).reason(reason).headers(Collections.emptyMap());
    }

    @Test
    void errorAnswerBecomesResponseStatusExceptionWithItsStatusAndBody() {
        // the decoder FeignConfiguration hands to the job controller and SQData clients
        feign.codec.ErrorDecoder decoder = new FeignConfiguration(null).errorDecoder();

        String body = "{\"error\":\"project p1 is not deployed\"}";
        ResponseStatusException withBody = (ResponseStatusException) decoder.decode("JobControllerClient#updateProject",
                answer(409, "Conflict").body(body, StandardCharsets.UTF_8).build());
        assertEquals(409, withBody.getRawStatusCode());
        // The whole JSON body becomes the reason, not just its error field.
        assertEquals(body, withBody.getReason());

        ResponseStatusException noBody = (ResponseStatusException) decoder.decode("JobControllerClient#updateProject",
                answer(503, "Service Unavailable").build());
        assertEquals(503, noBody.getRawStatusCode());
        // With no body, the reason phrase given to the builder is used instead.
        assertEquals("Service Unavailable", noBody.getReason());
    }
}
