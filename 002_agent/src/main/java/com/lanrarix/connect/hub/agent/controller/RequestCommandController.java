/*
 * Exposes a REST endpoint, mapped under the configured requests resource path, that passes a
 * command request to CommandExecutorService and turns the result into an HTTP reply.
 */
package com.lanrarix.connect.hub.agent.controller;

import com.lanrarix.connect.common.model.ResponseStatus;
import com.lanrarix.connect.common.model.command.CommandRequest;
import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.hub.agent.api.RequestCommandApi;
import com.lanrarix.connect.hub.agent.service.CommandExecutorService;

import lombok.extern.slf4j.Slf4j;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping({"${precisely.connect.agent.resources.requests}"})
@Slf4j
public class RequestCommandController implements RequestCommandApi {

    private CommandExecutorService commandExecutorService;

    public RequestCommandController(CommandExecutorService commandExecutorService) {
        this.commandExecutorService = commandExecutorService;
    }

    @Override
    public ResponseEntity<CommandResponse> performRequest(CommandRequest commandRequest) {
        log.trace("perform request command: " + commandRequest);
        CommandResponse response = commandExecutorService.executeRequest(commandRequest);
        // The response's own status decides the HTTP code: a status with code 404 yields a 404
        // with the response as body, while a null status yields 200 with the same body.
        ResponseStatus status = response.getStatus();
        if (status != null)
            return ResponseEntity.status(status.getStatusCode()).body(response);
        else
            return ResponseEntity.ok(response);

    }
}
