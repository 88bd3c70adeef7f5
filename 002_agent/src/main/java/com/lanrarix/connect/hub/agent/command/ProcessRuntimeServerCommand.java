/*
 * Asks the job controller client to apply an action to a named runtime server in a project and
 * returns the reply body as a StringResponse in a CommandResponse. HTTP status errors are rethrown
 * as CommonRuntimeException.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.exceptions.CommandResponseError;
import com.lanrarix.connect.common.exceptions.CommonErrorUtil;
import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.StringResponse;

import org.springframework.http.ResponseEntity;
import org.springframework.web.server.ResponseStatusException;

public class ProcessRuntimeServerCommand extends ShareCommandBase {

    /**
     * Final and set once in the constructor, so each instance always sends the same project,
     * server and action.
     */
    private final String projectId;
    private final String serverName;
    private final String action;

    public ProcessRuntimeServerCommand(String projectId, String serverName, String action){
        super(null);
        this.projectId = projectId;
        this.serverName = serverName;
        this.action = action;
    }

    /**
     * Carries out the command
     */
    @Override
    public CommandResponse execute()  {
        CommandResponse response;
        try {
            ResponseEntity<String> resp = getJobControllerClient().processRuntimeServer(projectId, serverName, action);
            response = new CommandResponse();
            response.setResponse(new StringResponse(resp.getBody()));
        }catch (ResponseStatusException e){
            // Converts the client's ResponseStatusException into a CommandResponseError, so
            // callers get the shared error model rather than a Spring exception.
            CommandResponseError responseError = CommonErrorUtil.createCommandResponseError(e);
            throw new CommonRuntimeException(responseError);
        }
        return response;
    }

}
