/*
 * Declares the agent's REST endpoints for listing, looking up, adding and replacing runtime-server
 * records. The four operations share the interface's base route. They are told apart by HTTP
 * method and by whether a name segment follows the route: GET on the base lists, GET with a
 * segment looks up one, POST adds and PUT updates. Every method returns a ResponseEntity, so the
 * implementation sets the status codes listed in the Swagger annotations.
 */
package com.lanrarix.connect.hub.agent.api;

import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.common.model.dto.RuntimeServerType;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;
import java.util.Optional;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Tag(name = "runtime-server", description = "Connect Agent runtime-server api")
public interface RuntimeServerApi {

    /**
     * Because the parameter is an Optional, Spring treats server-type as not required and passes
     * an empty Optional when it is missing. A value that is present is converted to
     * RuntimeServerType before the call, and a value that cannot be converted fails binding before
     * the method runs.
     */
    @Operation(summary = "Get a list of run-time servers")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "successful operation", content = @Content(array = @ArraySchema(schema = @Schema(implementation = RuntimeServer.class)))),
            @ApiResponse(responseCode = "204", description = "No content"),
            @ApiResponse(responseCode = "400", description = "invalid status value"),
            @ApiResponse(responseCode = "404", description = "no runtime servers found"),
    })
    @GetMapping
    ResponseEntity<List<RuntimeServer>> getRuntimeServers(@Parameter(description = "optionally filter list of servers by type")
                                                          @RequestParam(value = "server-type") Optional<RuntimeServerType> serverType);

    /**
     * The route needs a segment after the base path, so a GET without one is served by
     * getRuntimeServers instead; name is bound from that segment.
     */
    @Operation(summary = "Get a run-time server by name")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "successful operation", content = @Content(schema = @Schema(implementation = RuntimeServer.class))),
            @ApiResponse(responseCode = "204", description = "No content"),
            @ApiResponse(responseCode = "400", description = "invalid status value"),
            @ApiResponse(responseCode = "404", description = "no runtime server found")
    })
    @GetMapping(value = "/{name}")
    ResponseEntity<RuntimeServer> getRuntimeServerByName(@PathVariable(value = "name", required = false) String name);

    /**
     * POST on the base path; the documented success is 201 with a RuntimeServer in the body.
     */
    @Operation(summary = "Add a new run-time server to the list of servers")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "201", description = "run-time server added successfully", content = @Content(schema = @Schema(implementation = RuntimeServer.class))),
            @ApiResponse(responseCode = "400", description = "invalid status value"),
            @ApiResponse(responseCode = "409", description = "no runtime server found")
    })
    @PostMapping
    ResponseEntity<RuntimeServer> addRuntimeServer(@RequestBody RuntimeServer runtimeServer);

    /**
     * PUT on the base path with no name segment, so the fields of the request body have to
     * identify the server to replace.
     */
    @Operation(summary = "update and existing run-time server")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "run-time server added successfully", content = @Content(schema = @Schema(implementation = RuntimeServer.class))),
            @ApiResponse(responseCode = "400", description = "invalid status value"),
            @ApiResponse(responseCode = "409", description = "no runtime server found")
    })
    @PutMapping
    ResponseEntity<RuntimeServer> updateRuntimeServer(@RequestBody RuntimeServer runtimeServer);
}
