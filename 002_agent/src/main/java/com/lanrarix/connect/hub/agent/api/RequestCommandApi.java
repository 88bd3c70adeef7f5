/*
 * Declares a single endpoint through which the agent receives a command request and answers with a
 * command response. The route comes from a property placeholder that Spring resolves at startup,
 * so changing the route means changing configuration rather than code.
 */
package com.lanrarix.connect.hub.agent.api;

import com.lanrarix.connect.common.model.command.CommandRequest;
import com.lanrarix.connect.common.model.command.CommandResponse;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@Tag(name = "request-command", description = "Connect Agent request commands api")
public interface RequestCommandApi {

    /**
     * Returning a ResponseEntity lets the implementation choose the status code, such as the
     * documented 400 or 409, without throwing.
     */
    @Operation(summary = "Add a new run-time server to the list of servers")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "request was submitted successfully"),
            @ApiResponse(responseCode = "400", description = "invalid status value"),
            @ApiResponse(responseCode = "409", description = "no runtime server found")
    })
    @PostMapping(path = "${precisely.connect.agent.resources.commands}")
    ResponseEntity<CommandResponse> performRequest(@RequestBody CommandRequest commandRequest);
}
